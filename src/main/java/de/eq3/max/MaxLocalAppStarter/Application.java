/*
 * Launches the local web application. It checks over HTTP for an instance already running, picks a
 * usable port, applies proxy settings and shows a tray icon. It then starts an embedded Jetty
 * server that deploys the webapp folder next to the code's location, and opens the browser at it.
 * run drives this sequence either directly or after the splash screen's task button is pressed.
 * startServer relies on maxThread already existing. When a tray handler is created, it observes
 * this object for download-state changes. Edits to the settings file reach fileChanged through the
 * FileMonitor registration, which reloads the locale and the tray labels.
 */
package de.eq3.max.MaxLocalAppStarter;

import de.eq3.max.File.FileChangeListener;
import de.eq3.max.File.FileMonitor;
import de.eq3.max.MaxLocalAppStarter.exceptions.ApplicationAlreadyRunningException;
import de.eq3.max.MaxLocalAppStarter.exceptions.NoFreePortsFoundException;
import de.eq3.max.MaxLocalAppStarter.gui.InteractiveSplash;
import de.eq3.max.MaxLocalAppStarter.gui.Messages;
import de.eq3.max.MaxLocalAppStarter.gui.ProxySettingsWindow;
import de.eq3.max.al.local.core.settings.ProxySettings;
import de.eq3.max.al.local.core.settings.ServerSettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.SplashScreen;
import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;
import java.util.Observable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.deployer.WebAppDeployer;

public class Application extends Observable implements FileChangeListener {

	/**
	 * Stays null when the platform has no system tray, so every use of it is guarded.
	 */
	private MaxSystemTrayHandler systemTrayHandler;
	private Server server;
	private ProxySettings currentProxySettings;
	private ServerSettings serverSettings;
	private MaxThread maxThread;
	private boolean isSplashEnabled;

