/*
 * Shows a borderless startup window from which the user launches the application, while a
 * SwingWorker checks for updates and can download them in the background. createAndShow builds the
 * window, disables its controls and starts the worker. doInBackground asks VersionChecker for
 * version and digest data and updates the lower status label. If the user agrees, it queues each
 * changed or new file on a DownloadManager, one at a time. setStateToLoading and
 * setStateToFinishedLoading bracket the server start: they pause and resume the current download,
 * relabel the button, and switch STATUS to running so the close icon hides the window instead of
 * exiting. Visible text follows the prefix of the configured locale, falling back to English.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

import de.eq3.max.MaxLocalAppStarter.Application;
import de.eq3.max.MaxLocalAppStarter.support.MessagingService;
import de.eq3.max.MaxLocalAppStarter.update.DigestFile;
import de.eq3.max.MaxLocalAppStarter.update.Download;
import de.eq3.max.MaxLocalAppStarter.update.DownloadManager;
import de.eq3.max.MaxLocalAppStarter.update.VersionChecker;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * Runs its check on a worker thread via SwingWorker. doInBackground returns null on every path, so
 * the result only matters for any exception that done() rethrows through get().
 */
public class InteractiveSplash extends SwingWorker<String, Object> {

    /**
     * Top-level window without decorations that holds the whole splash. After launch, the close
     * icon hides it rather than disposing it.
     */
    private JWindow frame;
    /**
     * Holds only the task button. Both state methods clear it and re-add the button before
     * relabeling.
     */
    private JPanel centerButtonPanel;
    private JButton taskButton;
    private JProgressBar progress;
    /**
     * Bottom status line. The worker rewrites it with the check result, the download progress text
     * and the final outcome.
     */
    private JLabel lower;
    private ImageIcon lowerIcon;
    private Image lowerImage;
    /**
     * Icon label in the top right corner that acts as the close or minimize control. Its enabled
     * flag gates the click handler.
     */
    private JLabel closeLabel;

    /**
     * Created by the worker only when the user accepts a download, and null until then, which both
     * state methods check. Volatile because the event thread reads it to pause and resume the
     * download the worker started.
     */
    private volatile DownloadManager manager;

    /**
     * Empty padding of 50 pixels top and bottom and 30 left and right, shared by the upper and
     * lower labels.
     */
    private Border paddingBorder = BorderFactory.createEmptyBorder(50, 30, 50, 30);

    /**
     * Lifecycle flag read by the click handler and the worker. It holds STATE_WAITING until
     * setStateToFinishedLoading sets STATE_RUNNING, and it is volatile because those run on
     * different threads.
     */
    private volatile int STATUS;
    private int STATE_WAITING = 0;
    private int STATE_RUNNING = 1;

    /**
     * Read once when the splash is constructed. Every text branch tests its prefix: a locale
     * beginning with "fr" picks French, and anything unmatched falls through to English.
     */
    private String USER_LANGUAGE = SettingsProvider.getApplicationSettings().getLocale();

