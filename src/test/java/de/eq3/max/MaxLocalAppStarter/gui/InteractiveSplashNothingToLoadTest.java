/*
 * Checks the interactive splash when the installed digest equals the server's.
 * pointSettingsAtUpdateServer empties .MAX, and the server's digest.txt is copied in. The update
 * is accepted, and Start must still run the server and serve its page.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

import static de.eq3.max.MaxLocalAppStarter.gui.InteractiveSplashTest.UPDATE_SERVER;
import static de.eq3.max.MaxLocalAppStarter.gui.InteractiveSplashTest.click;
import static de.eq3.max.MaxLocalAppStarter.gui.InteractiveSplashTest.pointSettingsAtUpdateServer;
import static de.eq3.max.MaxLocalAppStarter.gui.InteractiveSplashTest.waitForText;
import static org.junit.Assert.assertTrue;

import de.eq3.max.MaxLocalAppStarter.Application;
import de.eq3.max.MaxLocalAppStarter.IConstants;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JWindow;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * Yes to an update of which every file is already here, then Start: there is no download to pause.
 */
public class InteractiveSplashNothingToLoadTest {

	@Test
	public void startRunsTheServerWhenNoFileOfTheUpdateNeedsLoading() throws Exception {
		pointSettingsAtUpdateServer(UPDATE_SERVER);
		// With the server's own digest installed, no listed file differs, so nothing is
		// downloaded.
		FileUtils.copyFileToDirectory(new File(UPDATE_SERVER, "digest.txt"), new File(IConstants.USER_HOME_TEMP_DATA));

		new Application().run();
		JWindow splash = Screens.showing(JWindow.class);
		// The first button of the question dialog accepts the update.
		click(Screens.find(Screens.showing(JDialog.class), JButton.class).get(0));
		waitForText(splash, "Aktualisierung wird beim Neustart installiert");

		// The first button of the splash is Start.
		click(Screens.find(splash, JButton.class).get(0));
		waitForText(splash, "Application is running");
		// The port is read from the server settings the application saved on start.
		String page = IOUtils.toString(new URL("http://localhost:" + SettingsProvider.getServerSettings().getPort()), "UTF-8");
		assertTrue(page.contains("Stand-in for the MAX! web application"));
	}
}
