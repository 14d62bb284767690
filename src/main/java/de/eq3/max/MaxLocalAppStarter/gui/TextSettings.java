package de.eq3.max.MaxLocalAppStarter.gui;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * TextSettings loads text content and constants for MAX! Application Starter.
 * 
 */
public class TextSettings
{
	/**
	 * Property keys.
	 */
	private static String EXIT_MAX = "max.gui.messages.exit_max";
	private static String CONFIGURE_PROXY = "max.gui.messages.configure_proxy";
	private static String OPEN_MAX = "max.gui.messages.open_max";
	private static String IS_STARTING = "max.gui.messages.traystarting";
	private static String STARTED = "max.gui.messages.traystarted";
	private static String APPLICATION_NAME = "max.gui.messages.applicationName";
	private static String NO_FREE_PORT_AVAILABLE_MESSAGE = "max.gui.messages.noFreePort";
	private static String MAX_IS_SHUTING_DOWN_MESSAGE = "max.gui.messages.maxShutDownMessage";

	/**
	 * Properties
	 */
	private Properties properties = new Properties();

	/**
	 * Initialize TextSettings
	 */
	public TextSettings()
	{
		// A UTF-8 reader is used because Properties.load on a raw stream reads ISO-8859-1, which
		// would garble non-ASCII letters in the file.
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(this
					.getClass().getClassLoader().getResourceAsStream(
							"max.local.properties"), "UTF-8");
			properties.load(inputStreamReader);
			inputStreamReader.close();
		}
		catch (IOException e) {
		}
	}

	/**
	 * Get the exit string with the application name.
	 * 
	 * @return The exit string
	 */
	public String getExitMax(){
		// Every getter needs its key in the loaded file, since the looked-up value is dereferenced
		// directly. All occurrences of %1 become the application name, e.g. "Exit %1" with name
		// "X" gives "Exit X".
		return properties.get(EXIT_MAX).toString().replace("%1", getApplicationName());
	}

	/**
	 * Get the configuration string with the application name.
	 * 
	 * @return The configuration string.
	 */
	public String getConfigureProxy(){
		return properties.get(CONFIGURE_PROXY).toString().replace("%1", getApplicationName());

	}
	
	/**
	 * Get the open string with the application name.
	 * 
	 * @return The open string.
	 */
	public String getOpenMax()
	{
		return properties.get(OPEN_MAX).toString().replace("%1", getApplicationName());
	}

	/**
	 * Get string to notify the user that MAX! has started successful.
	 * 
	 * @return The STARTED String.
	 */
	public String getMaxIsStarted()
	{
		return properties.get(STARTED).toString().replace("%1", getApplicationName());
	}
	
	/**
	 * Get string to notify the user that MAX! is starting.
	 * 
	 * @return The IS_STARTING String.
	 */
	public String getMaxIsStarting()
	{
		return properties.get(IS_STARTING).toString().replace("%1", getApplicationName());

	}

	/**
	 * Get the application name.
	 * 
	 * @return The application name.
	 */
	public String getApplicationName()
	{
		// Returned without substitution, so a %1 inside the name itself stays as it is.
		return properties.get(APPLICATION_NAME).toString();

	}
	
	/**
	 * Get a notification that no free port is available.
	 * 
	 * @return String to notify the user that no free port is available.
	 */
	public String getNoFreePortAvailableMessage()
	{
		return properties.get(NO_FREE_PORT_AVAILABLE_MESSAGE).toString().replace("%1", getApplicationName());
	}
	
	/**
	 * Get a notification that MAX! is shutting down
	 * 
	 * @return  String returned to notify that MAX! is shutting down
	 */
	public String getMaxIsShutingDownMessage()
	{
		return properties.get(MAX_IS_SHUTING_DOWN_MESSAGE).toString().replace("%1",getApplicationName());
	}

}