    /**
     * Optional. When set, the worker tells it when downloads start and end, so it has to be set
     * before the worker reaches the download phase.
     */
    private Application application;

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Creates every component the other methods use, so it has to run before them. It ends by
     * showing the window and starting the background worker.
     */
    public void createAndShow() {

        // Switches to the Nimbus look and feel with a white control color. If that fails, the
        // exception is printed and the current look and feel stays.
        try {
            UIManager.setLookAndFeel(
                    "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
            UIManager.put("control", Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        frame = new JWindow();
        frame.setBackground(Color.WHITE);
        frame.setLayout(new BorderLayout());

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBackground(Color.WHITE);

        // The main image, loaded relative to this class's package, fills the center, with the
        // button row below it.
        ImageIcon icon = new ImageIcon(getClass().getResource("resources/max.png"));
        JLabel label = new JLabel(icon);
        label.setBackground(Color.WHITE);
        centerPanel.add(label, BorderLayout.CENTER);

        centerButtonPanel = new JPanel();
        centerButtonPanel.setBackground(Color.WHITE);

        //depending on the language set the text for the button
        if (USER_LANGUAGE.startsWith("de")) {
            taskButton = new JButton("   Anwendung im Browser starten   ");
        } else if (USER_LANGUAGE.startsWith("en")) {
            taskButton = new JButton("         Start application        ");
        } else if (USER_LANGUAGE.startsWith("pl")) {
            taskButton = new JButton("         Uruchom aplikacj\u0119        ");
        } else if (USER_LANGUAGE.startsWith("it")) {
            taskButton = new JButton("      Avviare l'applicazione      ");
        } else if (USER_LANGUAGE.startsWith("nl")) {
            taskButton = new JButton("         Start applicatie         ");
        } else if (USER_LANGUAGE.startsWith("fr")) {
            taskButton = new JButton("    Lancement de l'application    ");
        } else {
            taskButton = new JButton("         Start application        ");
        }

        // The empty 12-pixel top and bottom border sets the button's height. The spaces padded
        // into each label text keep the button widths close across languages.
        taskButton.setFont(new Font("SanSerif", Font.BOLD, 13));        
        taskButton.setBorder(BorderFactory.createEmptyBorder(12, 2, 12, 2));
        taskButton.setBorderPainted(true);
        taskButton.setContentAreaFilled(true);

        progress = new JProgressBar();
        progress.setBorder(BorderFactory.createMatteBorder(11, 2, 11, 2, Color.WHITE));
        progress.setIndeterminate(true);

        centerButtonPanel.add(taskButton);
        centerPanel.add(centerButtonPanel, BorderLayout.SOUTH);

        ImageIcon upperIcon = new ImageIcon(getClass().getResource("resources/chat.png"));
        Image upperImage = upperIcon.getImage();
        // A width of 22 with a height of -1 scales the icon to 22 pixels wide and keeps its aspect
        // ratio. The same pattern is used for every icon below.
        upperIcon = new ImageIcon(upperImage.getScaledInstance(22, -1, Image.SCALE_SMOOTH));

        // The top message comes from MessagingService for the configured locale. A null result
        // means there is no message to show.
        MessagingService messaging = new MessagingService();
        String localizedMessage = messaging.getMessageForLocale(SettingsProvider.getApplicationSettings().getLocale());

        paddingBorder = BorderFactory.createEmptyBorder(50, 30, 50, 30);
        JLabel upper = new JLabel();
        upper.setBorder(paddingBorder);

        // Both branches replace the label created just above with the same font, padding and a
        // preferred size of 410 by 40. They differ only in text and icon: a single space keeps the
        // row's height when there is no message.
        if (localizedMessage != null) {
            upper = new JLabel(localizedMessage, upperIcon, JLabel.LEADING);
            upper.setFont(new Font("SanSerif", Font.BOLD, 12));
            upper.setBorder(paddingBorder);
            upper.setBackground(Color.WHITE);
            upper.setSize(new Dimension(410, 30));
            upper.setPreferredSize(new Dimension(410, 40));
        } else {
            upper = new JLabel(" ");
            upper.setFont(new Font("SanSerif", Font.BOLD, 12));
            upper.setBorder(paddingBorder);
            upper.setBackground(Color.WHITE);
            upper.setSize(new Dimension(410, 30));
            upper.setPreferredSize(new Dimension(410, 40));
        }

        // The lower label starts with the connect icon and a searching text. The worker replaces
        // both once the version check finishes.
        lowerIcon = new ImageIcon(getClass().getResource("resources/connect.png"));
        Image lowerImage = lowerIcon.getImage();
        lowerIcon = new ImageIcon(lowerImage.getScaledInstance(22, -1, Image.SCALE_SMOOTH));

        if (USER_LANGUAGE.startsWith("de")) {
            lower = new JLabel("Suche nach Updates l\u00e4uft...", lowerIcon, JLabel.LEADING);
        } else if (USER_LANGUAGE.startsWith("en")) {
            lower = new JLabel("Searching for updates...", lowerIcon, JLabel.LEADING);
        } else if (USER_LANGUAGE.startsWith("pl")) {
            lower = new JLabel("Wyszukiwanie aktualizacji...", lowerIcon, JLabel.LEADING);
        } else if (USER_LANGUAGE.startsWith("it")) {
            lower = new JLabel("Ricerca di aggiornamenti...", lowerIcon, JLabel.LEADING);
        } else if (USER_LANGUAGE.startsWith("nl")) {
            lower = new JLabel("Zoeken naar updates...", lowerIcon, JLabel.LEADING);
        } else if (USER_LANGUAGE.startsWith("fr")) {
            lower = new JLabel("Recherche de mises \u00e0 jour...", lowerIcon, JLabel.LEADING);
        } else {
            lower = new JLabel("Searching for updates...", lowerIcon, JLabel.LEADING);
        }

        lower.setFont(new Font("SanSerif", Font.BOLD, 11));
        lower.setBorder(paddingBorder);
        lower.setBackground(Color.WHITE);
        lower.setSize(new Dimension(420, 60));
        lower.setPreferredSize(new Dimension(420, 90));

        JPanel notificationPanel = new JPanel(new BorderLayout());
        ImageIcon closeIcon = new ImageIcon(getClass().getResource("resources/cancel.png"));
        Image closeImage = closeIcon.getImage();
        closeIcon = new ImageIcon(closeImage.getScaledInstance(12, -1, Image.SCALE_SMOOTH));
        // The text is a single space with the icon trailing it. setStateToFinishedLoading later
        // gives this label the minimize icon and a tooltip.
        closeLabel = new JLabel(" ", closeIcon, JLabel.TRAILING);

        //registration for tooltips
        STATUS = STATE_WAITING;
        // STATUS is set to waiting just above, before the click handler or the worker can read it.
        // The tooltip is registered now but gets text only after launch. The delays (shown at
        // once, dismissed after 15 seconds) go to the shared ToolTipManager, so they apply to
        // every tooltip in the process.
        ToolTipManager.sharedInstance().registerComponent(closeLabel);
        ToolTipManager.sharedInstance().setInitialDelay(0);
        ToolTipManager.sharedInstance().setDismissDelay(15000);

        // Only clicks matter. While the label is disabled nothing happens. While waiting, before
        // launch, a click ends the JVM. After setStateToFinishedLoading it only hides the window
        // and leaves the process running.
        closeLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (closeLabel.isEnabled()) {
                    if (STATUS == STATE_WAITING) {
                        System.exit(0);
                    } else {
                        frame.setVisible(false);
                    }
                }
            }

            // The remaining callbacks are required by MouseListener and do nothing.
            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
        notificationPanel.setBackground(Color.WHITE);
        notificationPanel.add(upper, BorderLayout.CENTER);
        notificationPanel.add(closeLabel, BorderLayout.EAST);

        // Layout: notification row to the north, image and button in the center, status line to
        // the south.
        Container container = frame.getContentPane();
        container.setBackground(Color.WHITE);

        container.add(centerPanel, BorderLayout.CENTER);
        container.add(notificationPanel, BorderLayout.NORTH);
        container.add(lower, BorderLayout.SOUTH);

        // Fixed at 440 by 300 pixels and centered on screen, since null is passed to
        // setLocationRelativeTo.
        frame.setSize(new Dimension(440, 300));
        frame.setMaximumSize(new Dimension(440, 300));
        frame.setPreferredSize(new Dimension(440, 300));
        frame.setLocationRelativeTo(null);

        frame.setVisible(true);

        // Both controls stay disabled until the worker reaches a result, so the user cannot launch
        // or quit while VersionChecker is queried. execute() schedules doInBackground on a worker
        // thread and returns at once.
        taskButton.setEnabled(false);
		closeLabel.setEnabled(false);
        this.execute();

    }

    /**
     * Exposes the button so the caller can attach the launch action, as main does.
     */
    public JButton getTaskButton() {
        return taskButton;
    }

    /**
     * Changes the look of the splashscreen after the user has clicked on
     * "Start" and the webserver is about to boot
     */
    public void setStateToLoading() {
        // Pauses any in-progress download while the server boots, and setStateToFinishedLoading
        // resumes it. A null manager means no download was started.
        if (manager != null && manager.getCurrentDownload() != null) {
            manager.getCurrentDownload().pause();
            System.out.println("Paused download of " + manager.getCurrentDownload().getUrl());
        }
        // Removing and re-adding the button, then revalidating, makes the panel lay itself out
        // again for the new text width.
        centerButtonPanel.removeAll();
        centerButtonPanel.add(taskButton);
        if (USER_LANGUAGE.startsWith("de")) {
            taskButton.setText("   Anwendung wird gestartet   ");
        } else if (USER_LANGUAGE.startsWith("en")) {
            taskButton.setText("   Application is launching   ");
        } else if (USER_LANGUAGE.startsWith("pl")) {
            taskButton.setText("     Aplikacja uruchamia      ");
        } else if (USER_LANGUAGE.startsWith("it")) {
            taskButton.setText("     Applicazione lancia      ");
        } else if (USER_LANGUAGE.startsWith("nl")) {
            taskButton.setText("     Applicatie lanceert      ");
        } else if (USER_LANGUAGE.startsWith("fr")) {
            taskButton.setText("        Demande lance         ");
        } else {
            taskButton.setText("   Application is launching   ");
        }
        // Disabled so the launch action cannot fire again while the server starts. STATUS stays
        // waiting, so a click on the close icon still exits.
        taskButton.setEnabled(false);
        centerButtonPanel.revalidate();
    }

    /**
     * Changes the look of the splashscreen after boot completed
     */
    public void setStateToFinishedLoading() {
        // Resumes the download paused by setStateToLoading, if there is one.
        if (manager != null && manager.getCurrentDownload() != null) {
            manager.getCurrentDownload().resume();
            System.out.println("Resuming download of " + manager.getCurrentDownload().getUrl());
        }

        centerButtonPanel.removeAll();
        centerButtonPanel.add(taskButton);

        if (USER_LANGUAGE.startsWith("de")) {
            taskButton.setText("   Anwendung ist gestartet   ");
        } else if (USER_LANGUAGE.startsWith("en")) {
            taskButton.setText("   Application is running    ");
        } else if (USER_LANGUAGE.startsWith("pl")) {
            taskButton.setText("     Aplikacja dzia\u0142a        ");
        } else if (USER_LANGUAGE.startsWith("it")) {
            taskButton.setText("  L'appl. \u00e8 in esecuzione    ");
        } else if (USER_LANGUAGE.startsWith("nl")) {
            taskButton.setText(" Toepassing wordt uitgevoerd ");
        } else if (USER_LANGUAGE.startsWith("fr")) {
            taskButton.setText(" L'appl. e.e.c. d'ex\u00e9cution  ");
        } else {
            taskButton.setText("   Application is running    ");
        }

        taskButton.setEnabled(false);
        centerButtonPanel.revalidate();
        // Swaps the close icon for a minimize icon scaled to 18 pixels wide. From here on, a click
        // hides the window.
        ImageIcon closeIcon = new ImageIcon(getClass().getResource("resources/minimize.png"));
        Image closeImage = closeIcon.getImage();
        closeIcon = new ImageIcon(closeImage.getScaledInstance(18, -1, Image.SCALE_SMOOTH));

        // The tray image URL is embedded as an img source in the HTML tooltip, and Swing's HTML
        // rendering loads the image from that URL.
        URL url = getClass().getResource("resources/tray.png");

        if (USER_LANGUAGE.startsWith("de")) {
            closeLabel.setToolTipText("<html><b>Beachten Sie bitte, dass MAX! verkleinert" +
                    "<br> in der Taskleiste weiter l\u00E4uft und dort" +
                    "<br> beendet werden muss!<br><br><center><img src=\"" + url + "\"/></center></html>");
        } else if (USER_LANGUAGE.startsWith("en")) {
            closeLabel.setToolTipText("<html><b>Please notice that MAX! runs iconified" +
                    "<br> in the taskbar and must be closed" +
                    "<br> there!<br><br><center><img src=\"" + url + "\"/></center></html>");
        } else if (USER_LANGUAGE.startsWith("pl")) {
            closeLabel.setToolTipText("<html><b>Prosz\u0119 zauwa\u017cy\u0107, \u017ce MAX! pracuje" +
                    "<br> zminimalizowany na pasku zada\u0144 i musi" +
                    "<br> by\u0107 tam zamkni\u0119te!<br><br><center><img src=\"" + url + "\"/></center></html>");
        } else if (USER_LANGUAGE.startsWith("it")) {
            closeLabel.setToolTipText("<html><b>Si prega di notare che MAX! corre a icona" +
                    "<br> nella barra delle applicazioni e" +
                    "<br> devono essere chiusi l\u00ec!<br><br><center><img src=\"" + url + "\"/></center></html>");
        } else if (USER_LANGUAGE.startsWith("nl")) {
            closeLabel.setToolTipText("<html><b>Let op MAX! loopt geminimaliseerd in de" +
                    "<br> taakbalk en er moet worden gesloten!<br><br><center><img src=\"" + url + "\"/></center></html>");
        } else if (USER_LANGUAGE.startsWith("fr")) {
            closeLabel.setToolTipText("<html><b>S'il vous pla\u00eet noter que MAX! pistes" +
                    "<br> iconifi\u00e9es dans la barre des t\u00e2ches et" +
                    "<br> doivent y \u00eatre ferm\u00e9s!<br><br><center><img src=\"" + url + "\"/></center></html>");
        } else {
            closeLabel.setToolTipText("<html><b>Please notice that MAX! runs iconified" +
                    "<br> in the taskbar and must be closed" +
                    "<br> there!<br><br><center><img src=\"" + url + "\"/></center></html>");
        }

        // Sets the shared "info" UI default to a white ColorUIResource before the new icon is
        // applied.
        UIManager.put("info", new ColorUIResource(Color.WHITE));
        closeLabel.setIcon(closeIcon);

        // From here the click handler hides the window instead of exiting. A worker that is still
        // running then leaves the task button disabled when it ends.
        STATUS = STATE_RUNNING;
    }

    /**
     * Stand-alone entry point that builds the splash on the event thread and simulates a launch.
     * The button runs both state changes back to back with no server in between, and no
     * Application is set, so no tray notices are sent.
     */
    public static void main(String[] args) {
        final InteractiveSplash splash = new InteractiveSplash();

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                splash.createAndShow();
                splash.getTaskButton().addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        System.out.println("Starting Server...");
                        splash.setStateToLoading();
                        splash.setStateToFinishedLoading();
                    }
                });
            }
        });
    }

    @Override
    protected String doInBackground() throws Exception {
        if (STATUS == STATE_WAITING) {
            System.out.println("Checking version...");

            //no update information available
            if (VersionChecker.getInstance().getLatestUpdateVersion() == null) {
                lowerIcon = new ImageIcon(getClass().getResource("resources/cancel.png"));
                lowerImage = lowerIcon.getImage();
                lowerIcon = new ImageIcon(lowerImage.getScaledInstance(22, -1, Image.SCALE_SMOOTH));
                lower.setIcon(lowerIcon);

                if (USER_LANGUAGE.startsWith("de")) {
                    lower.setText("Keine Aktualisierungsinformationen");
                } else if (USER_LANGUAGE.startsWith("en")) {
                    lower.setText("No update information available");
                } else if (USER_LANGUAGE.startsWith("pl")) {
                    lower.setText("Brak dost\u0119pnych aktualizacji");
                } else if (USER_LANGUAGE.startsWith("it")) {
                    lower.setText("Nessuna informazione aggiornamento disponibile");
                } else if (USER_LANGUAGE.startsWith("nl")) {
                    lower.setText("Geen update-informatie beschikbaar");
                } else if (USER_LANGUAGE.startsWith("fr")) {
                    lower.setText("Aucune information de mise \u00e0 jour disponible");
                } else {
                    lower.setText("No update information available");
                }

                Thread.sleep(1500);

                String currentVersion = VersionChecker.getInstance().getCurrentVersion();
                // The current version is appended in parentheses, so "1.2" becomes " (1.2)".
                // Nothing is appended when the version is unknown.
                currentVersion = (currentVersion != null) ? " (" + currentVersion + ")" : "";
                lowerIcon = new ImageIcon(getClass().getResource("resources/check-ok.png"));
                lowerImage = lowerIcon.getImage();
                lowerIcon = new ImageIcon(lowerImage.getScaledInstance(22, -1, Image.SCALE_SMOOTH));
                lower.setIcon(lowerIcon);

                if (USER_LANGUAGE.startsWith("de")) {
                    lower.setText("MAX! ist aktuell" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("en")) {
                    lower.setText("MAX! is up to date" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("pl")) {
                    lower.setText("MAX! jest aktualne" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("it")) {
                    lower.setText("MAX! \u00e8 aggiornato" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("nl")) {
                    lower.setText("MAX! up-to-date" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("fr")) {
                    lower.setText("MAX! est \u00e0 jour" + currentVersion);
                } else {
                    lower.setText("MAX! is up to date" + currentVersion);
                }

                // This branch returns early, so it repeats the enabling done at the end of the
                // method.
                taskButton.setEnabled(true);
				closeLabel.setEnabled(true);
				
                return null;

            }

            // When an update is available, both versions are printed. After 1.5 seconds the alert
            // icon and a fixed German availability text replace the status, and the controls are
            // enabled before the question is asked.
            if (VersionChecker.getInstance().isUpdateAvailable()) {
                System.out.println(VersionChecker.getInstance().getCurrentVersion() + " : " + VersionChecker.getInstance().getLatestUpdateVersion());
                Thread.sleep(1500);

                lowerIcon = new ImageIcon(getClass().getResource("resources/alert.png"));
                lowerImage = lowerIcon.getImage();
                lowerIcon = new ImageIcon(lowerImage.getScaledInstance(22, -1, Image.SCALE_SMOOTH));
                lower.setIcon(lowerIcon);
                lower.setText("<html>Es ist eine <u>Aktualisierung</u> verf\u00fcgbar!</html>");
                taskButton.setEnabled(true);
				closeLabel.setEnabled(true);

                //retrieve user language
                String userLanguage = SettingsProvider.getApplicationSettings().getLocale();
		
		// choice starts at 1, the index of the second option. showOptionDialog returns the chosen
		// option's index, so only the first button (0, equal to YES_OPTION) starts a download.
		// Choosing "later" or closing the dialog (-1) skips it.
		int choice = 1;

                // Only German gets its own dialog text. Every other locale sees English.
                if (userLanguage.startsWith("de")) {
                    Object[] options = {"Ja", "Sp\u00e4ter erinnern"};
                    choice = JOptionPane.showOptionDialog(null, "M\u00f6chten Sie die Aktualisierung im Hintergrund laden?", "Aktualisierung",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                } else {
                    Object[] options = {"Yes", "Remind me later"};
                    choice = JOptionPane.showOptionDialog(null, "Do you want to load the update in the background?", "Update",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                }
		
				if (choice == JOptionPane.YES_OPTION) {
					lowerIcon = new ImageIcon(getClass().getResource("resources/download.png"));
					lowerImage = lowerIcon.getImage();
					lowerIcon = new ImageIcon(lowerImage.getScaledInstance(22, -1, Image.SCALE_SMOOTH));
					lower.setIcon(lowerIcon);

					// A new manager for each accepted update. Assigning it to the volatile field
					// lets the state methods pause and resume it from the event thread.
					manager = new DownloadManager();

					DigestFile latestDigest = VersionChecker.getInstance().getLatestDigestFile();
					DigestFile currentDigest = VersionChecker.getInstance().getCurrentDigest();

					int totalCount = 0;
					// Missing digest data counts as a failure. After this, downloadFailed can only
					// change from false to true.
					boolean downloadFailed = latestDigest == null || currentDigest == null;

					// This first pass only counts the files to fetch, so the progress text can
					// show a total. A file counts when the installed digest has no checksum for it
					// or its checksum differs, ignoring case. For example, latest files a, b and
					// c, where b changed and c is new, give 2.
					if (latestDigest != null && currentDigest != null) {

						for (String fileName : latestDigest.getFiles()) {

							boolean existingFile = false;

							if (currentDigest.getChecksums().get(fileName) != null) {
								existingFile = true;
							}

							if (existingFile) {
								String currentMD5 = currentDigest.getChecksums().get(fileName);
								String latestMD5 = latestDigest.getChecksums().get(fileName);

								if (!currentMD5.equalsIgnoreCase(latestMD5)) {
									totalCount++;
								}
							} else {
								totalCount++;
							}
						}
					}

					// The second pass makes the same decision for each file and downloads the
					// selected ones one after another.
					if (latestDigest != null && currentDigest != null) {

						int currentCount = 0;

						// Each file URL is the configured update base URL, a slash and the file
						// name from the digest.
						String downloadURL = SettingsProvider.getApplicationSettings().getUpdateURL();

						for (String fileName : latestDigest.getFiles()) {

							boolean existingFile = false;
							boolean loadFile = false;

							// Scans the key set for an exact name match to decide whether the file
							// is already installed.
							for (String key : currentDigest.getChecksums().keySet()) {
								if (key.equals(fileName)) {
									existingFile = true;
								}
							}

							if (existingFile) {
								String currentMD5 = currentDigest.getChecksums().get(fileName);
								String latestMD5 = latestDigest.getChecksums().get(fileName);

								if (!currentMD5.equalsIgnoreCase(latestMD5)) {
									System.out.println("load file, checked " + currentMD5 + " against " + latestMD5 + " (" + fileName + ")");
									loadFile = true;
								} else {
									System.out.println("don not fetch, checked " + currentMD5 + " against " + latestMD5 + " (" + fileName + ")");
								}
							} else {
								loadFile = true;
							}

							if (loadFile) {

								// The tray is notified before each queued file, so it can be told
								// several times during one update.
								if (application != null) {
									System.out.println("informing tray about active download");
                                                                        application.notifyTrayAboutDownload(true);
								}

								// Queues the file. The wait loop below blocks this worker until
								// the manager reports the file complete or failed.
								manager.actionAdd(downloadURL + "/" + fileName);
								// The progress text is one "#" per file already fetched plus a
								// count. With 3 files it reads " (0/3)", then "# (1/3)", then "##
								// (2/3)", because the post-increment shows the count before this
								// file.
								StringBuilder progressBuilder = new StringBuilder();

								for (int i = 0; i < currentCount; i++) {
									progressBuilder.append("#");
								}

								progressBuilder.append(" (").append(currentCount++).append("/").append(totalCount).append(")");
								lower.setText(progressBuilder.toString());

								// wait until the download manager reports the download complete, or stop on an error
								while (manager.getStatus() != Download.COMPLETE) {
									// Polls every 100 ms. An error sets downloadFailed and breaks
									// out of the wait only, so the outer loop goes on with the
									// next file. An interrupt is logged and polling continues.
									try {
										Thread.sleep(100);
										if (manager.getStatus() == Download.ERROR) {
											downloadFailed = true;
											break;
										}
									} catch (InterruptedException ex) {
										Logger.getLogger(DownloadManager.class.getName()).log(Level.SEVERE, null, ex);
									}
								}

								// Resets the manager's status so the next file's wait starts from
								// DOWNLOADING rather than the previous COMPLETE or ERROR.
								manager.setStatus(Download.DOWNLOADING);
							}

						}
					}

					// Sent once after all files, even when none were queued.
					if (application != null) {
						System.out.println("informing tray about download completed");
						application.notifyTrayAboutDownload(false);
					}

					// Reports the result in German: the cancel icon if the digests or any file
					// failed, otherwise the circular-arrow icon with an install-on-restart note.
					String latestVersion = VersionChecker.getInstance().getLatestUpdateVersion();
					latestVersion = (latestVersion != null) ? " (" + latestVersion + ")" : "";
					lowerIcon = new ImageIcon(getClass().getResource(downloadFailed ? "resources/cancel.png" : "resources/arrow-circular.png"));
					lowerImage = lowerIcon.getImage();
					lowerIcon = new ImageIcon(lowerImage.getScaledInstance(22, -1, Image.SCALE_SMOOTH));
					lower.setIcon(lowerIcon);
					lower.setText(downloadFailed ? "Aktualisierung konnte nicht geladen werden" : "Aktualisierung wird beim Neustart installiert");
				}

            } else {
                // No update is available, so the current version is shown as up to date.
                String currentVersion = VersionChecker.getInstance().getCurrentVersion();
                currentVersion = (currentVersion != null) ? " (" + currentVersion + ")" : "";
                lowerIcon = new ImageIcon(getClass().getResource("resources/check-ok.png"));
                lowerImage = lowerIcon.getImage();
                lowerIcon = new ImageIcon(lowerImage.getScaledInstance(22, -1, Image.SCALE_SMOOTH));
                lower.setIcon(lowerIcon);

                if (USER_LANGUAGE.startsWith("de")) {
                    lower.setText("MAX! ist aktuell" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("en")) {
                    lower.setText("MAX! is up to date" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("pl")) {
                    lower.setText("MAX! jest aktualne" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("it")) {
                    lower.setText("MAX! \u00e8 aggiornato" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("nl")) {
                    lower.setText("MAX! up-to-date" + currentVersion);
                } else if (USER_LANGUAGE.startsWith("fr")) {
                    lower.setText("MAX! est \u00e0 jour" + currentVersion);
                } else {
                    lower.setText("MAX! is up to date" + currentVersion);
                }
            }

            // The task button is re-enabled only if the launch has not finished meanwhile. The
            // close icon is enabled either way.
            taskButton.setEnabled(STATUS == STATE_WAITING);
			closeLabel.setEnabled(true);
			
            return null;
        } else {
            // STATUS was already running when the worker started, so there is nothing to check.
            return null;
        }
    }

    @Override
    protected void done() {
        // Runs on the event thread after doInBackground. get() rethrows any exception from it,
        // wrapped in ExecutionException. The exception is printed and the controls are re-enabled,
        // so a failed check does not leave them disabled.
        try {
            get();
        } catch (Exception e) {
            e.printStackTrace();
            taskButton.setEnabled(STATUS == STATE_WAITING);
            closeLabel.setEnabled(true);
        }
    }
}
