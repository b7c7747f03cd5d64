/*
 * Drives the bean-maker form end to end against a live database. Before each test a fresh
 * four-column table is created, and afterwards the table and the generated bean file are removed.
 * createBean fills the form's combo boxes and text fields, clicks the create button and returns
 * the written file's text, or null when no file appeared. assertInOrder then checks that expected
 * source fragments occur in sequence. The tests cover the form's tabs and button, the plain and
 * ITR document outputs, a table that does not exist and a class that is not a document.
 */
package com.pelvonix.toolbox.entitybeanmaker.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb) and the MariaDB server on this machine. */
class MainFrameTest {
  /**
   * The same URL serves the test's own JDBC calls and is typed into the form, so the generator
   * reads the table this class creates; the user is passed in the query string.
   */
  static final String URL = "jdbc:mariadb://localhost:3306/test?user=root";
  static final String TABLE = "ebm_widget";
  /**
   * Relative, so it resolves against the working directory; the form's class name "Widget" decides
   * this file name.
   */
  static final Path BEAN_FILE = Path.of("Widget.java");

  @BeforeEach
  void createTable() throws Exception {
    // Dropping first means a table left over from an interrupted run cannot make the create below
    // fail.
    execute("drop table if exists " + TABLE);
    // The expected beans map these columns in order to int id, String code, ITRCalendar created
    // and boolean active.
    execute("create table " + TABLE
        + " (id INT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(20), created DATETIME, active BIT(1))");
  }

  @AfterEach
  void dropTableAndBean() throws Exception {
    execute("drop table if exists " + TABLE);
    // deleteIfExists because the failing cases write no file at all.
    Files.deleteIfExists(BEAN_FILE);
  }

  static void execute(String sql) throws Exception {
    // Each call opens and closes its own connection; try-with-resources closes the statement
    // before the connection.
    try (Connection connection = DriverManager.getConnection(URL);
        Statement statement = connection.createStatement()) {
      statement.execute(sql);
    }
  }

  /** Fills the form as a user would, presses "Create bean" and returns the bean file's text. */
  static String createBean(String documentClass, String table) throws Exception {
    // The frame is built but not shown, and it is disposed in finally so a failing click leaves no
    // window behind.
    MainFrame frame = new MainFrame();
    try {
      frame.jComboBoxAuthor.setSelectedItem("Tess Tester");
      frame.jComboBoxPackageName.setSelectedItem("com.example.beans");
      frame.jComboBoxDocumentClass.setSelectedItem(documentClass);
      frame.jTextFieldClassName.setText("Widget");
      frame.jTextFieldDriver.setText("org.mariadb.jdbc.Driver");
      frame.jTextFieldURL.setText(URL);
      frame.jTextFieldTableName.setText(table);
      // doClick runs the button's action listeners on this thread before returning, and the file
      // check below relies on that.
      frame.createBeanBtn.doClick();
    } finally {
      frame.dispose();
    }
    // Null, rather than an exception, lets a test assert that a click wrote nothing.
    return Files.exists(BEAN_FILE) ? Files.readString(BEAN_FILE) : null;
  }

  /**
   * Each search resumes just past the previous match, so parts must appear in order without
   * overlapping, and a part listed twice needs two occurrences; e.g. "ab cd" with "ab","cd": "ab"
   * at 0, from becomes 2, "cd" is found at 3.
   */
  static void assertInOrder(String text, String... parts) {
    int from = 0;
    for (String part : parts) {
      int at = text.indexOf(part, from);
      assertTrue(at >= 0, "missing, or out of order: " + part + "\nin:\n" + text);
      from = at + part.length();
    }
  }

  @Test
  void startOpensTheFormWithItsTabsAndButton() {
    // main does not return the frame, so it is looked up among the JVM's frames; if several
    // MainFrames are showing, the last one wins.
    MainFrame.main(new String[0]);
    MainFrame frame = null;
    for (Frame f : Frame.getFrames()) {
      if (f instanceof MainFrame && f.isShowing()) frame = (MainFrame) f;
    }
    try {
      assertTrue(frame != null);
      JTabbedPane tabs = frame.jTabbedPane1;
      assertEquals(3, tabs.getTabCount());
      assertEquals("General", tabs.getTitleAt(0));
      assertEquals("Database", tabs.getTitleAt(1));
      assertEquals("Output", tabs.getTitleAt(2));
      assertEquals("Create bean", frame.createBeanBtn.getText());
    } finally {
      if (frame != null) frame.dispose();
    }
  }

