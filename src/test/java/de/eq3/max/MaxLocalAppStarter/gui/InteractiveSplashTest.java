/*
 * Drives the application's interactive splash against a local Jetty server that serves the update
 * folder; also holds the helpers the other splash tests import. The first test accepts the update
 * and checks that every file named in the server's digest.txt arrived unchanged in .MAX_UPDATE. It
 * then starts the server and closes the splash. The other two run the splash alone, to check name
 * matching and a failed download.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.eq3.max.MaxLocalAppStarter.Application;
import de.eq3.max.MaxLocalAppStarter.IConstants;
import de.eq3.max.MaxLocalAppStarter.StaticFiles;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * The start with the interactive splash, against the stand-in update server.
 */
public class InteractiveSplashTest {

	/**
	 * Relative to the working directory; the tests serve it over HTTP and compare its files with
	 * the downloads.
	 */
	static final File UPDATE_SERVER = new File("stubs/update-server");

	@Test
	public void updateIsLoadedInTheBackgroundAndStartRunsTheServer() throws Exception {
		pointSettingsAtUpdateServer(UPDATE_SERVER);

		new Application().run();
		JWindow splash = Screens.showing(JWindow.class);
		assertTrue(texts(splash).contains("Welcome to MAX! (message of the stand-in server)"));

		JDialog question = Screens.showing(JDialog.class);
		click(Screens.find(question, JButton.class).get(0));
		waitForText(splash, "Aktualisierung wird beim Neustart installiert");
		for (String fileName : FileUtils.readLines(new File(UPDATE_SERVER, "digest.txt"), "UTF-8")) {
			// Each digest line reads name=hash; only the name, the path relative to the update
			// URL, is kept.
			fileName = fileName.split("=")[0];
			assertArrayEquals(FileUtils.readFileToByteArray(new File(UPDATE_SERVER, fileName)),
					FileUtils.readFileToByteArray(new File(IConstants.USER_HOME_UPDATE_DATA, fileName)));
		}

		JButton start = Screens.find(splash, JButton.class).get(0);
		click(start);
		waitForText(splash, "Application is running");
		String page = IOUtils.toString(new URL("http://localhost:" + SettingsProvider.getServerSettings().getPort()), "UTF-8");
		assertTrue(page.contains("Stand-in for the MAX! web application"));

		for (final JLabel label : Screens.find(splash, JLabel.class)) {
			// Only labels with more than one mouse listener are clicked; the event is sent on the
			// event dispatch thread, and afterwards the splash must be hidden.
			if (label.getMouseListeners().length > 1) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED,
								System.currentTimeMillis(), 0, 1, 1, 1, false));
					}
				});
			}
		}
		assertFalse(splash.isShowing());
	}

	@Test
	public void fileWhoseNameIsPartOfAnInstalledOneIsLoaded() throws Exception {
		pointSettingsAtUpdateServer(UPDATE_SERVER);
		// The installed digest names docs/release-notes.txt, whose path ends in the server's
		// release-notes.txt; the latter must still be loaded.
		FileUtils.writeStringToFile(new File(IConstants.USER_HOME_TEMP_DATA, "digest.txt"),
				"docs/release-notes.txt=166128712b2abeafcb5f32f6ccfbdb7f", "UTF-8");

		JWindow splash = showSplashAndLoadTheUpdate();
		try {
			waitForText(splash, "Aktualisierung wird beim Neustart installiert");
			assertTrue(new File(IConstants.USER_HOME_UPDATE_DATA, "release-notes.txt").exists());
		} finally {
			splash.dispose();
		}
	}

	@Test
	public void failedDownloadIsNotReportedAsInstalled() throws Exception {
		// a file of the update, or the server's digest of the files, can't be loaded
		for (String missing : new String[] { "release-notes.txt", "digest.txt" }) {
			// Each case gets its own copy of the folder under target, served on a new port.
			File updateServer = new File("target/update-server-without-" + missing);
			FileUtils.copyDirectory(UPDATE_SERVER, updateServer);
			FileUtils.forceDelete(new File(updateServer, missing));
			pointSettingsAtUpdateServer(updateServer);

			JWindow splash = showSplashAndLoadTheUpdate();
			try {
				waitForText(splash, "Aktualisierung konnte nicht geladen werden");
			} finally {
				// Disposing each splash keeps it from being found by the next Screens.showing.
				splash.dispose();
			}
		}
	}

	/**
	 * Shows the splash on its own and says Yes to the update.
	 */
	private static JWindow showSplashAndLoadTheUpdate() throws Exception {
		InteractiveSplash.main(new String[0]);
		JWindow splash = Screens.showing(JWindow.class);
		click(Screens.find(Screens.showing(JDialog.class), JButton.class).get(0));
		return splash;
	}

	/**
	 * Empties .MAX and .MAX_UPDATE, serves the update server folder and points the English settings at it.
	 */
	static void pointSettingsAtUpdateServer(File updateServer) throws Exception {
		// Deletes the folders first, so the settings saved next start from defaults and no earlier
		// download or digest remains.
		FileUtils.deleteDirectory(new File(IConstants.USER_HOME_TEMP_DATA));
		FileUtils.deleteDirectory(new File(IConstants.USER_HOME_UPDATE_DATA));
		String updateURL = StaticFiles.serve(updateServer);
		StaticFiles.setApplicationSetting("locale", "en");
		// DownloadManager cuts this URL off the front of each file URL to place the file under
		// .MAX_UPDATE, so files land at their path relative to the served folder.
		StaticFiles.setApplicationSetting("updateURL", updateURL);
		StaticFiles.setApplicationSetting("notificationProviderURL", updateURL + "/notification.txt");
	}

	static void click(final JButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// doClick runs the button's listeners at once, so invokeAndWait returns after the
				// action has been handled on the event dispatch thread.
				button.doClick();
			}
		});
	}

	private static List<String> texts(JWindow window) {
		List<String> texts = new ArrayList<String>();
		for (JLabel label : Screens.find(window, JLabel.class)) {
			texts.add(label.getText());
		}
		for (JButton button : Screens.find(window, JButton.class)) {
			texts.add(button.getText().trim());
		}
		return texts;
	}

	static void waitForText(JWindow window, String text) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about 10 seconds; the final assertion lists the texts
		// seen.
		for (int i = 0; i < 100 && !texts(window).contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(texts(window).toString(), texts(window).contains(text));
	}
}
