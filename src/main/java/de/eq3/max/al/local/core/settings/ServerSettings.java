package de.eq3.max.al.local.core.settings;

import java.util.Properties;

/**
 * The settings of the local server: its port, none until one was chosen.
 */
public class ServerSettings extends Properties {

	private static final long serialVersionUID = -1361531512327096154L;

	private static final String PORT = "port";

	/**
	 * Returns null until a port is set, because no default is put in.
	 */
	public String getPort() {
		return getProperty(PORT);
	}

	public void setPort(String port) {
		setProperty(PORT, port);
	}
}
