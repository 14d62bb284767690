package de.eq3.max.File;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks files for changes in the background and tells their listeners.
 */
public class FileMonitor {

	/**
	 * Created when the class loads, so every caller shares this one instance and its one timer
	 * thread.
	 */
	private static final FileMonitor instance = new FileMonitor();

	/** daemon timer: the monitor never keeps the program alive */
	private final Timer timer = new Timer("FileMonitor", true);

	public static FileMonitor getInstance() {
		return instance;
	}

	/**
	 * Checks the file every period and calls the listener when its modification time changed.
	 */
	public void addFileChangeListener(final FileChangeListener listener,
			final String fileName, long periodMillis) {
		final File file = new File(fileName);
		// Every listener runs on the one timer thread, so a slow listener delays the checks of all
		// other files. The first check comes after one period.
		timer.schedule(new TimerTask() {
			// Taken when the listener is added, so a change made before the first check is still
			// reported.
			private long lastModified = file.lastModified();

			@Override
			public void run() {
				long modified = file.lastModified();
				// Any difference counts, including an earlier time. A missing file reads as 0, so
				// a file that appears or vanishes also counts as a change.
				if (modified != lastModified) {
					lastModified = modified;
					listener.fileChanged(fileName);
				}
			}
		}, periodMillis, periodMillis);
	}
}