	/**
	 * A failure to set the Nimbus look and feel is only printed; the default look is used instead.
	 */
	public static void main(String[] args) throws Exception {

		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
			UIManager.put("control", Color.WHITE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		//Check if already an instance is running
		InstanceLock lock = new InstanceLock();
		// Only a message is printed here and start-up continues; duplicate instances are actually
		// handled in run by the HTTP probe.
		if (lock.isAppActive()) {
			System.out.println("already running an instance of this program");
		}
		
		Application app = new Application();
		app.run();

	}

	/**
	 * The order matters: maxThread must exist before startServer calls setServer on it, and
	 * serverSettings must be loaded before the port probe reads it.
	 */
	public void run() throws Exception {
		
		//create new filemonitor to check the settings file for changes
		FileMonitor.getInstance().addFileChangeListener(
				this,
				SettingsProvider.getSettingsFile(
						SettingsProvider.getApplicationSettings())
						.getAbsolutePath(), 5000);
		
		// Sets the JVM default locale from the settings, so later locale-dependent lookups use the
		// configured language.
		String localeString = SettingsProvider.getApplicationSettings().getLocale(); 
		Locale.setDefault(new Locale(localeString));

		maxThread = new MaxThread();
		// Registered as a shutdown hook, so on JVM exit the thread closes the splash and stops
		// whatever server was handed to it.
		Runtime.getRuntime().addShutdownHook(maxThread);

		initializeServerSettings();
		isSplashEnabled = SettingsProvider.getApplicationSettings().isInteractiveSplashEnabled();
		
		try {
			// The probe throws if something answers on the configured port. In that case the
			// running instance is opened in the browser, a notice is shown and the process exits
			// with status 1.
			ApplicationRunningChecker.checkRunningApplication(serverSettings
					.getPort());
		} catch (ApplicationAlreadyRunningException e1) {
			System.err.println("Application is already running");
			
			
			try {
				Desktop.getDesktop().browse(new URI(getLocalServerAddress()));
			} catch (IOException ioe) {
				displayDialogWithAppURL();
			}catch(UnsupportedOperationException uoe){
				displayDialogWithAppURL();
			}catch(SecurityException se){
				displayDialogWithAppURL();
			}
			
			String userLanguage = SettingsProvider.getApplicationSettings().getLocale();
			// A prefix test, so both "de" and "de_DE" get the German dialog title.
			if (userLanguage.startsWith("de")) {
				JOptionPane.showMessageDialog(null,
						Messages.getString("MaxLocalApplicationStarter.AlreadyRunningInstance"),
						"Hinweis", JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(null,
						Messages.getString("MaxLocalApplicationStarter.AlreadyRunningInstance"),
						"Notice", JOptionPane.INFORMATION_MESSAGE);
			}
			
			System.exit(1);
		}

		try {
		// The long literals make the product long. Example: 7 swipe days gives a cutoff of now
		// minus 604,800,000 ms. Any failure while deleting is only logged and start-up continues.
		deleteLogsOlderThan(System.currentTimeMillis() - SettingsProvider.getApplicationSettings().getSwipeDays() * 24L * 60L * 60L * 1000L);
		}catch (Exception e){
			System.err.println("Could not delete log files");
		}

		// With the interactive splash, the real start-up waits until the user presses the splash's
		// task button. That work runs on the Swing event thread, and its exceptions are printed
		// rather than propagated.
		if (isSplashEnabled) {
			final InteractiveSplash splash = new InteractiveSplash();
			splash.setApplication(this);

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					splash.createAndShow();
					splash.getTaskButton().addActionListener(
							new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									getNewPortIfNecessary();
									initializeProxySettings();
									initializeSystemTray();
									try {
										splash.setStateToLoading();
										startServer();
										splash.setStateToFinishedLoading();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
				}
			});
		} else {
			// Without the interactive splash, the same sequence runs directly. Afterwards the JVM
			// start-up splash image, if one was shown, is closed.
			getNewPortIfNecessary();
			initializeProxySettings();
			initializeSystemTray();
			startServer();
			SplashScreen splashScreen = SplashScreen.getSplashScreen();
			if (splashScreen != null){
				SplashScreen.getSplashScreen().close();
			}
		}
	}

	/**
	 * A new port is chosen when none is stored or the stored one cannot be bound. If ten random
	 * tries fail, the user is asked for a port. A non-numeric entry, or a cancelled dialog (null),
	 * makes parseInt throw NumberFormatException.
	 */
	private void getNewPortIfNecessary() {
		if (serverSettings.getPort() == null
				|| !PortFactory.checkPortAvailable(serverSettings.getPort())) {
			System.out.println("Server Settings nicht gesetzt. Hole neuen Port.");

			int port = 0;
			try {
				port = PortFactory.getFreePort();
			} catch (NoFreePortsFoundException e) {
				String response = JOptionPane.showInputDialog(null,
						Messages.getString("MaxLocalApplicationStarter.PleaseEnterAFreePort"),
						Messages.getString("MaxLocalApplicationStarter.PortInput"), JOptionPane.QUESTION_MESSAGE);
				port = Integer.parseInt(response);
			}
			System.out.println("Setze neuen Port.");
			setServerPort(port);
		}
		System.out.println("Port holen beendet.");
	}

	/**
	 * Stores the port as a string and saves the settings immediately, so the next start reuses it.
	 */
	private void setServerPort(int port) {
		serverSettings.setPort(new Integer(port).toString());
		SettingsProvider.saveSettings(serverSettings, "");
	}

	public void initializeServerSettings() throws NoFreePortsFoundException {
		serverSettings = SettingsProvider.getServerSettings();
	}

	private void initializeProxySettings() {
		currentProxySettings = SettingsProvider.getProxySettings();
		setProxy();
	}

	/**
	 * Registering the handler as an observer is what lets notifyTrayAboutDownload reach the tray's
	 * Exit action.
	 */
	private void initializeSystemTray() {
		if (SystemTray.isSupported()) {
			systemTrayHandler = new MaxSystemTrayHandler(
					getConfigureProxyActionListener(), getLocalServerAddress());
			System.out.println("Application added SystemTrayHandler as observer");
			addObserver(systemTrayHandler);
		}
	}

	public void notifyTrayAboutDownload(boolean downloading) {
		// Observable.notifyObservers does nothing unless setChanged was called first. The boolean
		// is autoboxed to the Boolean that the tray's update method casts.
		setChanged();
		System.out.println("state changed to download active: " + downloading + "; notify observer");
		notifyObservers(downloading);
	}

	/**
	 * Resolves the directory holding this class's code source and expects webapp and
	 * webdefault.xml beside it. Example: code at /opt/max/app.jar gives /opt/max/webapp and
	 * /opt/max/webdefault.xml.
	 */
	public void startServer() throws Exception {

		try {
			server = new Server(Integer.parseInt(serverSettings.getPort()));

			// Handed to the shutdown hook before starting, so a JVM exit during or after start-up
			// stops this server.
			maxThread.setServer(server);

			changeToLoading();
			// main pfad ermitteln

			File source = null;

			Class klasse = this.getClass();
			System.out.println("classname : " + klasse.getName());

			URL sourceURL = klasse.getProtectionDomain().getCodeSource()
					.getLocation();
			System.out.println("URL: " + sourceURL);

			try {
				// Going through URI decodes escapes such as %20 in the path. A URL that is not a
				// valid URI falls back to its raw path.
				URI sourceURI = new URI(sourceURL.toString());
				source = new File(sourceURI);

				// Pfad des Jars ermittelt
				System.out.println("File : " + source.getAbsolutePath());
				System.out.println("Pfad: " + source.getParent());
			} catch (URISyntaxException urise) {
				source = new File(sourceURL.getPath());
			}
			
			String pathToWAR = source.getParent() + File.separator
					+ "webapp";

			String defaultsDescriptor = source.getParent() + File.separator + "webdefault.xml";
			// Every entry in the webapp folder is deployed as a context. Extract unpacks WAR
			// files, and parent-loader priority false makes web-app classes load before the
			// container's.
			WebAppDeployer deployer = new WebAppDeployer();
			deployer.setContexts(server);
			deployer.setWebAppDir(pathToWAR);
			deployer.setExtract(true);
			deployer.setParentLoaderPriority(false);
			deployer.setDefaultsDescriptor(defaultsDescriptor);
			deployer.start();

			server.setStopAtShutdown(true);

			server.start();

			// Switches the tray to the running icon only if Jetty reports it started.
			changeToStarted();

			try {
				// If the desktop cannot open a browser, a small window with the URL to copy is
				// shown instead.
				Desktop.getDesktop().browse(new URI(getLocalServerAddress()));
			} catch (IOException ioe) {
				displayDialogWithAppURL();
			}catch(UnsupportedOperationException uoe){
				displayDialogWithAppURL();
			}catch(SecurityException se){
				displayDialogWithAppURL();
			}

		} catch (BindException e) {
			// BindException means the port was taken by the time Jetty bound it. Pressing OK or
			// closing the dialog exits with status 1.
			int result = JOptionPane.showConfirmDialog(null,
					Messages
							.getString("MaxLocalApplicationStarter.ServerAlreadyRunningOnPort")
							+ " (" + serverSettings.getPort() + "). "
							+ Messages
									.getString("MaxLocalApplicationStarter.ShutdownMessage"),
					Messages
							.getString("MaxLocalApplicationStarter.TitlePortsOccupied"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			if (result == JOptionPane.OK_OPTION
					|| result == JOptionPane.CLOSED_OPTION) {
				System.exit(1);
			}
		} catch (Exception e) {
			// Any other failure is shown and rethrown. In the splash path the button listener
			// prints it; in the direct path it propagates out of run.
			JOptionPane.showMessageDialog(null, e.toString(),
					Messages.getString("MaxLocalApplicationStarter.ServerNotStarted"), JOptionPane.ERROR_MESSAGE);
			throw e;
		}
	}

	private void changeToStarted() {
		if (server.isStarted() && systemTrayHandler != null) {
			systemTrayHandler.changeToStarted();
		}
	}

	private void changeToLoading() {
		if (systemTrayHandler != null) {
			systemTrayHandler.changeToStarting();
		}
	}

	/**
	 * Only settings confirmed in the window replace the current ones; they are then applied to the
	 * system properties and saved.
	 */
	private void configureProxy() {
		final ProxySettingsWindow proxySettingsWindow = new ProxySettingsWindow(
				currentProxySettings);

		proxySettingsWindow.showDialog();

		if (proxySettingsWindow.isOkay()) {
			currentProxySettings = proxySettingsWindow.getProxySettings();
			setProxy();
			saveProxy();
		}
	}

	private void saveProxy() {
		SettingsProvider.saveSettings(currentProxySettings, "");
	}

	/**
	 * Sets the JVM-wide HTTP proxy properties, which HttpURLConnection reads. When the proxy is
	 * deactivated, host and port are set to empty strings.
	 */
	private void setProxy() {
		
		System.setProperty("http.proxySet", new Boolean(currentProxySettings
				.isActivated()).toString());
		System.setProperty("http.proxyHost",
				currentProxySettings.isActivated() ? currentProxySettings
						.getHostName() : "");
		System.setProperty("http.proxyPort",
				currentProxySettings.isActivated() ? currentProxySettings
						.getPort() : "");
	}

	private ActionListener getConfigureProxyActionListener() {
		ActionListener configureProxyActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				configureProxy();
			}
		};
		return configureProxyActionListener;
	}

	private String getLocalServerAddress() {
		return "http://localhost:" + serverSettings.getPort();
	}

	/**
	 * Called by FileMonitor for the settings file registered in run, which is polled every 5000
	 * ms. The file name is not used; locale, messages and tray labels are all refreshed.
	 */
	public void fileChanged(String fileName) {
		String localeString = SettingsProvider.getApplicationSettings().getLocale(); 
		Locale.setDefault(new Locale(localeString));
		Messages.Reload();
		if (systemTrayHandler != null) {
			systemTrayHandler.repaintMenuItems();
		}
	}

	/**
	 * Deletes files in the user's .MAX/logs folder whose modification time is not newer than the
	 * cutoff. A missing folder makes list return null, so nothing happens, and deleteQuietly
	 * ignores individual failures.
	 */
	public void deleteLogsOlderThan(final long cutoff) {
		String logFileFolder = IConstants.USER_HOME_TEMP_DATA
				+ File.separator + IConstants.LOG_FOLDER;
		if (logFileFolder != null && logFileFolder.length() > 0) {
			File logDirectory = new File(logFileFolder);
			String[] files = logDirectory.list(new AgeFileFilter(cutoff));
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					FileUtils.deleteQuietly(new File(logFileFolder
							+ File.separator + files[i]));
				}
			}
		}
	}
	
	/**
	 * German text is used only when the locale string equals "de" ignoring case, so "de_DE" gets
	 * the English text. The URL sits in a text field so it can be selected and copied.
	 */
	private void displayDialogWithAppURL(){
		String locale = SettingsProvider.getApplicationSettings().getLocale();
		final JFrame frame = new JFrame();
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = new JLabel();
		JTextField text = new JTextField();
		
		if(locale.equalsIgnoreCase("de")){
			label.setText("<html>Der Standardbrowser konnte nicht " +
					"automatisch ge\u00f6ffnet werden.<br>Bitte kopieren Sie die folgende " +
					"URL in Ihren Browser:</html>" );
		}else{
			label.setText("No default browser, please copy and paste this URL " +
					"to your browser:" );
		}
		panel.add(label, BorderLayout.NORTH);
		
		text.setText(getLocalServerAddress());
		
		panel.add(text, BorderLayout.SOUTH);
		
		frame.getContentPane().add(panel);
		frame.setSize(new Dimension(400,80));
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
