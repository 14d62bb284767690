package de.eq3.max.MaxLocalAppStarter.update;

import de.eq3.max.MaxLocalAppStarter.IConstants;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.io.File;

/**
 * Loads the files of an update in the background into the .MAX_UPDATE folder, at their path relative
 * to the update URL. The status is that of the current download (see {@link Download}).
 */
public class DownloadManager {

	/**
	 * volatile, so status calls from other threads see the download most recently added.
	 */
	private volatile Download currentDownload;

	/**
	 * Starts downloading the URL in the background and makes it the current download.
	 */
	public void actionAdd(String url) {
		String updateURL = SettingsProvider.getApplicationSettings().getUpdateURL();
		File file = new File(IConstants.USER_HOME_UPDATE_DATA, url.substring(updateURL.length()));
		// This replaces the current download. An earlier one keeps running on its own thread but
		// can no longer be reached here.
		currentDownload = new Download(url, file);
		new Thread(currentDownload, "Download " + url).start();
	}

	public Download getCurrentDownload() {
		return currentDownload;
	}

	public int getStatus() {
		// Before the first actionAdd there is no current download, and this throws
		// NullPointerException.
		return currentDownload.getStatus();
	}

	public void setStatus(int status) {
		currentDownload.setStatus(status);
	}
}
