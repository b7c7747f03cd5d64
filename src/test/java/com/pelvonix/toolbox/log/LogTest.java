/*
 * Exercises the logging package through the shared LogProperties singleton. Each test writes
 * per-log properties before building its log, points file output at a JUnit temporary folder and
 * detaches the mechanisms in finally, so the singleton mechanisms carry no state into other tests.
 * Results are checked in the file text or in a captured print stream: level filtering, file
 * naming, XML wrapping and escaping, closing at level zero, debug modules, property precedence and
 * the standard error mechanism. Properties written through set are never removed, so each test
 * uses its own log name.
 */
package com.pelvonix.toolbox.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The mechanisms are singletons shared by every log, so each test detaches its logs when done;
 * a mechanism opens its file for the first log that arrives.
 */
class LogTest {
  /**
   * A new folder for each test, so files from one test never show up in another.
   */
  @TempDir Path dir;

  /** Sets a property for one log only, as "<log name>.<property>" in the properties file. */
  void set(String logName, String property, String value) {
    LogProperties.getInstance().setProperty(logName + "." + property, value);
  }

  /** Points the log's files at this test's folder and gives it these mechanisms. */
  void logTo(String logName, String... mechanisms) {
    set(logName, "LogFilePath", dir + File.separator);
    set(logName, "LoggingMechanism", mechanisms[0]);
    // The first name goes to LoggingMechanism and index i goes to LoggingMechanism(i+1); e.g.
    // three names set LoggingMechanism, LoggingMechanism2 and LoggingMechanism3, with no gap,
    // since a gap ends the list.
    for (int i = 1; i < mechanisms.length; i++) set(logName, "LoggingMechanism" + (i + 1), mechanisms[i]);
  }

  String read(String fileName) throws Exception {
    // Read as ISO-8859-1, the encoding that the XML header declares.
    return Files.readString(dir.resolve(fileName), StandardCharsets.ISO_8859_1);
  }

  static String today() {
    // Dated file names are expected to carry the local date as eight digits, year then month then
    // day.
    return new SimpleDateFormat("yyyyMMdd").format(new Date());
  }

  @Test
  void pelvonixLogPassesMessagesAtOrBelowTheLevelWrappedInCdata() throws Exception {
    set("PelvonixLog", "LogFilePath", dir + File.separator);
    Log log = PelvonixLog.getInstance();
    // PelvonixLog is a shared singleton; at this level the warning and the critical error pass and
    // the info is dropped.
    log.setLoggingLevel(Log.WARNING_LEVEL);
    log.addLoggingMechanism(Log.SHARED_FILE_MECHANISM);
    try {
      PelvonixLog.warning(getClass(), "a <warning>");
      PelvonixLog.criticalError(getClass(), "critical", new Exception("boom"));
      PelvonixLog.info(getClass(), "an info");
    } finally {
      log.removeLoggingMechanism(Log.SHARED_FILE_MECHANISM);
      // Restores the shared log's level so later users of PelvonixLog are not filtered.
      log.setLoggingLevel(Log.INFO_LEVEL);
    }
    String text = read("PelvonixLog.log");
    assertTrue(text.contains("|L3|"), text);
    assertTrue(text.contains("<C>" + getClass().getName() + "</C>"), text);
    // The message is wrapped in CDATA, so "<warning>" stays text rather than becoming markup.
    assertTrue(text.contains("<M><![CDATA[a <warning>]]></M></LOGEVENT>"), text);
    // The exception is added after a comma as its simple class name and its message.
    assertTrue(text.contains("<M><![CDATA[critical, Exception: boom]]></M>"), text);
    assertFalse(text.contains("an info"), text);
  }

