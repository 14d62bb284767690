/*
 * Holds the proxy settings as string properties with typed accessors; the constructor stores
 * activated=false and an empty host and port, which a loaded file may replace.
 */
package de.eq3.max.al.local.core.settings;

import java.util.Properties;

/**
 * The settings of the network proxy; off and empty by default.
 */
public class ProxySettings extends Properties {

	private static final long serialVersionUID = 5166310379405470137L;

	private static final String ACTIVATED = "activated";
	private static final String HOST_NAME = "hostName";
	private static final String PORT = "port";

	public ProxySettings() {
		setActivated(false);
		setHostName("");
		setPort("");
	}

	public boolean isActivated() {
		// Any value other than "true", ignoring case, means the proxy is off.
		return Boolean.parseBoolean(getProperty(ACTIVATED));
	}

	public void setActivated(boolean activated) {
		setProperty(ACTIVATED, Boolean.toString(activated));
	}

	public String getHostName() {
		return getProperty(HOST_NAME);
	}

	public void setHostName(String hostName) {
		setProperty(HOST_NAME, hostName);
	}

	public String getPort() {
		// The port stays an unchecked string and is empty unless set.
		return getProperty(PORT);
	}

	public void setPort(String port) {
		setProperty(PORT, port);
	}
}
