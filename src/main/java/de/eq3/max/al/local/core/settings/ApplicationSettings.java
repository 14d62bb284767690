/*
 * Holds the application settings as string properties. The constructor puts in the defaults, and
 * values later loaded from the settings file replace them key by key. The getters parse the stored
 * value on every call.
 */
package de.eq3.max.al.local.core.settings;

import java.util.Locale;
import java.util.Properties;

/**
 * The settings of the application; the defaults stand where the file gives no value.
 */
public class ApplicationSettings extends Properties {

	private static final long serialVersionUID = 2870457932470411571L;

	private static final String LOCALE = "locale";
	private static final String INTERACTIVE_SPLASH_ENABLED = "interactiveSplashEnabled";
	private static final String TRAY_SYSTEM_PROFILER_ENABLED = "traySystemProfilerEnabled";
	private static final String SWIPE_DAYS = "swipeDays";
	private static final String UPDATE_URL = "updateURL";
	private static final String NOTIFICATION_PROVIDER_URL = "notificationProviderURL";
	private static final String SYSTEM_PROFILER_EMAIL = "systemProfilerEMail";

	public ApplicationSettings() {
		// The locale defaults to the language code of the JVM's default locale, e.g. "de" on a
		// German system.
		setProperty(LOCALE, Locale.getDefault().getLanguage());
		setProperty(INTERACTIVE_SPLASH_ENABLED, "true");
		setProperty(TRAY_SYSTEM_PROFILER_ENABLED, "true");
		setProperty(SWIPE_DAYS, "7");
		setProperty(UPDATE_URL, "");
		setProperty(NOTIFICATION_PROVIDER_URL, "");
		setProperty(SYSTEM_PROFILER_EMAIL, "");
	}

	public String getLocale() {
		return getProperty(LOCALE);
	}

	public boolean isInteractiveSplashEnabled() {
		// Boolean.parseBoolean yields true only for "true" in any letter case; any other value, an
		// empty one included, reads as false.
		return Boolean.parseBoolean(getProperty(INTERACTIVE_SPLASH_ENABLED));
	}

	public boolean isTraySystemProfilerEnabled() {
		return Boolean.parseBoolean(getProperty(TRAY_SYSTEM_PROFILER_ENABLED));
	}

	/**
	 * @return the number of days that log files are kept
	 */
	public long getSwipeDays() {
		// Long.parseLong throws NumberFormatException when the stored value is not a whole number,
		// e.g. an empty string.
		return Long.parseLong(getProperty(SWIPE_DAYS));
	}

	public String getUpdateURL() {
		return getProperty(UPDATE_URL);
	}

	public String getNotificationProviderURL() {
		return getProperty(NOTIFICATION_PROVIDER_URL);
	}

	public String getSystemProfilerEMail() {
		return getProperty(SYSTEM_PROFILER_EMAIL);
	}
}
