package com.pelvonix.toolbox.log;

/**
 * Simple extension of Exception to denote Log-specific errors
 */

public class LogException extends Exception
{

/**
 * LogException default constructor. Simply calls super() to Exception
 */
public LogException()
{
	// Creates a LogException with no message.
	super();
}

/**
 * LogException constructor with a message. Simply calls super(String s) to Exception
 */
public LogException(String s)
{
	// The message is stored as the exception's detail message.
	super(s);
}
}
