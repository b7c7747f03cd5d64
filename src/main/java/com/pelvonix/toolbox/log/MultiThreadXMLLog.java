package com.pelvonix.toolbox.log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MultiThreadXMLLog
extends Log
{
	public MultiThreadXMLLog(String aName)
	{
		super(aName);
	}

	/**
	 * The opening LOGEVENT tag is written by the XML mechanism's prefix, so the message carries
	 * only the closing tag.
	 */
	public synchronized void logString(String aClass, String aLogString, int aLoggingLevel)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<C>");
		sb.append(aClass);
		sb.append("</C>");

		sb.append("<TG>");
		sb.append(Thread.currentThread().getThreadGroup().getName());
		sb.append("</TG>");

		sb.append("<TH>");
		sb.append(Thread.currentThread().getName());
		sb.append("</TH>");

		sb.append("<M>");
		sb.append(aLogString);
		sb.append("</M>");

		sb.append("</LOGEVENT>");

		super.logString(aClass, sb.toString(), aLoggingLevel);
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
			RandomAccessFile in = null;
			String c = null;
			try
			{
				in = new RandomAccessFile(logFile, "r");
				while((c = in.readLine()) != null)
					sb.append(c);

				int index = 0;
				// Every LOGFILE closing tag is removed and one is appended, so a file still open
				// for writing, or closed and reopened several times, still reads as one element.
				while ((index = sb.toString().indexOf("</LOGFILE>")) != -1)
					sb.delete(index, index + (new String("</LOGFILE>")).length());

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
