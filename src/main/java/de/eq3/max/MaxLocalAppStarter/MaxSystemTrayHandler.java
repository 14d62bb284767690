/*
 * Manages the application's system tray presence through two tray icons that are swapped in and
 * out. The loading icon offers only Exit. The running icon offers open-in-browser, an optional
 * system profiler, proxy configuration and Exit. Application switches icons through
 * changeToStarting and changeToStarted, and pushes the update-download flag through the Observer
 * callback, which the Exit action checks before quitting. repaintMenuItems relabels items by
 * position, so it must follow the order in which the constructor adds them.
 */
package de.eq3.max.MaxLocalAppStarter;

import de.eq3.max.MaxLocalAppStarter.gui.BugReportWizard;
import de.eq3.max.MaxLocalAppStarter.gui.Messages;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MaxSystemTrayHandler implements Observer {

	private TrayIcon runningTrayIcon;
	private TrayIcon loadingTrayIcon;
	private SystemTray tray;
	private String serverUrl;
	/**
	 * Written by update when Application reports a download, and read by the Exit listener to
	 * decide whether to ask before quitting.
	 */
	private boolean backgroundProcessRunning = false;
	/**
	 * Kept because the running menu's item positions depend on whether the profiler item was
	 * added.
	 */
	private boolean systemProfilerItem;

	/**
	 * The running menu is built in the order open-in-browser, system profiler (only if enabled),
	 * configure proxy, Exit; the loading menu holds only Exit. Only the loading icon is added to
	 * the tray here.
	 */
	public MaxSystemTrayHandler(
			ActionListener configureProxyActionListener,
			String serverUrlPara) {
		this.serverUrl = serverUrlPara;
		tray = SystemTray.getSystemTray();

		ActionListener exitListener = initializeExitListener();
		ActionListener startMaxActionListener = initializeStartMaxListener();
		ActionListener systemProfilerListener = initializeSystemProfilerListener();

		// Both icons use the same image scaled to 16x16; setImageAutoSize later fits it to the
		// tray's own icon size.
		Image imageStarted = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("trayIcon.gif")).getScaledInstance(16, 16, Image.SCALE_SMOOTH);
		Image imageLoading = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("trayIcon.gif")).getScaledInstance(16, 16, Image.SCALE_SMOOTH);

		//started popup menu with onclick listener
		PopupMenu startedPopup = new PopupMenu();
		MenuItem itemExitAfterStart = new MenuItem(
				Messages.getString("MaxSystemTrayHandler.Exit"));
		itemExitAfterStart.addActionListener(exitListener);
		MenuItem itemOpenInBrowser = new MenuItem(
				Messages.getString("MaxSystemTrayHandler.OpenInBrowser"));
		itemOpenInBrowser.addActionListener(startMaxActionListener);
		startedPopup.add(itemOpenInBrowser);
		// Read once here; a later settings change does not add or remove the item.
		systemProfilerItem = SettingsProvider.getApplicationSettings().isTraySystemProfilerEnabled();
		if(systemProfilerItem){
			MenuItem itemSystemProfiler = new MenuItem(
					Messages.getString("MaxSystemTrayHandler.SystemProfiler"));
			itemSystemProfiler.addActionListener(systemProfilerListener);
			startedPopup.add(itemSystemProfiler);
		}
		MenuItem itemConfigureProxy = new MenuItem(
				Messages.getString("MaxSystemTrayHandler.ConfigureProxy"));
		itemConfigureProxy.addActionListener(configureProxyActionListener);
		startedPopup.add(itemConfigureProxy);
		startedPopup.add(itemExitAfterStart);

		//loading popup menu with onclick listener
		PopupMenu loadingPopup = new PopupMenu();
		MenuItem itemExitWhileLoading = new MenuItem(
				Messages.getString("MaxSystemTrayHandler.Exit"));
		itemExitWhileLoading.addActionListener(exitListener);
		loadingPopup.add(itemExitWhileLoading);


		runningTrayIcon = new TrayIcon(imageStarted, Messages
				.getString("MaxSystemTrayHandler.TrayStarted"), startedPopup);
		loadingTrayIcon = new TrayIcon(imageLoading, Messages
				.getString("MaxSystemTrayHandler.TrayStarting"), loadingPopup);

		runningTrayIcon.setImageAutoSize(true);
		loadingTrayIcon.setImageAutoSize(true);

		try {
			// If the tray refuses the icon, the error is only logged and construction finishes.
			tray.add(loadingTrayIcon);
		} catch (AWTException e) {
			System.err.println(Messages
					.getString("MaxSystemTrayHandler.ErrorTrayIcon"));
		}
	}

	/**
	 * Opens the server URL in the default browser. An IOException or an unsupported desktop falls
	 * back to a dialog with the URL, while a malformed URL does nothing.
	 */
	private ActionListener initializeStartMaxListener() {
		ActionListener startMaxActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Desktop.getDesktop().browse(new URI(serverUrl));
				} catch (IOException e1) {
					showServerUrl();
				} catch (URISyntaxException e1) {
				} catch (UnsupportedOperationException e1) {
					showServerUrl();
				}
			}
		};
		return startMaxActionListener;
	}

	/**
	 * Shows the address of the server to copy, where no browser could be opened at it
	 */
	private void showServerUrl() {
		JOptionPane.showMessageDialog(null, new JTextField(serverUrl),
				Messages.getString("MaxSystemTrayHandler.OpenInBrowser"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Each click constructs a new BugReportWizard.
	 */
	private ActionListener initializeSystemProfilerListener() {
		ActionListener systemProfilerListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new BugReportWizard();
			}
		};
		return systemProfilerListener;
	}

	/**
	 * While a download is flagged, the user must confirm. Option index 0 ("Ja"/"Yes") equals
	 * YES_OPTION and exits with status 0. "No", or closing the dialog (-1), keeps the application
	 * running. Without a download, it exits at once.
	 */
	private ActionListener initializeExitListener() {
		ActionListener exitListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("backgroundProcessRunning: " + backgroundProcessRunning);
				if (backgroundProcessRunning) {
					// ask before exiting while an update download is running
					String userLanguage = SettingsProvider.getApplicationSettings().getLocale();
					int n = 1;
					if (userLanguage.startsWith("de")) {
						Object[] options = {"Ja", "Nein"};
						n = JOptionPane.showOptionDialog(null,
								"<html>Es l\u00e4uft noch der Download des Updates. Wenn Sie Beenden, " +
										"<br>m\u00fcssen Sie den Download beim n\u00e4chsten " +
										"Start noch einmal durchf\u00fchren!" +
										"<br>M\u00f6chten Sie die Anwendung beenden?</html>",
								"Hinweis",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]);

					} else {
						Object[] options = {"Yes", "No"};
						n = JOptionPane.showOptionDialog(null,
								"<html>The download of the update is still in progress. If you" +
										"<br>exit now, the download will be restarted! Do you want to quit?</html>",
								"Notice",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]);
					}
					if (n == JOptionPane.YES_OPTION) {
						System.exit(0);
					}
				} else {
					System.exit(0);
				}
			}
		};
		return exitListener;
	}

	/**
	 * getTrayIcons returns only icons this application added, so index 0 is whichever icon is
	 * showing; it is replaced by the running icon.
	 */
	public void changeToStarted() {
		if (SystemTray.isSupported()) {
			try {
				tray.remove(tray.getTrayIcons()[0]); // remove icon "loading"
				tray.add(runningTrayIcon); // add icon "running"
			} catch (AWTException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the icon currently shown with the loading icon, the reverse of changeToStarted.
	 */
	public void changeToStarting() {
		if (SystemTray.isSupported()) {
			try {
				tray.remove(tray.getTrayIcons()[0]); // remove current icon
				tray.add(loadingTrayIcon); // add icon "loading"
			} catch (AWTException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Relabels by position after a locale change. With the profiler item, the running menu is 0
	 * open, 1 profiler, 2 proxy, 3 Exit; without it, 0 open, 1 proxy, 2 Exit.
	 */
	public void repaintMenuItems() {
		runningTrayIcon.setToolTip(Messages
				.getString("MaxSystemTrayHandler.TrayStarted"));
		loadingTrayIcon.setToolTip(Messages
				.getString("MaxSystemTrayHandler.TrayStarting"));
		MenuItem itemExitWhileLoading = loadingTrayIcon.getPopupMenu().getItem(
				0);
		itemExitWhileLoading.setLabel(Messages
				.getString("MaxSystemTrayHandler.Exit"));
		MenuItem itemOpenInBrowser = runningTrayIcon.getPopupMenu().getItem(0);
		itemOpenInBrowser.setLabel(Messages
				.getString("MaxSystemTrayHandler.OpenInBrowser"));
		if(systemProfilerItem){
			MenuItem itemSystemProfiler = runningTrayIcon.getPopupMenu().getItem(
					1);
			itemSystemProfiler.setLabel(Messages
					.getString("MaxSystemTrayHandler.SystemProfiler"));
			runningTrayIcon.getPopupMenu().getItem(2).setLabel(Messages
					.getString("MaxSystemTrayHandler.ConfigureProxy"));
			MenuItem itemExitAfterStart = runningTrayIcon.getPopupMenu().getItem(
					3);
			itemExitAfterStart.setLabel(Messages
					.getString("MaxSystemTrayHandler.Exit"));
		}else{
			runningTrayIcon.getPopupMenu().getItem(1).setLabel(Messages
					.getString("MaxSystemTrayHandler.ConfigureProxy"));
			MenuItem itemExitAfterStart = runningTrayIcon.getPopupMenu().getItem(
					2);
			itemExitAfterStart.setLabel(Messages
					.getString("MaxSystemTrayHandler.Exit"));
		}
	}

	/**
	 * The argument is the Boolean sent by Application.notifyTrayAboutDownload; the cast unboxes
	 * it, so any other argument type would throw.
	 */
	public void update(Observable o, Object arg) {
		System.out.println("incoming state change from observable: " + arg);
		backgroundProcessRunning = (Boolean)arg;
	}
}