  @Test
  void plainDocumentWritesOnePropertyPerColumn() throws Exception {
    String bean = createBean("com.pelvonix.toolbox.entitybeanmaker.util.Document", TABLE);
    assertInOrder(bean,
        "* @author        Tess Tester\n",
        "package com.example.beans;\n",
        "public class Widget {\n",
        "    int id;\n", "    String code;\n", "    ITRCalendar created;\n", "    boolean active;\n",
        "public int getId() {", "public void setId(int id) {",
        "public String getCode() {", "public void setCode(String code) {",
        "public ITRCalendar getCreated() {", "public void setCreated(ITRCalendar created) {",
        "public boolean getActive() {", "public void setActive(boolean active) {",
        "public String toString() {",
        "retval.append(\", id = \"+getId());", "retval.append(\", active = \"+getActive());");
    // The file must close the class with a final newline.
    assertTrue(bean.endsWith("}\n"));
    // A plain Document adds no XML support.
    assertFalse(bean.contains("toXML"));
  }

  @Test
  void itrDocumentAddsXmlLoadAndSql() throws Exception {
    String bean = createBean("com.pelvonix.toolbox.entitybeanmaker.util.ITRDocument", TABLE);
    // Fragments containing "\n   " check that two appends sit on adjacent lines, so the last
    // column ends the list with no trailing comma.
    assertInOrder(bean,
        "import com.pelvonix.toolbox.log.PelvonixLog;\n",
        "    boolean active;\n",
        "public static final String XML_STARTTAG_CODE = \"<code>\";",
        "public static final String XML_ENDTAG_CODE = \"</code>\";",
        "public void toXML(StringBuffer xmlDoc){",
        "xmlDoc.append(XML_STARTTAG_ID);", "xmlDoc.append(getId());", "xmlDoc.append(XML_ENDTAG_ID);",
        "public boolean load(String id)",
        "setId(rs.getInt(\"id\"));", "setCode(rs.getField(\"code\"));",
        "setCreated(rs.getDate(\"created\"));", "setActive(rs.getBoolean(\"active\"));",
        "public void save()",
        "boolean addWidget(Widget widget) throws Exception {",
        "sb.append(\"INSERT INTO \");", "sb.append(\"" + TABLE + "\");",
        "sb.append(\"id, \");", "sb.append(\"active \");\n   sb.append(\" ) \");",
        "sb.append(widget.getId() + \" , \");",
        "sb.append(\"'\" + widget.getCode() + \"' , \");",
        "sb.append(\"#\" + widget.getCreated().getCalendarInStoreFormat() + \"# ,\");",
        "sb.append(widget.getActive() + \" \");\n   sb.append(\" ) \");",
        "public boolean updateWidget(Widget widget) throws Exception {",
        "sb.append(\"UPDATE \");", "sb.append(\"" + TABLE + "\");",
        "sb.append(\"code = \");", "sb.append(\" '\" + widget.getCode() + \"' , \");",
        "sb.append(\" #\" + widget.getCreated().getCalendarInStoreFormat() + \"# ,\");",
        "sb.append(\" \" + widget.getActive() + \" \");\n   sb.append(\" WHERE \");",
        "sb.append(\" id = \" + widget.getId());");
  }

  @Test
  void missingTableAndWrongDocumentClass() throws Exception {
    // A table that does not exist still yields the class skeleton, with an empty toString and no
    // properties.
    String bean = createBean("com.pelvonix.toolbox.entitybeanmaker.util.Document", "ebm_no_such_table");
    assertInOrder(bean, "package com.example.beans;\n", "public class Widget {\n",
        "public String toString() {", "return retval.toString();");
    assertFalse(bean.contains("retval.append("));
    // No " get" anywhere means no getter was generated, not even inside toString.
    assertFalse(bean.contains(" get"), bean);
    assertTrue(bean.endsWith("}\n"));
    // Deleting the first bean lets the null below prove that the second call wrote nothing.
    Files.delete(BEAN_FILE);

    // A class that is not a document type produces no bean file.
    assertEquals(null, createBean("java.lang.String", TABLE));
  }
}
