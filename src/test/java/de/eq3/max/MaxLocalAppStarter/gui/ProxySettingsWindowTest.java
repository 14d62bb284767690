/*
 * Fills a ProxySettingsWindow through its own components, then clicks its second button and after
 * it the first, checking that only the first click copies checkbox and fields into the
 * ProxySettings.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.eq3.max.al.local.core.settings.ProxySettings;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

public class ProxySettingsWindowTest {

	@Test
	public void cancelLeavesTheSettingsAndOkCopiesTheFieldsIntoThem() {
		ProxySettings settings = new ProxySettings();
		ProxySettingsWindow window = new ProxySettingsWindow(settings);
		// Screens.find lists components depth first in the order they were added, so these indexes
		// depend on the window's layout order.
		Screens.find(window, JCheckBox.class).get(0).setSelected(true);
		List<JTextField> fields = Screens.find(window, JTextField.class);
		fields.get(0).setText("proxy.local");
		fields.get(1).setText("3128");
		List<JButton> buttons = Screens.find(window, JButton.class);

		// Cancel is clicked first so the settings can still be checked against their defaults; the
		// later OK shows the typed text outlived it.
		buttons.get(1).doClick();
		assertFalse(window.isOkay());
		assertFalse(settings.isActivated());
		assertEquals("", settings.getHostName());

		buttons.get(0).doClick();
		assertTrue(window.isOkay());
		assertTrue(settings.isActivated());
		assertEquals("proxy.local", settings.getHostName());
		assertEquals("3128", settings.getPort());
	}
}
