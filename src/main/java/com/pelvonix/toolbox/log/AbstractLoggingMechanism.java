package com.pelvonix.toolbox.log;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * AbstractLoggingMechanism is the superclass to a family of highly specialized classes that focus
 * on logging to a specific mechanism (ie. in-memory, file, socket, etc.). AbstractLoggingMechanism
 * is an important part of the JLog Logging API. JLog logging mechanisms are used to direct log messages
 * to destinations (other than the console). AbstractLoggingMechanism is the family of highly focused
 * and specialized objects that are used by the Logs themselves to direct messages.  If a user wishes
 * to create a custom Logging Mechanism they must create a class which IS A implementation of
 * AbstractLoggingMechanism.
 *
 *
 * @see Log#addLoggingMechanism(String logMechanismName)
 * @see Log#removeLoggingMechanism(String logMechanismName)

 */
public abstract class AbstractLoggingMechanism
{

	/***************************
	 * Attributes And Constants
	 ***************************/

	/**
	 * Internal printWriter that messages are written to, standard error by default.
	 */
	PrintWriter printStream = new PrintWriter(System.err);
	/**
	 * Internal date object that stores the time and date that this was opened
	 */
	Date dateOpened;
	/**
	 * Contains a list of log which were sharing this logging mechanism the last time
	 * open() was called.<br><br>
	 *
	 * This is important because the AbstractLoggingMechanism is closed when the LAST log
	 * tries to close itself.  However, a new log may open itself before the last log
	 * closes itself.  This changing coodination between logs should not affect the logging mechanism,
	 * it should continue to log across log open / log close boundaries.<br><br>
	 *
	 * So, if NO more Log's are sharing this logging mechanism, the log itself will call
	 * close() on this logging mechanism....ONLY THE LOG itself can call close() directly.<br><br>
	 *
	 * In a similar manner, the close() method called on this logging mechanism can only
	 * occur if there are no outstanding logs interested in this logging mechanism.<br><br>
	 *
	 * Of course, the LoggingMechanism.open() method can be called more than once...and contains
	 * code to rearrange itself if necessary.
	 */
	Vector logs = new Vector(10);

	/**
	 * The constant format used to format time strings
	 */
 	protected static SimpleDateFormat timeFormat = new SimpleDateFormat( "HH:mm:ss:SSS" );
	
	/**
	 * The constant format used to format yyyyMMdd date strings
	 */
 	protected static SimpleDateFormat compactDateFormat = new SimpleDateFormat( "yyyyMMdd" );
	
	/**
	 * The constant format used to format date strings
	 */
 	protected static DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );

