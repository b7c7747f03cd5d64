package com.pelvonix.toolbox.log;

/**
* Logging mechanism for standard error; opening, closing and
* logging level changes of a log are not reported.
*/

public class StandardErrLoggingMechanism
extends AbstractLoggingMechanism
{
	protected static StandardErrLoggingMechanism singleton =
		new StandardErrLoggingMechanism();

	public static AbstractLoggingMechanism getInstance()
	{
		return singleton;
	}

	protected void notifyLogOpened(Log aLog, int aLoggingLevel)
	{
		/* empty implementation */
	}

	protected void notifyLogClosed(Log aLog)
	{
		/* empty implementation */
	}

	void notifyLoggingLevelChange(Log aLog, int aLoggingLevel)
	{
		/* empty implementation */
	}
}
