/*
 * Runs a bug-report flow entirely inside the wizard's constructor, using the frame as the parent
 * of a chain of modal dialogs. It sets the Nimbus look and reads the application locale, asks
 * whether to send a report, and then shows instructions. Next it asks six free-text questions and
 * lets the user pick a log file from the application's log folder. The answers and the file path
 * go to SystemProfiler.mailSysInfo. Each step blocks until its dialog closes, and the frame is
 * disposed at the end whichever answer was given.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

import de.eq3.max.MaxLocalAppStarter.IConstants;
import de.eq3.max.MaxLocalAppStarter.support.SystemProfiler;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Bug report wizard - ask for the problem and other infos, search for a log-file to send and send all
 * the stuff via mail client.
 * 
 *
 */
public class BugReportWizard extends JFrame {

    private static final long serialVersionUID = 3929432388433141475L;

    /**
     * Constructor. Start the wizard.
     */
    public BugReportWizard() {
        super();
        // The look and feel is installed before any dialog is created, so every dialog below uses
        // it; if Nimbus cannot be loaded, the trace is printed and the dialogs appear in the
        // default look.
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
            // These keys override parts of the Nimbus palette, so the dialog backgrounds come out
            // white.
            UIManager.put("nimbusBlueGrey", Color.WHITE);
            UIManager.put("control", Color.WHITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only a locale string starting with "de" selects the German texts, for example "de_DE";
        // any other value, such as "en_GB", gets English.
        String language = SettingsProvider.getApplicationSettings().getLocale();

        Object[] buttons;
        int n = 1;
        if (language.startsWith("de")) {
            buttons = new Object[] { "Ja", "Nein" };
            // showOptionDialog returns the index of the pressed button, so "Ja" at index 0 gives
            // 0, which equals JOptionPane.YES_OPTION. "Nein" gives 1, and closing the window gives
            // -1 (CLOSED_OPTION).
            n = JOptionPane.showOptionDialog(
                    this,
                    "Möchten Sie einen Fehlerbericht als E-Mail senden?",
                    "Fehlerbericht senden",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    buttons,
                    buttons[0]);
        } else {
            buttons = new Object[] { "Yes", "No" };
            n = JOptionPane.showOptionDialog(
                    this,
                    "Do you want to send a bug report?",
                    "Send bug report",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    buttons,
                    buttons[0]);
        }

        // Any result other than 0 skips the whole report and goes straight to dispose().
        if (n == JOptionPane.YES_OPTION) {
            if (language.startsWith("de")) {
                JOptionPane.showMessageDialog(
                        this,
                        "- Es werden Angaben zum Problem abgefragt\n" +
                        "- Systeminformationen werden automatisch ermittelt und der E-Mail beigefügt\n\n" +
                        "- Ein Auswahlfenster mit den Protokoll-Dateien der Anwendung erscheint\n" +
                        "- Wählen Sie eine Protokoll-Datei aus\n" +
                        "- Der Inhalt der Datei wird in die Zwischenablage des Computers kopiert\n" +
                        "- Es öffnet sich Ihr E-Mail-Programm\n\n" +
                        "- Die Empfängeradresse und der Betreff sind vorausgefüllt\n" +
                        "- Die E-Mail enthält Ihre Systeminformationen und Angaben zum Problem\n" +
                        "- Kopieren Sie den Text aus der Zwischenablage in die E-Mail\n" +
                        "- Versenden Sie die E-Mail",
                        "Hinweis",
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(
                        this,
                        "- You are asked to enter a description of the problem\n" +
                        "- System details are collected and will be pasted to your email automatically\n\n" +
                        "- A file chooser appears - select an appropriate log file\n" +
                        "- The content of the selected log file will be copied to the clipboard\n" +
                        "- Your default mail program opens\n\n" +
                        "- The recipient and subject fields are pre-filled\n" +
                        "- Your email already contains your system details and problem description\n" +
                        "- Paste the system details from the clipboard within the mail body\n" +
                        "- Send the mail",
                        "Notice",
                        JOptionPane.INFORMATION_MESSAGE);
            }

            // This holds the file chooser result and is compared with APPROVE_OPTION and
            // CANCEL_OPTION below.
            int status;
            
            String problem = null;
            String firmwareVersion = null;
            String serial = null;
            String browser = null;
            String router = null;
            String virusfirewall = null;

            if (language.startsWith("de")) {
            	// showInputDialog returns null when the user cancels or closes the dialog. Each
            	// answer may therefore be null and is passed on unchanged, and cancelling one
            	// question does not stop the following ones.
            	problem = JOptionPane.showInputDialog(this, "Bitte schildern Sie stichwortartig das Problem mit dem MAX! System", "Fehlerbericht 1/6", JOptionPane.WARNING_MESSAGE);
            } else {
            	problem = JOptionPane.showInputDialog(this, "Please describe the problem with the MAX! system briefly", "Bug report 1/6", JOptionPane.WARNING_MESSAGE);
            }

           
            if (language.startsWith("de")) {
            	firmwareVersion = JOptionPane.showInputDialog(this, "Nennen Sie uns bitte die Firmware-Version Ihres Cubes, falls Sie Ihnen bekannt ist", "Fehlerbericht 2/6", JOptionPane.WARNING_MESSAGE);
            } else {
            	firmwareVersion = JOptionPane.showInputDialog(this, "Please tell us the firmware version of your Cube, if you know it", "Bug report 2/6", JOptionPane.WARNING_MESSAGE);
            }
            
            if (language.startsWith("de")) {
            	serial = JOptionPane.showInputDialog(this, "Nennen Sie uns bitte die Seriennummer Ihres Cubes (Aufkleber auf der Geräteunterseite)", "Fehlerbericht 3/6", JOptionPane.WARNING_MESSAGE);
            } else {
            	serial = JOptionPane.showInputDialog(this, "Please tell us the serial number of your Cube (label on the back of the device)", "Bug report 3/6", JOptionPane.WARNING_MESSAGE);
            }
            
            if (language.startsWith("de")) {
            	browser = JOptionPane.showInputDialog(this, "Falls Sie ein Problem mit der Weboberfläche haben, welchen Internet-Browser verwenden Sie?", "Fehlerbericht 4/6", JOptionPane.WARNING_MESSAGE);
            } else {
            	browser = JOptionPane.showInputDialog(this, "If you hava a problem with the web interface: which internet browser do you use?", "Bug report 4/6", JOptionPane.WARNING_MESSAGE);
            }
            
            if (language.startsWith("de")) {
            	router = JOptionPane.showInputDialog(this, "Falls Ihr Cube nicht gefunden wird: welchen Router verwenden Sie?", "Fehlerbericht 5/6", JOptionPane.WARNING_MESSAGE);
            } else {
            	router = JOptionPane.showInputDialog(this, "If your Cube isn't listed: which router (vendor) do you use?", "Bug report 5/6", JOptionPane.WARNING_MESSAGE);
            }
            
            if (language.startsWith("de")) {
            	virusfirewall = JOptionPane.showInputDialog(this, "Falls Ihr Cube nicht gefunden wird: welche Antiviren und Firewall Software verwenden Sie?", "Fehlerbericht 6/6", JOptionPane.WARNING_MESSAGE);
            } else {
            	virusfirewall = JOptionPane.showInputDialog(this, "If your Cube isn't listed: which antivirus and firewall software do you use?", "Bug report 6/6", JOptionPane.WARNING_MESSAGE);
            }

            // The chooser opens in the log folder below the user-home temp data directory, so the
            // user starts where the application's logs are kept.
            CustomFileChooser fc = new CustomFileChooser(new File(IConstants.USER_HOME_TEMP_DATA + File.separator + IConstants.LOG_FOLDER));
            fc.setDialogType(JFileChooser.OPEN_DIALOG); // for OK | Cancel
            // Adding the .log filter keeps the chooser's accept-all filter in the list, so the
            // user can still switch to showing every file.
            fc.addChoosableFileFilter(new CustomFilter());
            JDialog dialog = fc.createDialog(null);
            // showOpenDialog builds and shows its own modal dialog. It returns APPROVE_OPTION,
            // CANCEL_OPTION or ERROR_OPTION once the user closes it.
            status = fc.showOpenDialog(null);
            dialog.dispose();

            if (status == JFileChooser.APPROVE_OPTION) {
                // The full path handed to the profiler is rebuilt from the parent directory and
                // the file name. For example, parent "/home/u/logs" and name "app.log" give
                // "/home/u/logs/app.log" on a system whose separator is "/".
                File logFile = fc.getSelectedFile();

                // profile system
                SystemProfiler sp = new SystemProfiler();
                // email file after successfully obtaining system info
                sp.mailSysInfo(problem,
                        firmwareVersion,
                        serial,
                        browser,
                        router,
                        virusfirewall,
                        logFile.getParent() + File.separator + logFile.getName());
            } else if (status == JFileChooser.CANCEL_OPTION) {
                // An ERROR_OPTION result matches neither branch, so no mail is prepared and the
                // flow continues to dispose().
                dialog.setVisible(false);
            }
        }
        // The frame is released on every path: a refused report, a cancelled chooser, or a
        // finished mail.
        dispose();
    }

    /**
     * Constructing the wizard runs the whole flow, so this entry point needs nothing more than the
     * constructor call.
     */
    public static void main(String[] args) {
        new BugReportWizard();
    }

    /**
     * The chooser only delegates createDialog to JFileChooser, so it behaves exactly like a plain
     * file chooser.
     */
    class CustomFileChooser extends JFileChooser {

        private static final long serialVersionUID = 7048718292989510322L;

        public CustomFileChooser(File dir) {
            super(dir);
        }

        @Override
        public JDialog createDialog(Component parent) throws HeadlessException {
            return super.createDialog(parent);
        }
    }

    /**
     * The test is case-sensitive and applies to directories as well as files. While this filter is
     * selected, only entries whose names end in lowercase ".log" are listed; a file named
     * "APP.LOG" is hidden.
     */
    class CustomFilter extends FileFilter {

        @Override
        public boolean accept(File f) {
            String name = f.getName();
            return name.endsWith(".log");
        }

        @Override
        public String getDescription() {
            // This text labels the filter in the chooser's file-type selector.
            return "*.log";
        }
    }

}