/***************************
* Methods
***************************/

	/**
	 * Returns the current date formated using <code>AbstractLoggingMechanism.dateFormat</code>
	 * @return 		the current date formated as a String
	 */
	protected String currentDate()
	{
	// The SimpleDateFormat and DateFormat instances are static and shared by every instance, and
	// not thread safe, so each use holds the formatter's own lock.
	synchronized( dateFormat ) { return dateFormat.format( new Date() ); }
	}

	/**
	 * Returns the current date formated using <code>AbstractLoggingMechanism.compactDateFormat</code> (yyyyMMdd)
	 * @return 		the current date formated as a String
	 */
	protected String compactCurrentDate()
	{
	// Example: on the fifth of March of a year 2024 this gives "20240305", which is appended to
	// dated file names.
	synchronized( compactDateFormat ) { return compactDateFormat.format( new Date() ); }
	}
	
	/**
	 * Returns the current time needed to format time strings using <code>AbstractLoggingMechanism.timeFormat</code>
	 * @return 		the current time formated as a String
	 */
	protected String currentTime()
	{
	synchronized( timeFormat ) { return timeFormat.format( new Date() ); }
	}

	/***********
	 * Called to find out if this LoggingMechanism is responsible for creating
	 * a dated logfile
	 ***********/
	protected boolean isDatedLog() {
		// Subclasses return true to have a new file per day and a rollover check on every logged
		// line.
		return false;
	}

	/**
	 * This function flags if the LoggingMechanism acts only as a mechanism for one log at a time...
	 * Or if it acts as a mechanism for more than 1 log at a time.<br><br>
	 *
	 * This basically has to do with whether the loggingPrefix contains the log name.<br>
	 * If <b>isSharedLog == TRUE </b> then the logging prefix will contain the log name<br><br>
	 *
	 * An example of when the log would return FALSE is when the logging mechanism IS ALSO
	 * the log...ie. StandardErrLoggingMechanism IS A log and IS not shared...							   
	 *
	 */
	protected boolean isSharedLog() {
		// The shared answer drives two places: it keeps the log name out of the file name and puts
		// it into each line's prefix.
		return true;
	}

										
	/**
	 * Returns a formatted logging prefix string that can be used to be directly prepended to all logged Strings
	 *
	 * @param log				the log that the prefix is being requested for
	 * @param loggingLevel	the logging level that this prefix is being created for
	 *
	 * @return formatted logging prefix
	 */
	protected String loggingPrefix(Log log, int loggingLevel)
	{
		StringBuffer logPrefix = new StringBuffer();

		// If this logging mechanism is a shared log, we need to add it's name to the prefix
		if( isSharedLog() ) {
			// Example with separator "|": a shared mechanism writes "MyLog|L3|14:02:07:015|"
			// before a warning, a non-shared one writes "L3|14:02:07:015|".
			logPrefix.append( log.getName() );
			logPrefix.append( log.getLogFieldSeparator() );
		}

		logPrefix.append( "L" );
		logPrefix.append( loggingLevel );
		logPrefix.append( log.getLogFieldSeparator() );
		logPrefix.append( currentTime() );
		logPrefix.append( log.getLogFieldSeparator() );

		return logPrefix.toString();
	}

	/**
	 * This method should be overridden to open any opened devices and prepare for logging. It should be called as super.open()
	 */
	protected void open( Log log ) {
		dateOpened = new Date();
	}

	/**
	 * This method should be overridden to close any opened resources...it should be called as super.close()
	 */
	protected synchronized void close() {
		// Falling back to standard error keeps printStream non-null after a close, so a later
		// message is not lost with an exception. The old writer is flushed first, so what it still
		// buffers (such as the closing notice) is not lost.
		printStream.flush();
		printStream = new PrintWriter(System.err);
	}

	/**
	 * Called to inform this AbstractLoggingMechanism that a particular Log is opening on it's URI (Uniform Resource Indicator)
	 *
	 * @param 	log				the Log that is Opening on it's domain
	 * @param 	loggingLevel	the logging level that the Log will be opening at on the same uri
	 */
	protected synchronized void notifyLogOpened(Log log, int loggingLevel) {
		printStream.println("Log " + log.getName() + " opened on " + currentDate() + " at " + currentTime() );
		// The level is announced right after opening so each file shows at what level a log
		// starts.
		notifyLoggingLevelChange(log, loggingLevel);
	}
	
	/**
	 * Called to inform this AbstractLoggingMechanism that a particular Log is closing
	 *
	 * @param 	log				the Log that is closing on it's domain 
	 */
	protected synchronized void notifyLogClosed(Log log) {
		printStream.println("Log " + log.getName() + " closed on " + currentDate() + " at " + currentTime() );
	}

	/**
	 * Called to inform this AbstractLoggingMechanism that a particular Log has changed it's logging level.
	 *
	 * @param 	log				the Log that is changing it's logging level
	 * @param 	loggingLevel	the new logging level
	 */
	synchronized void notifyLoggingLevelChange(Log log, int loggingLevel) {
		printStream.println("Log " + log.getName() + " is logging at level " + loggingLevel + " at " + currentTime() );
	}

	/**
	 * Called by Log to let the LoggingMechanism know that it is going to start accepting requests
	 * to log messages for the given Log.
	 *
	 * @param 	log				the Log that is opening on this logging mechanism
	 * @param 	loggingLevel	the logging level of the Log
	 */
	synchronized void openForLog(Log log, int loggingLevel) {

		// Open this logging mechanism when no Log is currently using it
		if( logs.size() <= 0 ) {
			// Only the first log to arrive opens the mechanism; later logs join the stream already
			// open.
			open( log );
		}

		// Add this Log to the current list of logs, if it's not been added already
		// We do this here because when open() is called, this logging mechanism
		// may need to initialize itself for the first time. The addElement() call
		// relies on the fact that the LoggingMechanism ALREADY has a list
		// of logs it's managing that it can pass on to the next batch of
		// logs. Thus, we add it later AFTER this calls on open().
		if( ! logs.contains( log ) ) {
			// A Log registered twice is ignored, so opening twice does not need two closes.
			logs.addElement( log );

			// Announce the newly opened Log and its logging level
			notifyLogOpened( log , loggingLevel);
		}
	}

	/**
	 * Called by Log to let the LoggingMechanism know that it is NOT going to accept requests
	 * to log messages for the given Log.
	 *
	 * @param 	log				the Log that is closing on this logging mechanism
	 */
	synchronized void closeForLog(Log log) {

		// If the Log was added, remove it from the list of active logs
		if( logs.contains( log ) ) {
	
			logs.removeElement( log );
																			
			// Announce that this Log was closed
			notifyLogClosed( log );						  						

			// If the Log is the LAST Log, close this logging mechanism
			if( logs.size() <= 0 ) {
				// The mechanism closes only when its last Log leaves; until then other logs keep
				// writing to it.
				close( );
			}
		}
	}

	/**
	 * This function returns true if the current day of the year differs from the day this was opened
	 */
	protected boolean hasDateRolledOver() {
		// Only the day of year is compared, so the same calendar day one year later does not count
		// as a rollover.
		int todaysDayOfYear = Calendar.getInstance().get( Calendar.DAY_OF_YEAR );
		
		Calendar logOpenedCalendar = Calendar.getInstance();
		// dateOpened is set by open(), so this must not run before the mechanism has been opened.
		logOpenedCalendar.setTime( dateOpened );

		int logOpenedDayOfYear = logOpenedCalendar.get( Calendar.DAY_OF_YEAR );

		if( todaysDayOfYear != logOpenedDayOfYear ) {
			return true;
		}
		return false;
	}

	/**
	 * This method is called only if the log date has rolled over. It basically notifies the logs that this log is about to
	 * be closed, closes this mechanism, reopens this mechanism, and notifies the logs that it's open again.
	 */
	protected void rollLogOver() {

		// Rolling over this same log to a new Date
		// Calling logclosed on all the log names that are logged in here
		Enumeration e = logs.elements();
		// After the loop this holds the last Log in the list, which open() below uses to build the
		// new file name; with no logs it stays null.
		Log log = null;
		while (e.hasMoreElements()) {
			log = (Log) e.nextElement();
			notifyLogClosed( log );
		}

		// Now, calling the standard close
		close();

		// Now, calling open
		open(log);

		// Now, telling everyone we are open again
		e = logs.elements();
		while (e.hasMoreElements()) {
			log = (Log) e.nextElement();
			notifyLogOpened( log , log.getLoggingLevel() );
		}
	}

	/**
	 * Calls logString on this AbstractLoggingMechanism using the specified log, specified logging level and the
	 * raw String that is to be logged
	 *
	 * @param log					to log to
	 * @param loggingLevel			the logging level
	 * @param logString				the raw String to log
	 */
	protected synchronized void logString(Log log, int loggingLevel, String logString)
	{
		if( isDatedLog() && hasDateRolledOver() ) {
			// The rollover happens before the line is written, so the first line of a new day goes
			// into the new file.
			rollLogOver();
		}
		printStream.println( loggingPrefix(log , loggingLevel) + logString );
		// Flushing after every line keeps the file current, at the cost of one write per message.
		printStream.flush();
	}



	/**
	 * getLoggingMechanismForString creates and returns a new instance of an AbstractLoggingMechanism object using the String representation of a valid AbstractLoggingMechanism subclass
	 * that implements the method getInstance()
	 *
	 * @param mechanismString			String representation of the AbstractLoggingMechanism subclass
	 * @throws Exception				an Exception is thrown when the mechanism String cannot be resolved to a valid AbstractLoggingMechanism
	 */
	static AbstractLoggingMechanism getLoggingMechanismForString(String mechanismString ) throws Exception
	{
		AbstractLoggingMechanism newLoggingMechanism = null;

		// Retrieving the logging mechanism based on it's name
		Class loggingMechanismClass = Class.forName( mechanismString );

		// Checking the type before calling getInstance gives a clear error for a class that is not
		// a mechanism.
		if( AbstractLoggingMechanism.class.isAssignableFrom( loggingMechanismClass ) )
		{
			Method getInstanceMethod = loggingMechanismClass.getMethod( "getInstance" );
			// getInstance is called as a static method; the argument is ignored for a static call,
			// and what it returns is used as the mechanism.
			newLoggingMechanism = (AbstractLoggingMechanism) getInstanceMethod.invoke( loggingMechanismClass );
		}
		else
		{
			throw new ClassNotFoundException("Error: Logging Mechanism Class " + mechanismString + " is not a legal subclass of AbstractLoggingMechanism!");
		}

		return newLoggingMechanism;
	}


	
	/***********
	 * Returns a String representation of this AbstractLoggingMechanism, its name
	 ***********/
	public String getName() {
		return this.getClass().getName();
	}

	/***********
	 * Returns a String representation of this AbstractLoggingMechanism, its name
	 ***********/
	public String toString() {
		return getName();
	}
}
