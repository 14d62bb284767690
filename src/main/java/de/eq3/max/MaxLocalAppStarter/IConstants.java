/*
 * Paths and names for the per-user data folders, logs and lock file, all built from JVM system
 * properties.
 */
package de.eq3.max.MaxLocalAppStarter;

import java.io.File;

public interface IConstants {

	public static final String 		TEMP_DATA_FOLDER = ".MAX";
	public static final String 		UPDATE_DATA_FOLDER = ".MAX_UPDATE";
	public static final String		USER_HOME_UPDATE_DATA = System.getProperty("user.home") + File.separator + UPDATE_DATA_FOLDER;
	public static final String		USER_HOME_TEMP_DATA = System.getProperty("user.home") + File.separator + TEMP_DATA_FOLDER;
	public static final String		USER_DIR = System.getProperty("user.dir");
	public static final String		LOG_FOLDER = "logs";
	public static final String		LOCK_FILE_NAME = "max.lck";
	/**
	 * Evaluated once at interface initialization, so it stays fixed at seven days before that
	 * moment rather than moving with time.
	 */
	public static final long 			DAYS_SEVEN = System.currentTimeMillis()
			- ( 1000L * 60L * 60L * 24L * 7L );
}
