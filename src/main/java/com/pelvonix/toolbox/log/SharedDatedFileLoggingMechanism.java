/*
 * A shared file logging mechanism whose logs are dated, because isDatedLog returns true.
 */
package com.pelvonix.toolbox.log;

public class SharedDatedFileLoggingMechanism
extends SharedFileLoggingMechanism
{
	protected static SharedDatedFileLoggingMechanism singleton =
		new SharedDatedFileLoggingMechanism();

	public static AbstractLoggingMechanism getInstance()
	{
		return singleton;
	}

	protected boolean isDatedLog()
	{
		return true;
	}
}
