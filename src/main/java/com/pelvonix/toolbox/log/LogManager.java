package com.pelvonix.toolbox.log;

import java.util.Vector;

/**
 * <code>LogManager</code> is a singleton collection of all the logs that have been or are active in the Vm.<br><br>
 *
 * The applicationName attribute allows logs to be able to ask the
 * LogManager for the applicationName to store with the log....this only works if the calling application
 * sets the name beign the Servlet or Application because otherwise the default applicationName will be applied
 *
 *
 */
public class LogManager extends Vector
{

/***************************
 * Attributes And Constants
 ***************************/

	/**
	 * Default name of the application.
	 */
	protected static final String DEFAULT_APPLICATION_NAME = "PelvonixLog";
	
	/**
	 * Singleton for Logs.
	 */
	protected static LogManager singleton;

	/**
	 * The name of the currently running application. For a servlet based application, this should
	 * likely be set to the servlet name <br><br>
	 *
	 * This property is accessed by log instances when they are constructed in order to communicate
	 * the application object
	 */
	protected String applicationName;

/***************************
 * Static Instantiation Block
 ***************************/

	static {
	// Created when the class loads, so getInstance never returns null.
	singleton = new LogManager();
	}

/***************************
 * Constructors
 ***************************/

	/**
	 * Standard Singleton constructor
	 */
	protected LogManager() {
		// The default stays in place unless setApplicationName is called before logs build their
		// file names.
		applicationName = DEFAULT_APPLICATION_NAME;
	}

/***************************
 * Methods
 ***************************/

	/**
	 * Standard Singleton method
	 */
	public static LogManager getInstance() {
		return singleton;
	}

	/**
	 * Returns the name of the application that this LogManager is logging for, default is defined
	 * in the constant DEFAULT_APPLICATION_NAME.<br><br>
	 *
	 * This property is accessed by log instances when they are constructed in order to communicate
	 * the application object for the log
	 */
	public String getApplicationName() {return applicationName;}

	/**
	 * Sets the name of the application that this LogManager is logging for.
	 *
	 * For a servlet based application, this should likely be set to the servlet name <br><br>
	 *
	 * This property is accessed by log instances when they are constructed in order to communicate
	 * the application object for the log
	 */
	public void setApplicationName( String appName ) {applicationName = appName;}
 
}
