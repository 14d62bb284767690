/*
 * The first call takes the file lock; the second, in the same JVM, meets the overlapping lock and
 * reports an active instance.
 */
package de.eq3.max.MaxLocalAppStarter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InstanceLockTest {

	@Test
	public void secondLockIsRefused() {
		assertFalse(new InstanceLock().isAppActive());
		assertTrue(new InstanceLock().isAppActive());
	}
}