  @Test
  void fileMechanismsWriteToPathApplicationNameDateAndExtension() throws Exception {
    logTo("fileLog", Log.SHARED_FILE_MECHANISM, Log.SHARED_DATED_FILE_MECHANISM);
    set("fileLog", "LogFileExtension", "txt");
    Log log = new Log("fileLog");
    try {
      log.logString("some.Class", "hello", Log.ERROR_LEVEL);
    } finally {
      log.removeAllLoggingMechanisms();
    }
    // (?m) makes ^ and $ match at each line; the fields are the log name twice, the level, a time
    // with milliseconds and the message, separated by "|".
    Pattern line = Pattern.compile("(?m)^fileLog\\|fileLog\\|L2\\|\\d\\d:\\d\\d:\\d\\d:\\d{3}\\|hello$");
    assertTrue(line.matcher(read("PelvonixLog.txt")).find());
    // The dated mechanism puts the date between the base name and the extension.
    assertTrue(line.matcher(read("PelvonixLog" + today() + ".txt")).find());
  }

  @Test
  void xmlFileGetsOneHeaderAndReadsBackAsOneLogFileAfterAReopen() throws Exception {
    logTo("xmlLog", Log.SHARED_DATED_XML_FILE_MECHANISM);
    MultiThreadXMLLog log = new MultiThreadXMLLog("xmlLog");
    String xml;
    try {
      log.logString("some.Class", "first", Log.ERROR_LEVEL);
      log.setLoggingLevel(Log.DEACTIVATE_LEVEL);
      // Dropping to level zero and back closes and reopens the file; the test expects the reopen
      // to add no second header.
      log.setLoggingLevel(Log.INFO_LEVEL);
      // "]]>" would end a CDATA section and "<" would start a tag, yet both must read back
      // unchanged.
      log.logString("some.Class<T>", "second: 1 < 2 && ]]> end", Log.ERROR_LEVEL);
      // The whole log comes back as one document rooted at LOGFILE, which the parser below reads.
      xml = log.getLogAsStringBuffer().toString();
    } finally {
      log.removeAllLoggingMechanisms();
    }
    String file = read("PelvonixLog" + today() + ".log");
    assertTrue(file.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<LOGFILE>\n"), file);
    // The -1 limit keeps trailing empty parts, so parts minus one equals the number of
    // occurrences.
    assertEquals(1, file.split("<LOGFILE>", -1).length - 1, file);

    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    assertEquals("LOGFILE", root.getTagName());
    NodeList events = root.getElementsByTagName("LOGEVENT");
    assertEquals(2, events.getLength());
    assertEquals("first", ((Element) events.item(0)).getElementsByTagName("M").item(0).getTextContent());
    Element second = (Element) events.item(1);
    assertEquals("second: 1 < 2 && ]]> end", second.getElementsByTagName("M").item(0).getTextContent());
    assertEquals("some.Class<T>", second.getElementsByTagName("C").item(0).getTextContent());

    // A plain Log cannot return its contents and throws LogException.
    assertThrows(LogException.class, () -> new Log("plainLog").getLogAsStringBuffer());
  }

  @Test
  void levelZeroClosesTheMechanismsAndAddingOrRemovingOneIsChecked() throws Exception {
    logTo("manageLog", Log.SHARED_DATED_XML_FILE_MECHANISM, Log.SHARED_FILE_MECHANISM);
    MultiThreadXMLLog log = new MultiThreadXMLLog("manageLog");
    try {
      log.setLoggingLevel(Log.DEACTIVATE_LEVEL);
      // At level zero even a critical error is dropped, and the XML file gets a closing marker.
      log.logString("some.Class", "while closed", Log.CRITICAL_ERROR_LEVEL);
      assertTrue(read("PelvonixLog" + today() + ".log").contains("<CLOSING>"));
      log.setLoggingLevel(Log.INFO_LEVEL);
      log.logString("some.Class", "reopened", Log.ERROR_LEVEL);

      // Adding a mechanism already attached, or a class that is not a mechanism, returns null and
      // leaves the count at two.
      assertNull(log.addLoggingMechanism(Log.SHARED_FILE_MECHANISM));
      assertNull(log.addLoggingMechanism("java.lang.String"));
      assertEquals(2, log.getLoggingMechanisms().size());

      // After removal, messages reach only the XML file.
      log.removeLoggingMechanism(Log.SHARED_FILE_MECHANISM);
      log.logString("some.Class", "after removal", Log.ERROR_LEVEL);
    } finally {
      log.removeAllLoggingMechanisms();
    }
    String xml = read("PelvonixLog" + today() + ".log");
    String plain = read("PelvonixLog.log");
    assertFalse(xml.contains("while closed") || plain.contains("while closed"));
    assertTrue(xml.contains("reopened") && plain.contains("reopened"));
    assertTrue(xml.contains("after removal"));
    assertFalse(plain.contains("after removal"));
  }

  @Test
  void debugModulesAreLoggedAboveTheLevelOnlyInDebugMode() throws Exception {
    // The log's level is 1 while the messages are at detail level, L5, so only the debug module
    // can let one through.
    logTo("debugLog", Log.SHARED_FILE_MECHANISM);
    set("debugLog", "LoggingLevel", "1");
    set("debugLog", "Debug", "true");
    set("debugLog", "Module1", "special");
    Log log = new Log("debugLog");
    try {
      log.logString("com.example.special.Thing", "module detail", Log.DETAIL_LEVEL);
      log.logString("com.example.Other", "other detail", Log.DETAIL_LEVEL);
      set("debugLog", "Debug", "false");
      log.logString("com.example.special.Thing", "detail without debug", Log.DETAIL_LEVEL);
    } finally {
      log.removeAllLoggingMechanisms();
    }
    String text = read("PelvonixLog.log");
    assertTrue(text.contains("|L5|") && text.contains("module detail"), text);
    assertFalse(text.contains("other detail"), text);
    assertFalse(text.contains("detail without debug"), text);
  }

  @Test
  void propertiesOfTheLogWinAndNumberedMechanismsStopAtTheFirstGap() {
    LogProperties properties = LogProperties.getInstance();
    // The log exists before the properties below are set, so they are expected to be read when
    // asked for.
    Log log = new Log("propertiesLog");
    properties.setProperty("LogFileExtension", "global");
    properties.setProperty("LogFieldSeparator", ";");
    set("propertiesLog", "LogFileExtension", "own");
    set("propertiesLog", "LoggingMechanism2", Log.SHARED_FILE_MECHANISM);
    set("propertiesLog", "LoggingMechanism4", Log.SHARED_DATED_FILE_MECHANISM);
    set("badLevelLog", "LoggingLevel", "high");
    try {
      assertEquals("own", properties.getLoggingExtension(log));
      assertEquals(";", properties.getLogFieldSeparator(log));
      // With no LoggingMechanism of its own, standard error comes first, then LoggingMechanism2;
      // the gap at 3 leaves LoggingMechanism4 out.
      assertEquals(List.of(Log.STANDARD_ERR_MECHANISM, Log.SHARED_FILE_MECHANISM),
          properties.getLoggingMechanismNames(log));
      // A level that is not a number makes the constructor throw.
      assertThrows(NumberFormatException.class, () -> new Log("badLevelLog"));
    } finally {
      // Global keys would reach every other log, so they are removed here.
      properties.remove("LogFileExtension");
      properties.remove("LogFieldSeparator");
      log.removeAllLoggingMechanisms();
    }
  }

  @Test
  void standardErrorReportsNoOpeningOfALog() {
    AbstractLoggingMechanism standardErr = StandardErrLoggingMechanism.getInstance();
    StringWriter out = new StringWriter();
    // The singleton's stream is swapped to capture output and set back to System.err in finally.
    standardErr.printStream = new PrintWriter(out, true);
    set("quietLog", "LoggingMechanism", Log.STANDARD_ERR_MECHANISM);
    Log log = new Log("quietLog");
    try {
      log.logString("some.Class", "only this", Log.ERROR_LEVEL);
    } finally {
      log.removeAllLoggingMechanisms();
      standardErr.printStream = new PrintWriter(System.err);
    }
    assertTrue(out.toString().contains("quietLog|L2|"), out.toString());
    assertTrue(out.toString().contains("only this"));
    assertFalse(out.toString().contains("opened"), out.toString());
  }
}
