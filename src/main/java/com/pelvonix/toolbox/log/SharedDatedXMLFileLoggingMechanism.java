/*
 * Writes shared, dated log files as XML. open adds the XML declaration and LOGFILE root only to a
 * file that did not exist yet, and close writes the closing root tag. Each entry's prefix opens a
 * LOGEVENT element, and the message written after it must close it. The superclass's notification
 * text is wrapped in OPENED, CLOSING and LOGGINGLEVELCHANGE elements.
 */
package com.pelvonix.toolbox.log;

import java.io.File;

public class SharedDatedXMLFileLoggingMechanism
extends SharedDatedFileLoggingMechanism
{
	protected static SharedDatedXMLFileLoggingMechanism singleton =
		new SharedDatedXMLFileLoggingMechanism();

	public static AbstractLoggingMechanism getInstance()
	{
		return singleton;
	}

	/**
	 * The LOGEVENT element is left open here, and the log name is inserted without escaping.
	 */
	protected String loggingPrefix(Log aLog, int aLoggingLevel)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<LOGEVENT>");

		sb.append("<L>");
		sb.append(aLog.getName());
		sb.append("</L>");

		sb.append("<LL>");
		sb.append(aLoggingLevel);
		sb.append("</LL>");

		sb.append("<T>");
		sb.append(currentTime());
		sb.append("</T>");

		return sb.toString();
	}

	protected synchronized void open(Log aLog)
	{
		File f = new File(new StringBuffer()
			.append(logFileNamePrefix(aLog))
			.append(logFileNameSuffix(aLog))
		.toString());

		// Checked before super.open so that the header decision reflects the file as it was before
		// this open.
		boolean fileExist = f.exists();

		super.open(aLog);

		if (!fileExist)
		{
			printStream.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
			printStream.println("<LOGFILE>");
		}
	}

	protected synchronized void notifyLogOpened(Log aLog, int aLoggingLevel)
	{
		printStream.println("<OPENED>");
		printStream.println(new StringBuffer()
			.append("Log ")
			.append(aLog.getName())
			.append(" opened on ")
			.append(currentDate())
			.append(" at ")
			.append(currentTime())
		.toString());
		printStream.println("</OPENED>");

		// Dispatches to this class's override, so the initial level is also wrapped in
		// LOGGINGLEVELCHANGE tags.
		notifyLoggingLevelChange(aLog, aLoggingLevel);
	}

	protected synchronized void notifyLogClosed(Log aLog)
	{
		printStream.println("<CLOSING>");
		super.notifyLogClosed(aLog);
		printStream.println("</CLOSING>");
	}

	protected synchronized void close()
	{
		printStream.println("</LOGFILE>");
		super.close();
	}

	synchronized void notifyLoggingLevelChange(Log aLog, int aLoggingLevel)
	{
		printStream.println("<LOGGINGLEVELCHANGE>");
		super.notifyLoggingLevelChange(aLog, aLoggingLevel);
		printStream.println("</LOGGINGLEVELCHANGE>");
	}
}
