package com.pelvonix.toolbox.log;

/**
* File logging mechanism that can be shared by several logs;
* every entry is prefixed with the name of the log it came from.
*/

public class SharedFileLoggingMechanism
extends AbstractFileLoggingMechanism
{
	protected static SharedFileLoggingMechanism singleton =
		new SharedFileLoggingMechanism();

	public static AbstractLoggingMechanism getInstance()
	{
		return singleton;
	}

	/**
	 * Example: log "db" with separator "|" gives "db|" followed by the inherited prefix.
	 */
	protected String loggingPrefix(Log aLog, int aLoggingLevel)
	{
		return new StringBuffer()
			.append(aLog.getName())
			.append(aLog.getLogFieldSeparator())
			.append(super.loggingPrefix(aLog, aLoggingLevel))
		.toString();
	}
}
