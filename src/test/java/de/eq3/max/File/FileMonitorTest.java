/*
 * Checks that FileMonitor reports a replaced file to its listener exactly once; the listener puts
 * each reported name into a queue that the test reads.
 */
package de.eq3.max.File;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class FileMonitorTest {

	@Test
	public void changedFileReachesTheListener() throws Exception {
		File file = new File("target/monitored.properties");
		FileUtils.writeStringToFile(file, "locale=en", "UTF-8");
		// Dating the file ten seconds back makes the replacement's modification time differ, even
		// on file systems with coarse timestamps.
		file.setLastModified(System.currentTimeMillis() - 10000);
		final BlockingQueue<String> changes = new ArrayBlockingQueue<String>(10);

		FileMonitor.getInstance().addFileChangeListener(new FileChangeListener() {
			public void fileChanged(String fileName) {
				changes.add(fileName);
			}
		}, file.getPath(), 50);
		// Lets several 50 ms checks pass on the unchanged file first.
		Thread.sleep(200);
		File changed = new File("target/monitored.new");
		FileUtils.writeStringToFile(changed, "locale=de", "UTF-8");
		Files.move(changed.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE);

		assertEquals(file.getPath(), changes.poll(5, TimeUnit.SECONDS));
		Thread.sleep(200);
		// The task stores the new time, so later checks see no change and add nothing.
		assertEquals(0, changes.size());
	}
}
