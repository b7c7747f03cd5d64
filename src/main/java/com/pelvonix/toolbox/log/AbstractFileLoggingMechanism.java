package com.pelvonix.toolbox.log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * <code>AbstractFileLoggingMechanism</code> is an important part of the JLog Logging API. JLog logging mechanisms are used to direct log messages to destinations (other than the console).
 * AbstractLoggingMechanism is the family of highly focused and specialized objects that are used by the Logs themselves to direct messages. If a user wishes to create a custom Logging Mechanism
 * they must create a class which IS A implementation of AbstractLoggingMechanism.
 *
 *
 * @see Log#addLoggingMechanism(String logMechanismName)
 * @see Log#removeLoggingMechanism(String logMechanismName)
 */
public abstract class AbstractFileLoggingMechanism extends AbstractLoggingMechanism {

	/***************************
	 * Attributes And Constants
	 ***************************/

	/**
	 * Default log directory
	 */
	protected static String logPath = "c:\\temp\\";
	/**
	 * Internal file output stream that the PrintWriter wraps
	 */
	protected FileOutputStream fileOutputStream;
	/**
	 * Internal String which stores the current active file name for easy access
	 */
	protected String currentFileName = "";

/***************************
 * Methods
 ***************************/

	/**
	 * Returns the complete logfileNamePrefix which is used by this logging mechanism: the logging path,
	 * the application name, the log name for non-shared logs and the date for dated logs
	 *
	 * @return the complete logfileNamePrefix as a String
	 */
	public String logFileNamePrefix(Log log)
	{
		StringBuffer logFileNamePrefix = new StringBuffer();
		// The path comes first and the parts are joined without separators, so any separator must
		// already end the path or start the application name.
		logFileNamePrefix.append(LogProperties.getInstance().getLoggingPath(log));
		logFileNamePrefix.append(LogManager.getInstance().getApplicationName());

		// If this is not a shared log, we will add the LOG name to the prefix
		if( !isSharedLog() ) {
			// Only non-shared mechanisms put the log name in the file name; a shared mechanism
			// writes every log into one file and marks each line with the log name instead.
			logFileNamePrefix.append(log.getName());
		}

		// Now we have the complete path, and include the date if needed
		if( isDatedLog() ) {
			// The date is fixed when the name is built, so a dated file keeps its name until the
			// mechanism is opened again.
			logFileNamePrefix.append(compactCurrentDate());
		}

		return logFileNamePrefix.toString();
	}

	/**
	 * This method is overridden in subclasses to return file name suffixes for specific
	 * AbstractFileLoggingMechanism subclasses (ie. ".xml" for XML logfiles ) <br><br>
	 */
	public String logFileNameSuffix(Log log)
	{
		return "." + LogProperties.getInstance().getLoggingExtension(log);
	}

	/**
	 * Returns the full name of the current log file, including the path and the extension
	 *
	 * @return  the name of the log file that is lead by this AbstractLoggingMechanism, or an empty String if it could not be opened
	 */
	public String getFileName() {
		return currentFileName;
	}

	/**
	 * This method should be overridden to add the header and footer markup (using logString()).
	 *
	 * Any file-preparation activity should be performed as well in this method, WITHOUT repeating log messages
	 * like "Log xyz was opened on [TIME]"
	 */
	protected synchronized void open( Log log ) {
		super.open( log );

		// Opening the log file in append mode
		String fileName = logFileNamePrefix(log) + logFileNameSuffix(log);
		try {
			// The second argument is append mode, so reopening after a rollover or a restart adds
			// to an existing file instead of truncating it.
			fileOutputStream = new FileOutputStream( fileName , true );
			// Autoflush is on so that println reaches the file even if the process stops before
			// close.
			printStream = new PrintWriter(fileOutputStream , true);
			currentFileName = fileName;
		} catch (IOException e) {
			System.err.println( "Caught IOException: " + e.getMessage() + " trying to open file named " + fileName );
			// On failure printStream keeps the standard error writer it already had, so messages
			// still go somewhere and the file name reads as empty.
			currentFileName = "";
		}
	}

	/**
	 * This method should be overridden to add any additional footer markup and file-cleanup activity. It should call super.close()
	 */
	protected synchronized void close() {
		try {
			// The stream is missing when the file could never be opened
			if( fileOutputStream != null ) {
				fileOutputStream.close();
			}
		} catch (IOException e) {
			System.err.println( "Caught IOException: " + e.getMessage() + " trying to close log file" );
		}

		// super.close() runs last and points printStream back at standard error, so anything
		// logged after closing does not touch the closed file stream.
		super.close();
	}

		/**
		 * Standard toString method
		 *
		 * @return A String representation of this AbstractFileLoggingMechanism
		 */
		public String toString()
		{
			return super.toString() + " is logging to file " + currentFileName;
		}

}
