/*
 * Runs DownloadManager against a served folder: a paused and resumed download must land byte for
 * byte under the update data folder at its path relative to updateURL, and a missing file must end
 * in status 4.
 */
package de.eq3.max.MaxLocalAppStarter.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.eq3.max.MaxLocalAppStarter.IConstants;
import de.eq3.max.MaxLocalAppStarter.StaticFiles;

import java.io.File;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class DownloadManagerTest {

	@Test
	public void pausedDownloadLandsAtItsRelativePathWhenResumed() throws Exception {
		File served = new File("target/served");
		byte[] content = new byte[200000];
		// Random content makes any lost, repeated or misplaced byte fail the final array
		// comparison.
		new Random().nextBytes(content);
		FileUtils.writeByteArrayToFile(new File(served, "lib/a.jar"), content);
		String updateURL = StaticFiles.serve(served);
		StaticFiles.setApplicationSetting("updateURL", updateURL);
		File target = new File(IConstants.USER_HOME_UPDATE_DATA, "lib/a.jar");
		// Removes a leftover from an earlier run so only this download can satisfy the check.
		target.delete();

		DownloadManager manager = new DownloadManager();
		manager.actionAdd(updateURL + "/lib/a.jar");
		manager.getCurrentDownload().pause();
		Thread.sleep(500);
		assertEquals(1, manager.getStatus());

		manager.getCurrentDownload().resume();
		waitWhileDownloading(manager);
		assertEquals(2, manager.getStatus());
		assertArrayEquals(content, FileUtils.readFileToByteArray(target));
	}

	@Test
	public void missingFileEndsInError() throws Exception {
		String updateURL = StaticFiles.serve(new File("target"));
		StaticFiles.setApplicationSetting("updateURL", updateURL);

		DownloadManager manager = new DownloadManager();
		manager.actionAdd(updateURL + "/missing.jar");
		waitWhileDownloading(manager);

		assertEquals(4, manager.getStatus());
	}

	private void waitWhileDownloading(DownloadManager manager) throws InterruptedException {
		// Polls every 100 ms while the status stays 0 and gives up silently after 100 tries, about
		// ten seconds; the caller's status assertion then reports a timeout.
		for (int i = 0; i < 100 && manager.getStatus() == 0; i++) {
			Thread.sleep(100);
		}
	}
}
