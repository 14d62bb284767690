/*
 * Checks that Messages.Reload picks up a changed default locale, so the same tray key answers
 * "Exit" in English and "Beenden" in German.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void answersInGermanAfterReload() {
		Locale.setDefault(Locale.ENGLISH);
		Messages.Reload();
		assertEquals("Exit", Messages.getString("MaxSystemTrayHandler.Exit"));

		Locale.setDefault(Locale.GERMAN);
		Messages.Reload();
		assertEquals("Beenden", Messages.getString("MaxSystemTrayHandler.Exit"));
	}
}
