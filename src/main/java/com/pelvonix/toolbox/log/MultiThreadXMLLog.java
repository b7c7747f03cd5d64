package com.pelvonix.toolbox.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MultiThreadXMLLog
extends Log
{
	public MultiThreadXMLLog(String aName)
	{
		super(aName);
	}

	/**
	 * The opening LOGEVENT tag is written by the XML mechanism's prefix, so the message carries
	 * only the closing tag. The names are escaped and the message is wrapped in a CDATA section
	 * (any "]]>" in it split over two sections), so markup characters do not break the XML log.
	 */
	public synchronized void logString(String aClass, String aLogString, int aLoggingLevel)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<C>");
		sb.append(escape(aClass));
		sb.append("</C>");

		sb.append("<TG>");
		sb.append(escape(Thread.currentThread().getThreadGroup().getName()));
		sb.append("</TG>");

		sb.append("<TH>");
		sb.append(escape(Thread.currentThread().getName()));
		sb.append("</TH>");

		sb.append("<M><![CDATA[");
		sb.append(String.valueOf(aLogString).replace("]]>", "]]]]><![CDATA[>"));
		sb.append("]]></M>");

		sb.append("</LOGEVENT>");

		super.logString(aClass, sb.toString(), aLoggingLevel);
	}

	/**
	 * Replaces the characters that have a meaning in XML text with their entities.
	 */
	private static String escape(String aText)
	{
		return String.valueOf(aText).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Reads the shared dated XML file for this log and returns its lines joined without line
	 * breaks; if the file does not exist the buffer is empty.
	 */
	public synchronized StringBuffer getLogAsStringBuffer()
	throws LogException
	{
		StringBuffer sb = new StringBuffer();

		AbstractLoggingMechanism xmlMechanism =
			getLoggingMechanism(SHARED_DATED_XML_FILE_MECHANISM);

		String fileName = new StringBuffer()
			.append(((SharedDatedXMLFileLoggingMechanism)xmlMechanism).logFileNamePrefix(this))
			.append(((SharedDatedXMLFileLoggingMechanism)xmlMechanism).logFileNameSuffix(this))
			.toString();

		File logFile = new File(fileName);
		if (logFile.exists())
		{
			BufferedReader in = null;
			String line = null;
			try
			{
				// Read with the platform charset, as the file mechanism's writer wrote it.
				in = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));
				while((line = in.readLine()) != null)
					sb.append(line);

				int index = 0;
				// Every LOGFILE closing tag is removed and one is appended, so a file still open
				// for writing, or closed and reopened several times, still reads as one element.
				while ((index = sb.indexOf("</LOGFILE>")) != -1)
					sb.delete(index, index + "</LOGFILE>".length());

				sb.append("</LOGFILE>");
			}
			catch (Exception e)
			{
				System.out.println(
				new StringBuffer()
					.append("Caught Exception: ")
					.append(e.getMessage())
					.append(" while trying to make stringbuffer from logfile: ")
					.append(logFile)
				.toString());
				throw new LogException(e.getMessage());
			}
			finally
			{
				try
				{
					if (in != null)
						in.close();
				}
				catch (IOException f)
				{
					throw new LogException(f.getMessage());
				}
			}
		}
		return sb;
	}
}
