package de.eq3.max.MaxLocalAppStarter.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextSettingsTest {

	@Test
	public void trayTextsCarryTheApplicationName() {
		TextSettings textSettings = new TextSettings();

		assertEquals("Exit MAX!", textSettings.getExitMax());
		assertEquals("MAX! is starting...", textSettings.getMaxIsStarting());
	}
}
