/*
 * Checks SettingsProvider against files on disk: a deleted settings file is recreated with
 * defaults, saved server settings are read back, and a hand-written file with only some keys keeps
 * defaults for the rest.
 */
package de.eq3.max.al.local.core.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Locale;

import org.junit.Test;

public class SettingsProviderTest {

	@Test
	public void missingFileIsWrittenWithTheDefaults() {
		File file = SettingsProvider.getSettingsFile(new ApplicationSettings());
		file.delete();
		// The proxy file is removed too, so its activation check sees defaults rather than an
		// earlier run's values.
		SettingsProvider.getSettingsFile(new ProxySettings()).delete();

		ApplicationSettings settings = SettingsProvider.getApplicationSettings();

		assertTrue(file.exists());
		assertEquals(Locale.getDefault().getLanguage(), settings.getLocale());
		assertTrue(settings.isInteractiveSplashEnabled());
		assertTrue(settings.isTraySystemProfilerEnabled());
		assertEquals(7, settings.getSwipeDays());
		assertEquals("", settings.getUpdateURL());
		assertFalse(SettingsProvider.getProxySettings().isActivated());
	}

	@Test
	public void savedAndHandEditedSettingsAreReadBack() throws Exception {
		SettingsProvider.getSettingsFile(new ServerSettings()).delete();
		// With no file, the server port has no default and comes back null.
		assertNull(SettingsProvider.getServerSettings().getPort());

		ServerSettings serverSettings = SettingsProvider.getServerSettings();
		serverSettings.setPort("4712");
		SettingsProvider.saveSettings(serverSettings, "");
		assertEquals("4712", SettingsProvider.getServerSettings().getPort());

		Writer writer = new FileWriter(SettingsProvider.getSettingsFile(new ApplicationSettings()));
		// Only two keys are written, so swipeDays must fall back to its default of 7.
		writer.write("locale=de\ninteractiveSplashEnabled=false\n");
		writer.close();
		ApplicationSettings settings = SettingsProvider.getApplicationSettings();
		assertEquals("de", settings.getLocale());
		assertFalse(settings.isInteractiveSplashEnabled());
		assertEquals(7, settings.getSwipeDays());
	}
}
