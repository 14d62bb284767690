package de.eq3.max.al.local.core.settings;

import de.eq3.max.MaxLocalAppStarter.IConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * Reads and saves the settings, one plain text file per settings class in the .MAX folder.
 */
public class SettingsProvider {

	/**
	 * Each call reads the file anew into a new object. Changes persist only through saveSettings.
	 */
	public static ApplicationSettings getApplicationSettings() {
		return load(new ApplicationSettings());
	}

	public static ServerSettings getServerSettings() {
		return load(new ServerSettings());
	}

	public static ProxySettings getProxySettings() {
		return load(new ProxySettings());
	}

	public static File getSettingsFile(Properties settings) {
		// The file is named after the simple class name, such as ServerSettings.properties, so
		// renaming a settings class leaves its old file unread.
		return new File(IConstants.USER_HOME_TEMP_DATA, settings.getClass()
				.getSimpleName() + ".properties");
	}

	public static void saveSettings(Properties settings, String comment) {
		File file = getSettingsFile(settings);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			settings.store(writer, comment);
		} catch (IOException e) {
			// A failed save is only printed; the caller is not told.
			e.printStackTrace();
		}
	}

	/**
	 * Reads the file of the settings anew; a missing file is first written with the defaults.
	 */
	private static <T extends Properties> T load(T settings) {
		File file = getSettingsFile(settings);
		if (!file.exists()) {
			// The defaults are written first, so the file exists afterwards to be edited and read.
			saveSettings(settings, "");
		}
		try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			settings.load(reader);
		} catch (IOException e) {
			// If the file can't be read, the defaults stay in place.
			e.printStackTrace();
		}
		return settings;
	}
}
