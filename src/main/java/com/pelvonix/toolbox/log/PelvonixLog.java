package com.pelvonix.toolbox.log;

/**
 * <code>PelvonixLog</code> is the Singleton for the Pelvonix Log.
 * It supports being able to log to all loggin mechanisms, etc.
 *
 *
 * @see Log
 *
 */
public class PelvonixLog {

	// Attributes 
	protected static Log singleton = new MultiThreadXMLLog( "PelvonixLog" );

	/**
	 * Standard Singleton method
	 */
	public static Log getInstance() { return singleton; }

	// Methods
	protected static void logString(String theClass, String logString, int errorLevel) {
		// The singleton, a MultiThreadXMLLog, wraps each message in a CDATA section so that markup
		// characters in it do not break the XML log.
		singleton.logString( theClass , logString , errorLevel );
	}

	public static void criticalError( Class theClass, String logString ) {
		// The class name is used as the module key, so debug mode modules match on package or
		// class name.
		logString( theClass.getName() , logString , Log.CRITICAL_ERROR_LEVEL ); 
	}
	public static void criticalError( Class theClass, String logString, Exception e ) {
		// Only the exception message is logged, not the stack trace; an exception with no message
		// shows as "null".
		logString( theClass.getName() , logString+", Exception: "+e.getMessage() , Log.CRITICAL_ERROR_LEVEL ); 
	}

	public static void error( Class theClass, String logString ) {
		logString( theClass.getName() , logString , Log.ERROR_LEVEL ); 
	}
	public static void error( Class theClass, String logString, Exception e ) {
		logString( theClass.getName() , logString+", Exception: "+e.getMessage() , Log.ERROR_LEVEL ); 
	}

	public static void warning( Class theClass, String logString ) {
		logString( theClass.getName() , logString , Log.WARNING_LEVEL ); 
	}

	public static void info( Class theClass, String logString ) {
		logString( theClass.getName() , logString , Log.INFO_LEVEL ); 
	}

	public static void detail( Class theClass, String logString ) {
		logString( theClass.getName() , logString , Log.DETAIL_LEVEL ); 
	}

	public static void trace( Class theClass, String logString ) {
		logString( theClass.getName() , logString , Log.TRACE_LEVEL ); 
	}

	/**
	 * See Log
	 */
	public static boolean ce() { return singleton.ce(); }

	/**
	 * See Log
	 */
	public static boolean e() { return singleton.e(); }

	/**
	 * See Log
	 */
	public static boolean w() { return singleton.w(); }

	/**
	 * See Log
	 */
	public static boolean i() { return singleton.i(); }

	/**
	 * See Log
	 */
	public static boolean d() { return singleton.d(); }

	/**
	 * See Log
	 */
	public static boolean t() { return singleton.t(); }

	/**
	 * Returns the content of the singleton log
	 *
	 * @return the log content as a StringBuffer
	 * @throws LogException if the singleton log does not support this
	 */
	public static StringBuffer getLogAsStringBuffer() throws LogException { return singleton.getLogAsStringBuffer(); }
}
