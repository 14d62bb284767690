/*
 * Checks that Start, pressed before the update question is answered, runs the server, and that an
 * update loaded afterwards leaves Start disabled.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

import static de.eq3.max.MaxLocalAppStarter.gui.InteractiveSplashTest.UPDATE_SERVER;
import static de.eq3.max.MaxLocalAppStarter.gui.InteractiveSplashTest.click;
import static de.eq3.max.MaxLocalAppStarter.gui.InteractiveSplashTest.pointSettingsAtUpdateServer;
import static de.eq3.max.MaxLocalAppStarter.gui.InteractiveSplashTest.waitForText;
import static org.junit.Assert.assertFalse;

import de.eq3.max.MaxLocalAppStarter.Application;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JWindow;

import org.junit.Test;

/**
 * Start before the update has loaded, as during a long download: once loaded, Start stays off.
 */
public class InteractiveSplashStartDuringUpdateTest {

	@Test
	public void startStaysOffWhenTheUpdateIsLoadedAfterTheServerStarted() throws Exception {
		pointSettingsAtUpdateServer(UPDATE_SERVER);

		new Application().run();
		JWindow splash = Screens.showing(JWindow.class);
		JDialog question = Screens.showing(JDialog.class);
		// Start is clicked while the question dialog is still open, so the server runs before any
		// download.
		JButton start = Screens.find(splash, JButton.class).get(0);
		click(start);
		waitForText(splash, "Application is running");

		// Only now is the update accepted.
		click(Screens.find(question, JButton.class).get(0));
		waitForText(splash, "Aktualisierung wird beim Neustart installiert");
		// the background work ends right after this text
		Thread.sleep(500);
		// Read after the wait, so a late re-enabling by the background work would show here.
		assertFalse(start.isEnabled());
	}
}
