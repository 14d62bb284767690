package de.eq3.max.MaxLocalAppStarter.gui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the application in the language of the default locale.
 */
public class Messages {

	private static final String BUNDLE_NAME = "de.eq3.max.MaxLocalAppStarter.gui.messages";

	/**
	 * Not final, because Reload replaces it. It first loads for the default locale when the class
	 * loads.
	 */
	private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key shows as !key! instead of failing, so gaps show up in the interface.
			return '!' + key + '!';
		}
	}

	/**
	 * Loads the texts anew for the current default locale.
	 */
	public static void Reload() {
		// Clearing the cache makes getBundle look for the files again instead of handing back a
		// bundle loaded earlier.
		ResourceBundle.clearCache();
		RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	}
}
