/*
 * Runs the application once for the whole class, with the interactive splash off. The tests then
 * check the page on the saved port, the pruning of old logs, detection of the running instance and
 * the tray menu actions. All tests share this one instance and its settings file. Menu items are
 * taken by position, so they don't depend on the label language.
 */
package de.eq3.max.MaxLocalAppStarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import de.eq3.max.MaxLocalAppStarter.exceptions.ApplicationAlreadyRunningException;
import de.eq3.max.MaxLocalAppStarter.gui.ProxySettingsWindow;
import de.eq3.max.MaxLocalAppStarter.gui.Screens;
import de.eq3.max.al.local.core.settings.ProxySettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.awt.Desktop;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start with the splash off, as Application.main runs it.
 */
public class ApplicationTest {

	private static final File LOGS = new File(IConstants.USER_HOME_TEMP_DATA, IConstants.LOG_FOLDER);
	private static String port;
	private static Application application;

	@BeforeClass
	public static void startWithTheSplashOff() throws Exception {
		// Starts from an empty .MAX folder, so the settings file written by the next calls holds
		// the defaults plus these values.
		FileUtils.deleteDirectory(new File(IConstants.USER_HOME_TEMP_DATA));
		StaticFiles.setApplicationSetting("interactiveSplashEnabled", "false");
		StaticFiles.setApplicationSetting("locale", "en");
		StaticFiles.setApplicationSetting("swipeDays", "3");
		FileUtils.writeStringToFile(new File(LOGS, "old.log"), "old", "UTF-8");
		// With swipeDays 3, a log 4 days old (345600000 ms back) must be deleted and one 2 days
		// old kept.
		new File(LOGS, "old.log").setLastModified(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000);
		FileUtils.writeStringToFile(new File(LOGS, "new.log"), "new", "UTF-8");
		new File(LOGS, "new.log").setLastModified(System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);

		application = new Application();
		application.run();
		port = SettingsProvider.getServerSettings().getPort();
	}

	@Test
	public void aPortIsChosenAndSavedAndTheStandInPageServedOnIt() throws Exception {
		assertNotNull(port);
		String page = IOUtils.toString(new URL("http://localhost:" + port + "/"), "UTF-8");
		assertTrue(page.contains("Stand-in for the MAX! web application"));
	}

	@Test
	public void logsOlderThanTheSetDaysAreDeleted() {
		assertFalse(new File(LOGS, "old.log").exists());
		assertTrue(new File(LOGS, "new.log").exists());
	}

	@Test
	public void runningInstanceIsFoundAndAFreePortIsNot() throws Exception {
		// The running instance listens on the saved port, so the check must throw; the catch below
		// does not catch the AssertionError.
		try {
			ApplicationRunningChecker.checkRunningApplication(port);
			throw new AssertionError("the running instance was not found");
		} catch (ApplicationAlreadyRunningException expected) {
		}
		// Port 0 lets the system pick an unused port; once the socket is closed nothing listens
		// there, and the check must return normally.
		ServerSocket socket = new ServerSocket(0);
		String freePort = Integer.toString(socket.getLocalPort());
		socket.close();
		ApplicationRunningChecker.checkRunningApplication(freePort);
	}

	@Test
	public void trayMenuIsRelabelledWhenTheLocaleChangesToGerman() throws Exception {
		PopupMenu menu = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu();
		assertEquals(Arrays.asList("Open in browser", "System profiler", "Configure proxy", "Exit"), labels(menu));

		// the menu keeps the items it was built with when the system profiler is switched off meanwhile
		StaticFiles.setApplicationSetting("traySystemProfilerEnabled", "false");
		StaticFiles.setApplicationSetting("locale", "de");
		// The relabelling happens in the background, so this polls up to 100 times at 100 ms,
		// about 10 seconds, for the German exit label.
		for (int i = 0; i < 100 && !labels(menu).contains("Beenden"); i++) {
			Thread.sleep(100);
		}
		assertEquals(Arrays.asList("Im Browser \u00f6ffnen", "Systemprofil", "Proxy einstellen", "Beenden"), labels(menu));
	}

	@Test
	public void configureProxyOfTheTrayAppliesAndSavesTheProxy() throws Exception {
		// Item 2 is the third entry, the proxy configuration; its click runs on its own thread
		// because the window blocks.
		Thread configure = clickTrayItem(2);
		ProxySettingsWindow window = Screens.showing(ProxySettingsWindow.class);
		// Controls are taken by position: the check box activates the proxy, text field 0 is the
		// host, field 1 the port, and button 0 applies.
		Screens.find(window, JCheckBox.class).get(0).setSelected(true);
		Screens.find(window, JTextField.class).get(0).setText("proxy.local");
		Screens.find(window, JTextField.class).get(1).setText("3128");
		Screens.find(window, JButton.class).get(0).doClick();
		configure.join(5000);

		assertEquals("proxy.local", System.getProperty("http.proxyHost"));
		assertEquals("3128", System.getProperty("http.proxyPort"));
		// Reading the settings anew from the file shows that the values were saved as well as
		// applied as system properties.
		ProxySettings saved = SettingsProvider.getProxySettings();
		assertTrue(saved.isActivated());
		assertEquals("proxy.local", saved.getHostName());
		assertEquals("3128", saved.getPort());
	}

	@Test
	public void openInBrowserShowsTheAddressWhereNoBrowserOpens() throws Exception {
		// Skips the test where Desktop can browse, since then a browser opens instead of the
		// dialog.
		assumeTrue(!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
		Thread open = clickTrayItem(0);
		JDialog dialog = Screens.showing(JDialog.class);
		assertEquals("http://localhost:" + port, Screens.find(dialog, JTextField.class).get(0).getText());
		Screens.find(dialog, JButton.class).get(0).doClick();
		open.join(5000);
	}

	@Test
	public void exitAsksFirstWhileAnUpdateDownloads() throws Exception {
		// Marks an update download as running, so that Exit asks first.
		application.notifyTrayAboutDownload(true);
		Thread exit = clickTrayItem(3);
		JDialog question = Screens.showing(JDialog.class);
		// The second button's answer must let the click's thread finish within the 5-second join.
		Screens.find(question, JButton.class).get(1).doClick();
		exit.join(5000);

		assertFalse(exit.isAlive());
		application.notifyTrayAboutDownload(false);
	}

	/**
	 * Clicks the item of the tray menu on a thread of its own, since the dialogs it shows block.
	 */
	private static Thread clickTrayItem(final int item) {
		final PopupMenu menu = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu();
		Thread click = new Thread() {
			public void run() {
				// Calls the item's first action listener directly with a null event, so that
				// listener must not rely on the event.
				menu.getItem(item).getActionListeners()[0].actionPerformed(null);
			}
		};
		click.start();
		return click;
	}

	private static List<String> labels(PopupMenu menu) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			labels.add(menu.getItem(i).getLabel());
		}
		return labels;
	}
}
