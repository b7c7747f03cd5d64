package com.pelvonix.toolbox.log;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>Log</code> regulates access to logging mechanisms.
 * <code>Log</code> has 2 types of logging levels. The first logging
 * Level is the standard, static type in which logging strings
 * of a lower priority than the current logging level are reported. For instance,
 * if a log is set at (it's level) WARNING_LEVEL then all callers of any calls to criticalError(),
 * error() and warning() can add their messages to the log.  The module
 * logging is more dynamic.  In debug mode, messages are logged regardless of the logging level
 * if the class that the caller is calling from matches one of the module names.
 *
 *
 */
public class Log {

	/********************
	 * Attributes & Constants
	 ********************/
	/** Logging level constant. This constant setting the log's level to 0 causes the Log object to close it's logging mechanisms */
	public final static int DEACTIVATE_LEVEL = 0;
	/** Logging level constant. All callers to criticalError()'will be logged*/
	public final static int CRITICAL_ERROR_LEVEL = 1;
	/** Logging level constant. All callers to ce() and error() will be logged */
	public final static int ERROR_LEVEL = 2;
	/**
	 * These flags start true and setFastAccessLoggingLevel only ever sets them to true, so they
	 * stay true whatever the level.
	 */
	private boolean ce = true;  // fast access to ce()
	private boolean e = true;   // fast access to e()
	/** Logging level constant. All callers to ce(), e() and warn() will be logged */
	public final static int WARNING_LEVEL = 3;
	private boolean w = true;   // fast access to w()
	/** Logging level constant. All callers to ce(), e(), warn(), and info() will be logged */
 	public final static int INFO_LEVEL = 4;
	private boolean i = true;   // fast access to i()
	/** Logging level constant. All callers to ce(), e(), warn(), info(), and detail() will be logged */
 	public final static int DETAIL_LEVEL = 5;
	private boolean d = true;   // fast access to d()
	/** Logging level constant. All callers will be logged */
	public final static int TRACE_LEVEL = 6;
	private boolean t = true;   // fast access to t()
	/** Log Entry Constant for <code>StandardErrLoggingMechanism</code> */
	public final static String STANDARD_ERR_MECHANISM = StandardErrLoggingMechanism.class.getName();
	/** Log Entry Constant for <code>SharedFileLoggingMechanism</code> */
	public final static String SHARED_FILE_MECHANISM = SharedFileLoggingMechanism.class.getName();
	/** Log Entry Constant for <code>SharedDatedFileLoggingMechanism</code> */
	public final static String SHARED_DATED_FILE_MECHANISM = SharedDatedFileLoggingMechanism.class.getName();
	/** Log Entry Constant for <code>SharedDatedXMLFileLoggingMechanism</code> */
	public final static String SHARED_DATED_XML_FILE_MECHANISM = SharedDatedXMLFileLoggingMechanism.class.getName();

	/** The name of this log */
	protected String name = "Log";
	/** The current logging level */
	protected int currentLoggingLevel;
	/** The list of log mechanisms this log is currently using */
	protected Vector loggingMechanisms;
	/** Collection of modules (String class names) to log regardless of logging level in debug mode */
	protected Vector moduleNames;
	/** The Date this Log was opened. */
	protected Date dateOpened;
	/** The separator between fields for this log */
	protected String logFieldSeparator = "|";

	/********************
	 * Methods
	 ********************/
	/**
	 * Constructs a Log that is closed.
	 */
	protected Log(){

		loggingMechanisms = new Vector(10);
		moduleNames = new Vector(10);
		dateOpened = new Date();

		// Adding this Log to the LogManager
		LogManager.getInstance().addElement( this );
	}


	/**
	 * Constructs a Log with the given name using the default LogProperties logging mechanisms and the logging level directed by PropertyLogs.
	 *
	 * @param name The name of this log
	 */
	public Log(String name){
		this();
		// The name must be set before the LogProperties lookups below, since they take this log
		// and may read its name.
		this.name = name;

		this.currentLoggingLevel = LogProperties.getInstance().getLoggingLevel( this );
		this.logFieldSeparator = LogProperties.getInstance().getLogFieldSeparator( this );

		System.out.println( "Initializing log named " + name + " at logging level " + this.currentLoggingLevel + " with separator " + this.logFieldSeparator );


		// Adding the log mechanisms, each one is opened for this log as it is added
		String mechanismName = null;
		Enumeration e = LogProperties.getInstance().getLoggingMechanismNames( this ).elements();
		while (e.hasMoreElements()) {
			mechanismName = (String) e.nextElement();
			// Each mechanism is opened for this log as it is added, using the level read just
			// above; at level 0 it is opened only when a later level activates the log.
			addLoggingMechanism( mechanismName );
		}

		// Adding the modules to log regardless of logging level, they will be checked in the logString
		String moduleName = null;
		e = LogProperties.getInstance().getModules( this ).elements();
		while (e.hasMoreElements()) {
			moduleName = (String) e.nextElement();
			addModuleName( moduleName );
		}
		
		// Called last so the level from LogProperties is already in place.
		setFastAccessLoggingLevel( getLoggingLevel() );
	}

	/**
	 * Returns the current logging level.
	 *
	 * @see #setLoggingLevel(int)
	 * @return The current logging level.
	 */
	public int getLoggingLevel(){
		return currentLoggingLevel;
	}

	/**
	 * Sets a new logging level for this log.
	 *
	 * If this logging level is set at the DEACTIVATE_LEVEL, the Logs logging mechanisms will all be closed.
	 * If setting this log out of the DEACTIVATE_LEVEL, the Logs logging mechanisms will all be opened
	 *
	 * @see #getLoggingLevel()
	 * @param newLoggingLevel The new logging level
	 */
	public synchronized void setLoggingLevel(int newLoggingLevel){

		AbstractLoggingMechanism currentLoggingMechanism = null;

		// If new level is 0, and the old level wasn't, close all the mechanisms
		if( newLoggingLevel == DEACTIVATE_LEVEL) {
			// Deactivating a log that is already deactivated does nothing, so mechanisms are not
			// closed twice.
			if( currentLoggingLevel != DEACTIVATE_LEVEL) {
				Enumeration e = loggingMechanisms.elements();
				while(e.hasMoreElements()) {
					currentLoggingMechanism = (AbstractLoggingMechanism)e.nextElement();
					currentLoggingMechanism.closeForLog( this );
				}
			}
		// Else if the OLD level was 0, open all the mechanisms
		} else if(currentLoggingLevel == DEACTIVATE_LEVEL) {
			Enumeration e = loggingMechanisms.elements();
			while(e.hasMoreElements()) {
				currentLoggingMechanism = (AbstractLoggingMechanism)e.nextElement();
				currentLoggingMechanism.openForLog( this , newLoggingLevel );
			}
			// Only a switch out of the deactivated level counts as a new opening date.
			dateOpened = new Date();
		}

		// Else, Inform the new logging level to the logging mechanisms
		if( (newLoggingLevel != DEACTIVATE_LEVEL) && (currentLoggingLevel != DEACTIVATE_LEVEL)) {
			Enumeration e = loggingMechanisms.elements();
			while(e.hasMoreElements()) {
				currentLoggingMechanism = (AbstractLoggingMechanism)e.nextElement();
				currentLoggingMechanism.notifyLoggingLevelChange( this , newLoggingLevel );
			}
		}
		
		// The level is stored only after the mechanisms are told, since the tests above need the
		// old value.
		currentLoggingLevel = newLoggingLevel;
		setFastAccessLoggingLevel( newLoggingLevel );
	}
	
	/**
	 * Sets fast access to booleans based on log level
	 */
	private void setFastAccessLoggingLevel( int logLev ) {
		if( LogProperties.getInstance().getDebugMode( this ) ) {
			switch( logLev ) {
				// The cases fall through on purpose: starting at a level sets its flag and every
				// flag below it.
				case  TRACE_LEVEL :
					t = true;
				case  DETAIL_LEVEL :
					d = true;
				case  INFO_LEVEL :
					i = true;
				case  WARNING_LEVEL :
					w = true;
				case  ERROR_LEVEL :
					e = true;
				case  CRITICAL_ERROR_LEVEL :
					ce = true;
				// Level 0 and values outside 1 to 6 change no flag.
				default:
					return;
			}
		}
	}

	/**
	 * Returns the current logging mechanisms that this log is connected to.
	 *
	 * @see #addLoggingMechanism(String)
	 * @return The current logging mechanisms.
	 */
	public synchronized Vector getLoggingMechanisms(){
		// The live Vector is returned, so callers that change it change this log's mechanisms.
		return loggingMechanisms;
	}

	/**
	 * Returns the AbstractLoggingMechanism associated with this log using the log mechanism's name 
	 * that this log is connected to.
	 *
	 * @see #getLoggingMechanisms()
	 * @param 	loggingMechanismName 	A String representation of the AbstractLoggingMechanism to return
	 * @return The AbstractLoggingMechanism for the name
	 */
	public synchronized AbstractLoggingMechanism getLoggingMechanism( String loggingMechanismName ){

		AbstractLoggingMechanism currentLoggingMechanism = null;

		Enumeration e = loggingMechanisms.elements();

		while( e.hasMoreElements() ) {
			currentLoggingMechanism = (AbstractLoggingMechanism)e.nextElement();
			// Mechanisms are matched by their fully qualified class name, the same string used to
			// create them.
			if( currentLoggingMechanism.getName().equals( loggingMechanismName ) ) {
				return currentLoggingMechanism;
			}
		}
		return null;
	}

	/**
	 * Adds a logging mechanism to this log.
	 * If the logging mechanism is already in the current list of
	 * logging mechanisms, no action is taken.
	 *
	 * @param loggingMechanismName The name of the AbstractLoggingMechanism class
	 * @return The AbstractLoggingMechanism instance that was added
	 * @see #getLoggingMechanisms()
	 */
	public synchronized AbstractLoggingMechanism addLoggingMechanism( String loggingMechanismName ){
		AbstractLoggingMechanism newLoggingMechanism = null;

		System.out.println( "  Adding log mechanism " + loggingMechanismName + " to log " + this.getName() );
		
		// Ensure that this logging mechanism doesn't already exist
		if( getLoggingMechanism( loggingMechanismName ) != null )
		{
			System.err.println("Error: Tried to open an already open logging mechanism: " + loggingMechanismName);
			System.err.println("Ignoring the call to re-open the logging mechanism");
			// A duplicate gives null instead of the mechanism already attached.
			return null;
		}

		// Translating the String into an object
		try {
			newLoggingMechanism = AbstractLoggingMechanism.getLoggingMechanismForString( loggingMechanismName );
		} catch( Throwable e ) {
			System.err.println("Exception caught: " + e.getMessage() );
			System.err.println("Unable to open logging mechanism " + loggingMechanismName + " for log " + this.getName() );
			return null;
		}

		// The mechanism was created, open it for this log unless the log is deactivated (then
		// setLoggingLevel opens it on reactivation), and add it
		if( isOpen() ) {
			newLoggingMechanism.openForLog( this , currentLoggingLevel );
		}
		loggingMechanisms.addElement( newLoggingMechanism );
		
		return newLoggingMechanism;
	}

	/**
	 * Adds a module name to this log. Classes whose names contain a module name
	 * are logged regardless of the logging level when in debug mode.
	 *
	 * @param moduleName The module name to add
	 */
	public synchronized void addModuleName( String moduleName ){
		System.out.println( "Adding log module " + moduleName + " to log " + this.getName() );
		// Duplicate module names are kept; they make no difference to matching.
		moduleNames.addElement( moduleName );
	}

	/**
	 * Removes a log mechanism from logging mechanisms that this log. Attempting to remove a
	 * logging mechanism that is not already in the current list of
	 * logging mechanisms has no effect.
	 *
	 * @param	loggingMechanismName the log mechanism's name
	 * @see #getLoggingMechanisms()
	 * @see #addLoggingMechanism( String )
	 */
	public synchronized void removeLoggingMechanism( String loggingMechanismName ){
		AbstractLoggingMechanism loggingMechanismToRemove = null;

		loggingMechanismToRemove = getLoggingMechanism( loggingMechanismName );
		
		// Ensure that this logging mechanism already exists
		if( loggingMechanismToRemove == null )
		{
			System.err.println("Error: Tried to close logging mechanism: " + loggingMechanismName + " which is not open");
			System.err.println("Ignoring the call to close the logging mechanism");
			return;
		}

		// closeForLog may close the mechanism itself if this was its last Log.
		loggingMechanismToRemove.closeForLog( this );
		loggingMechanisms.removeElement( loggingMechanismToRemove );
	}

	/**
	 * Removes all of this log's log mechanisms. Has no affect if
	 * this log currently is not receiving messages from any log mechanisms.
	 *
	 * @see #getLoggingMechanisms()
	 * @see #addLoggingMechanism( String )
	 */
	public synchronized void removeAllLoggingMechanisms(){

		AbstractLoggingMechanism currentLoggingMechanism = null;
		Enumeration e = loggingMechanisms.elements();

		// Closing each mechanism for this log
		while(e.hasMoreElements()) {
			currentLoggingMechanism = (AbstractLoggingMechanism)e.nextElement();
			currentLoggingMechanism.closeForLog( this );
		}

		// Removing all the elements
		loggingMechanisms.removeAllElements();
	}

	/**
	 * Logs the given logString. The logString is sent to all of this log's
	 * log mechanisms if the logging level is less than or equal to this logs
	 * logging level.
	 *
	 * @param theClass The name of the class that is logging
	 * @param logString The string to be logged.
	 * @param loggingLevel The level at which this String should be logged
	 */
	public synchronized void logString( String theClass, String logString, int loggingLevel ){
		AbstractLoggingMechanism currentLoggingMechanism = null;

		// If the debug mode is on, then we can see if the class matches one of the modules
		// If it does, we can ignore the regular logging level and automatically
		// log it out.
		boolean logModule = false;
		if( LogProperties.getInstance().getDebugMode( this ) ) {
			String nextModule = null;
			Enumeration e = moduleNames.elements();
			while (e.hasMoreElements()) {
				nextModule = (String)e.nextElement();
				// If there is a match between the class being logged and the module
				// observe, set logModule to true indicating this string should print
				if( theClass.indexOf( nextModule ) != -1 ) {
					logModule = true;
					break;
				}
			}
		}

		// If this string falls within the current logging level (or the special module
		// bypass, then pass the string along
		if( (loggingLevel <= currentLoggingLevel ) || logModule) {
			Enumeration e = loggingMechanisms.elements();
			while(e.hasMoreElements()) {
				currentLoggingMechanism = (AbstractLoggingMechanism)e.nextElement();
				currentLoggingMechanism.logString( this , loggingLevel , logString );
			}
		}
	}

	public boolean ce() { return ce; }
	public boolean e() { return e; }
	public boolean w() { return w; }  
	public boolean i() { return i; }   
	public boolean d() { return d; }   
	public boolean t() { return t; }
	
	/**
	 * This method should be implemented only by Logs which find value in being able to return their entire
	 * log buffer to an object such as a StringBuffer.
	 */
	public StringBuffer getLogAsStringBuffer() throws LogException {
		throw( new LogException( "getLogAsStringBuffer() not implemented by this class = "+getName() ) );
	}
	
	/**
	 * Called upon garbage collection and makes sure that all logging mechanisms are closed
	 */
	protected void finalize() throws Throwable {
		// A deactivated log already left its mechanisms through setLoggingLevel, so they are not
		// closed again here.
		if( isOpen() ) {
			removeAllLoggingMechanisms();
		}
		super.finalize();
	}

	/**
	 * Returns the log's field separator
	 *
	 * @see #setLogFieldSeparator(String)
	 */
	public String getLogFieldSeparator() {
		return logFieldSeparator;
	}
	
	/**
	 * Sets the new logFieldSeparator
	 *
	 * @see #getLogFieldSeparator()
	 */
	public void setLogFieldSeparator(String logFieldSeparator) {
		this.logFieldSeparator = logFieldSeparator;
	}

	/**
	 * Returns this log's name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns true if the log is open, false if the log is closed
	 */
	public boolean isOpen() {
		// A log counts as open at any level other than 0.
		return (currentLoggingLevel != DEACTIVATE_LEVEL);
	}

	/**
	 * Returns the date that this Log was opened
	 */
	public Date getDateOpened() {
		return dateOpened;
	}
}
