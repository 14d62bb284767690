package de.eq3.max.MaxLocalAppStarter.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.eq3.max.MaxLocalAppStarter.IConstants;
import de.eq3.max.MaxLocalAppStarter.StaticFiles;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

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
		String separator = System.getProperty("line.separator");
		FileUtils.writeStringToFile(log, "first line" + separator + "second line" + separator, "UTF-8");
		StaticFiles.setApplicationSetting("locale", "en");
		Thread answering = new Thread() {
			public void run() {
				try {
					while (true) {
						answer(Screens.showing(JDialog.class), log);
					}
				} catch (Throwable noMoreDialogs) {
				}
			}
		};
		answering.setDaemon(true);
		answering.start();

		new BugReportWizard();

		assertEquals("first line" + separator + "second line" + separator,
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		// no window of the wizard is left, so that its main can end
		for (Window window : Window.getWindows()) {
			for (int i = 0; i < 50 && window.isDisplayable(); i++) {
				Thread.sleep(100);
			}
			assertFalse(window.toString(), window.isDisplayable());
		}
	}

	/**
	 * Answers yes, the questions and the file chooser, then waits until the dialog is gone.
	 */
	private static void answer(final JDialog dialog, final File log) throws Exception {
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
		while (dialog.isShowing()) {
			Thread.sleep(50);
		}
	}
}
