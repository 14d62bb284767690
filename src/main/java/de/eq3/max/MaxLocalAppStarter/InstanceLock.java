package de.eq3.max.MaxLocalAppStarter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * A lock on the lock file in the .MAX folder, held by the running instance for the life of its process.
 */
public class InstanceLock {

	/** kept for the life of the process: the lock is released when it is collected */
	private static FileLock lock;

	/**
	 * @return true if another running instance holds the lock; otherwise the lock is taken and false returned
	 */
	public boolean isAppActive() {
		// The lock file sits in the .MAX folder, so every instance of the same user finds the same
		// file.
		File lockFile = new File(IConstants.USER_HOME_TEMP_DATA, IConstants.LOCK_FILE_NAME);
		lockFile.getParentFile().mkdirs();
		FileChannel channel = null;
		try {
			// The file is opened "rw" because it may not exist yet, and an exclusive lock needs a
			// channel that can write.
			channel = new RandomAccessFile(lockFile, "rw").getChannel();
			// tryLock gives null when another process holds the lock. It throws
			// OverlappingFileLockException when this JVM already holds it, so a second call in the
			// same process also reports the app as active.
			FileLock fileLock = channel.tryLock();
			if (fileLock != null) {
				lock = fileLock;
				return false;
			}
		} catch (OverlappingFileLockException e) {
		} catch (IOException e) {
			e.printStackTrace();
			// If the lock file can't be opened or locked, the app counts as not running, and the
			// start goes on without a lock.
			return false;
		}
		// Reached only with the channel open and no lock taken through it.
		try {
			channel.close();
		} catch (IOException e) {
		}
		return true;
	}
}
