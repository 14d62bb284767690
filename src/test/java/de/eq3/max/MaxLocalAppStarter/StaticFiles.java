package de.eq3.max.MaxLocalAppStarter;

import de.eq3.max.al.local.core.settings.ApplicationSettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.io.File;

import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.ResourceHandler;

/**
 * Test helper: serves a folder over HTTP on loopback and sets application settings.
 */
public class StaticFiles {

	/**
	 * @return the URL of the folder, served until the test JVM ends
	 */
	public static String serve(File folder) throws Exception {
		// The server is never stopped; each call starts one more.
		Server server = new Server();
		org.mortbay.jetty.nio.SelectChannelConnector connector = new org.mortbay.jetty.nio.SelectChannelConnector();
		// Binds to loopback only.
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ResourceHandler handler = new ResourceHandler();
		handler.setResourceBase(folder.getAbsolutePath());
		server.setHandler(handler);
		server.start();
		return "http://localhost:" + connector.getLocalPort();
	}

	public static void setApplicationSetting(String key, String value) {
		// Read, change, save: the other keys in the file keep their values, and a missing file is
		// first written with the defaults.
		ApplicationSettings settings = SettingsProvider.getApplicationSettings();
		settings.setProperty(key, value);
		SettingsProvider.saveSettings(settings, "");
	}
}
