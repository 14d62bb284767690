/*
 * Copies the resource at a URL into a local file, in chunks of 4096 bytes, on whatever thread
 * calls run, while other threads may pause and resume it. The status field is guarded by this
 * object's monitor. It moves from DOWNLOADING to PAUSED and back, and ends at COMPLETE or ERROR.
 * setStatus wakes the download thread waiting in waitWhilePaused.
 */
package de.eq3.max.MaxLocalAppStarter.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The download of one file, which can be paused and resumed.
 */
public class Download implements Runnable {

	public static final int DOWNLOADING = 0;
	public static final int PAUSED = 1;
	public static final int COMPLETE = 2;
	public static final int ERROR = 4;

	private final String url;
	private final File file;
	private int status = DOWNLOADING;

	public Download(String url, File file) {
		this.url = url;
		this.file = file;
	}

	public String getUrl() {
		return url;
	}

	public synchronized int getStatus() {
		return status;
	}

	public synchronized void setStatus(int status) {
		this.status = status;
		// Wakes the download thread if it waits in waitWhilePaused, so resume takes effect.
		notifyAll();
	}

	public synchronized void pause() {
		if (status == DOWNLOADING) {
			status = PAUSED;
		}
	}

	public synchronized void resume() {
		if (status == PAUSED) {
			setStatus(DOWNLOADING);
		}
	}

	@Override
	public void run() {
		try {
			file.getParentFile().mkdirs();
			try (InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					// Pausing takes effect between chunks: a chunk already read is written once
					// the download resumes.
					waitWhilePaused();
					out.write(buffer, 0, read);
				}
			}
			setStatus(COMPLETE);
		} catch (Exception e) {
			System.err.println("Download of " + url + " failed: " + e);
			setStatus(ERROR);
		}
	}

	private synchronized void waitWhilePaused() throws InterruptedException {
		while (status == PAUSED) {
			wait();
		}
	}
}
