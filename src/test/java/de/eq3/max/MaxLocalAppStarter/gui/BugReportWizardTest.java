/*
 * Drives the bug report wizard end to end with a helper thread that answers every dialog. The
 * first test expects the log's exact content on the clipboard and every window disposed. The
 * second gives a missing log and expects the not-prepared title.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.eq3.max.MaxLocalAppStarter.IConstants;
import de.eq3.max.MaxLocalAppStarter.StaticFiles;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class BugReportWizardTest {

	@Test
	public void chosenLogIsCopiedToTheClipboard() throws Exception {
		final File log = new File(IConstants.USER_HOME_TEMP_DATA, "logs/max.log");
		// The log uses the platform line separator, so the clipboard text must match exactly, the
		// final separator included.
		String separator = System.getProperty("line.separator");
		FileUtils.writeStringToFile(log, "first line" + separator + "second line" + separator, "UTF-8");
		StaticFiles.setApplicationSetting("locale", "en");
		Thread answering = answerAll(log, new Vector<String>());

		new BugReportWizard();
		answering.interrupt();

		assertEquals("first line" + separator + "second line" + separator,
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		// no window of the wizard is left, so that its main can end
		for (Window window : Window.getWindows()) {
			// Each window gets up to 50 × 100 ms, about 5 seconds, to be disposed.
			for (int i = 0; i < 50 && window.isDisplayable(); i++) {
				Thread.sleep(100);
			}
			assertFalse(window.toString(), window.isDisplayable());
		}
	}

	@Test
	public void aLogThatCannotBeReadIsReported() throws Exception {
		StaticFiles.setApplicationSetting("locale", "en");
		// A Vector, because the answering thread adds titles while this thread reads them.
		List<String> titles = new Vector<String>();
		Thread answering = answerAll(new File(IConstants.USER_HOME_TEMP_DATA, "logs/missing.log"), titles);

		new BugReportWizard();
		answering.interrupt();

		// The expected title is looked up through Messages, so the check follows the bundle's
		// text.
		assertTrue(titles.toString(), titles.contains(Messages.getString("SystemProfiler.MailNotPrepared")));
	}

	/**
	 * Answers every dialog that shows until interrupted, choosing the log in the file chooser, and
	 * adds their titles to the list.
	 */
	private static Thread answerAll(final File log, final List<String> titles) {
		Thread answering = new Thread() {
			public void run() {
				try {
					while (true) {
						// Any Throwable from waiting for a dialog or from answering it ends the
						// loop quietly; as a daemon, the thread never holds the JVM open.
						JDialog dialog = Screens.showing(JDialog.class);
						titles.add(dialog.getTitle());
						answer(dialog, log);
					}
				} catch (Throwable noMoreDialogs) {
				}
			}
		};
		answering.setDaemon(true);
		answering.start();
		return answering;
	}

	/**
	 * Answers yes, the questions and the file chooser, then waits until the dialog is gone.
	 */
	private static void answer(final JDialog dialog, final File log) throws Exception {
		// Works on the event dispatch thread and waits until the answer has been given.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<JFileChooser> choosers = Screens.find(dialog, JFileChooser.class);
				if (!choosers.isEmpty()) {
					choosers.get(0).setSelectedFile(log);
					choosers.get(0).approveSelection();
					return;
				}
				for (JTextField field : Screens.find(dialog, JTextField.class)) {
					field.setText("answer");
				}
				Screens.find(dialog, JButton.class).get(0).doClick();
			}
		});
		// Waiting until the dialog is hidden keeps the next lookup from returning the same dialog
		// again.
		while (dialog.isShowing()) {
			Thread.sleep(50);
		}
	}
}
