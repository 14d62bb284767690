/*
 * Checks that Activator.start reads the server settings: SettingsProvider writes a missing
 * settings file when it loads one, so the deleted file reappears.
 */
package de.eq3.max.MaxLocalAppStarter;

import static org.junit.Assert.assertTrue;

import de.eq3.max.al.local.core.settings.ServerSettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.io.File;

import org.junit.Test;

public class ActivatorTest {

	@Test
	public void startLoadsTheServerSettings() throws Exception {
		File file = SettingsProvider.getSettingsFile(new ServerSettings());
		file.delete();

		new Activator().start(null);

		assertTrue(file.exists());
	}
}
