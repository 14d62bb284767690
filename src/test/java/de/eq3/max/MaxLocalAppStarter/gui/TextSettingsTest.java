/*
 * Checks the tray texts TextSettings builds and that constructing it leaves no file descriptor
 * open.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class TextSettingsTest {

	@Test
	public void trayTextsCarryTheApplicationName() {
		TextSettings textSettings = new TextSettings();

		assertEquals("Exit MAX!", textSettings.getExitMax());
		assertEquals("MAX! is starting...", textSettings.getMaxIsStarting());
	}

	@Test
	public void textsAreLoadedWithoutKeepingTheirFileOpen() {
		// One construction runs before counting so one-time opens are not counted; /proc/self/fd
		// lists this process's open descriptors on Linux.
		new TextSettings();
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			new TextSettings();
		}
		assertEquals(open, new File("/proc/self/fd").list().length);
	}
}
