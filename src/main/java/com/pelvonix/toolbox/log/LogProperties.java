/*
 * Loads logging settings once from a properties file named after the application and answers
 * per-log lookups for a log's path, extension, mechanisms, modules, level, field separator and
 * debug flag. Each lookup tries "<logname>.<property>" first, then the bare property, then a
 * built-in default. Numbered keys such as LoggingMechanism2 or Module1 are read in ascending order
 * until the first number that has no value. The file is read only through getInstance; the static
 * singleton stays empty until then.
 */
package com.pelvonix.toolbox.log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class LogProperties
extends Properties
{

	protected static final String PROPERTY_FILE_EXTENSION = "properties";

	protected static final String LOG_FILE_PATH_PROPERTY = "LogFilePath";
	public static final String DEFAULT_LOG_FILE_PATH = "c:\\temp\\";

	protected static final String LOG_FILE_EXTENSION_PROPERTY = "LogFileExtension";
	public static final String DEFAULT_LOG_FILE_EXTENSION = "log";

	protected static final String LOGGING_MECHANISM_PROPERTY = "LoggingMechanism";
	public static final String DEFAULT_LOGGING_MECHANISM =
		Log.STANDARD_ERR_MECHANISM;

	protected static final String LOGGING_LEVEL_PROPERTY = "LoggingLevel";
	public static final int DEFAULT_LOGGING_LEVEL = Log.INFO_LEVEL;

	protected static final String DEBUG_PROPERTY = "Debug";
	public static final String DEFAULT_DEBUG = "true";

	protected static final String MODULE_PROPERTY = "Module";
	public static final String DEFAULT_MODULE = "none";

	protected static final String LOG_FIELD_SEPARATOR_PROPERTY = "LogFieldSeparator";
	public static final String DEFAULT_LOG_FIELD_SEPARATOR = "|";

	/**
	 * Set to true even when loading fails, so a missing file is tried only once and later lookups
	 * fall back to defaults.
	 */
	protected static boolean initialized = false;

	protected static LogProperties singleton =
		new LogProperties();

	/**
	 * Synchronized so that concurrent first calls cannot load the file twice into the shared
	 * singleton.
	 */
	public synchronized static LogProperties getInstance()
	{
		if (!initialized)
		{

			// For an application named "server", this gives "server.properties", resolved against
			// the working directory.
			String fileName = new StringBuffer()
				.append(LogManager.getInstance().getApplicationName())
				.append(".")
				.append(PROPERTY_FILE_EXTENSION).toString();

			try (FileInputStream fileInputStream = new FileInputStream(fileName))
			{
				singleton.load(fileInputStream);
			}
			catch (IOException e)
			{
				// A missing or unreadable file is only reported on standard error, and any keys
				// not loaded fall back to their defaults.
				System.err.println(new StringBuffer()
					.append("Caught IOException: ")
					.append(e)
					.append(" trying to open file named ")
					.append(fileName)
					.toString());
			}
			initialized = true;
		}
		return singleton;
	}

	/**
	 * An empty value counts as absent, so a line such as "Module3=" ends a numbered sequence just
	 * as a missing key does.
	 */
	protected boolean containsLogProperty(Log aLog, String aPropertyName)
	{
		// try to get <logname>.<propertyname>

		String logProperty =
			getProperty(
				new StringBuffer()
					.append(aLog.getName())
					.append(".")
					.append(aPropertyName).toString(),
			"");

		if (logProperty.equals(""))
		{
			// try to get a global log property

			logProperty = getProperty(aPropertyName, "");
			if (logProperty.equals(""))
				return false; // if there isn't one, then we're done
		}
		return true;
	}

	/**
	 * An empty log-qualified value falls through to the global key. The default is returned only
	 * when the global key is missing altogether.
	 */
	protected String getLogProperty(
		Log aLog,
		String aPropertyName,
		String aDefault)
	{
		// try to get <logname>.<propertyname>

		String logProperty =
			getProperty(
				new StringBuffer()
					.append(aLog.getName())
					.append(".")
					.append(aPropertyName)
				.toString(),
			"");

		if (logProperty.equals(""))
		{
			// try to get a global log property otherwise fail to
			// the default

			logProperty =
				getProperty(aPropertyName, aDefault);
		}
		return logProperty;
	}

	public String getLoggingPath(Log aLog)
	{
		return getLogProperty(
			aLog,
			LOG_FILE_PATH_PROPERTY,
			DEFAULT_LOG_FILE_PATH);
	}

	public String getLoggingExtension(Log aLog)
	{
		return getLogProperty(
			aLog,
			LOG_FILE_EXTENSION_PROPERTY,
			DEFAULT_LOG_FILE_EXTENSION);
	}

	/**
	 * The first entry is always present, from LoggingMechanism or the default. Extra entries start
	 * at LoggingMechanism2 and stop at the first gap, so with 2 and 4 set but not 3, the result
	 * has two entries.
	 */
	public Vector getLoggingMechanismNames(Log aLog)
	{
		Vector loggingMechanismNames = new Vector(10);

		loggingMechanismNames.addElement(
			getLogProperty(
				aLog,
				LOGGING_MECHANISM_PROPERTY,
				DEFAULT_LOGGING_MECHANISM));

		String nextLoggingMechanismName = null;

		for (int mechanismNumber = 2;
			containsLogProperty(
				aLog,
				LOGGING_MECHANISM_PROPERTY
				.concat(String.valueOf(mechanismNumber)));
			++ mechanismNumber)
		{
			nextLoggingMechanismName =
				getLogProperty(
					aLog,
					LOGGING_MECHANISM_PROPERTY
						.concat(String.valueOf(mechanismNumber)),
					DEFAULT_LOGGING_MECHANISM);
			loggingMechanismNames.addElement(nextLoggingMechanismName);
		}
		return loggingMechanismNames;
	}

	/**
	 * Numbering starts at Module1 and there is no unnumbered entry, so with no modules configured
	 * the result is an empty Vector.
	 */
	public Vector getModules(Log aLog)
	{
		Vector modules = new Vector(10);

		String nextModuleName = null;

		for (int moduleNumber = 1;
			containsLogProperty(aLog, MODULE_PROPERTY
				.concat(String.valueOf(moduleNumber)));
			++ moduleNumber)
		{
			nextModuleName =
				getLogProperty(
					aLog,
					MODULE_PROPERTY
						.concat(String.valueOf(moduleNumber)),
					DEFAULT_MODULE);
			modules.addElement(nextModuleName);
		}
		return modules;
	}

	/**
	 * A value that is not a decimal integer makes Integer.parseInt throw NumberFormatException.
	 */
	public int getLoggingLevel(Log aLog)
	{
		return Integer.parseInt(getLogProperty(
			aLog,
			LOGGING_LEVEL_PROPERTY,
			Integer.toString(DEFAULT_LOGGING_LEVEL)));
	}

	public String getLogFieldSeparator(Log aLog)
	{
		return getLogProperty(
			aLog,
			LOG_FIELD_SEPARATOR_PROPERTY,
			DEFAULT_LOG_FIELD_SEPARATOR);
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case, so any other text turns debug
	 * mode off.
	 */
	public boolean getDebugMode(Log aLog)
	{
		return Boolean.valueOf(getLogProperty(
			aLog,
			DEBUG_PROPERTY,
			DEFAULT_DEBUG)).booleanValue();
	}

}
