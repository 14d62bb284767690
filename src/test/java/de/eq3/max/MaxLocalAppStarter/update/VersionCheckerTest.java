/*
 * Checks VersionChecker against the served update-server folder: the latest version and digest it
 * reads, null answers when the URL cannot be reached, an unreadable local version counting as an
 * update, and reading the local digest without leaving it open.
 */
package de.eq3.max.MaxLocalAppStarter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.eq3.max.MaxLocalAppStarter.IConstants;
import de.eq3.max.MaxLocalAppStarter.StaticFiles;
import de.eq3.max.MaxLocalAppStarter.support.MD5Checksum;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class VersionCheckerTest {

	@Test
	public void updateOfTheServerIsSeenAndItsDigestRead() throws Exception {
		File updateServer = new File("stubs/update-server");
		StaticFiles.setApplicationSetting("updateURL", StaticFiles.serve(updateServer));
		VersionChecker checker = VersionChecker.getInstance();

		assertEquals("1.4.7", checker.getLatestUpdateVersion());
		assertTrue(checker.isUpdateAvailable());
		DigestFile digest = checker.getLatestDigestFile();
		assertEquals(2, digest.getFiles().size());
		for (String fileName : digest.getFiles()) {
			// Each listed file, read from the served folder, must hash to the checksum the digest
			// records for it.
			assertEquals(MD5Checksum.validateFile(new File(updateServer, fileName), ""),
					digest.getChecksums().get(fileName));
		}
	}

	@Test
	public void unreachableServerGivesNoInformation() {
		// Nothing is expected to listen on port 1 of localhost, so each lookup fails and the
		// checker must answer null and no update.
		StaticFiles.setApplicationSetting("updateURL", "http://localhost:1");
		VersionChecker checker = VersionChecker.getInstance();

		assertNull(checker.getLatestUpdateVersion());
		assertNull(checker.getLatestDigestFile());
		assertFalse(checker.isUpdateAvailable());
	}

	@Test
	public void unknownLocalVersionCountsAsAnUpdate() throws Exception {
		StaticFiles.setApplicationSetting("updateURL", StaticFiles.serve(new File("stubs/update-server")));
		File versionFile = new File(IConstants.USER_HOME_TEMP_DATA, "version.txt");
		versionFile.delete();
		// A directory in place of version.txt makes the local version unreadable; the finally
		// removes it so later tests find no directory there.
		versionFile.mkdir();
		try {
			assertNull(VersionChecker.getInstance().getCurrentVersion());
			assertTrue(VersionChecker.getInstance().isUpdateAvailable());
		} finally {
			versionFile.delete();
		}
	}

	@Test
	public void currentDigestIsReadWithoutKeepingTheFileOpen() throws Exception {
		FileUtils.copyFile(new File("stubs/update-server/digest.txt"), new File(IConstants.USER_HOME_TEMP_DATA, "digest.txt"));
		VersionChecker checker = VersionChecker.getInstance();
		checker.getCurrentDigest();
		// Counted after one warm-up call, so only descriptors left open by the repeated reads
		// change the count.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			assertEquals(2, checker.getCurrentDigest().getFiles().size());
		}
		assertEquals(open, new File("/proc/self/fd").list().length);
	}
}
