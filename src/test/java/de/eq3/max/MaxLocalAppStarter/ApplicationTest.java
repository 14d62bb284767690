package de.eq3.max.MaxLocalAppStarter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.eq3.max.MaxLocalAppStarter.exceptions.ApplicationAlreadyRunningException;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start with the splash off, as Application.main runs it.
 */
public class ApplicationTest {

	private static final File LOGS = new File(IConstants.USER_HOME_TEMP_DATA, IConstants.LOG_FOLDER);
	private static String port;

	@BeforeClass
	public static void startWithTheSplashOff() throws Exception {
		FileUtils.deleteDirectory(new File(IConstants.USER_HOME_TEMP_DATA));
		StaticFiles.setApplicationSetting("interactiveSplashEnabled", "false");
		StaticFiles.setApplicationSetting("swipeDays", "3");
		FileUtils.writeStringToFile(new File(LOGS, "old.log"), "old", "UTF-8");
		new File(LOGS, "old.log").setLastModified(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000);
		FileUtils.writeStringToFile(new File(LOGS, "new.log"), "new", "UTF-8");
		new File(LOGS, "new.log").setLastModified(System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);

		new Application().run();
		port = SettingsProvider.getServerSettings().getPort();
	}

	@Test
	public void aPortIsChosenAndSavedAndTheStandInPageServedOnIt() throws Exception {
		assertNotNull(port);
		String page = IOUtils.toString(new URL("http://localhost:" + port + "/"), "UTF-8");
		assertTrue(page.contains("Stand-in for the MAX! web application"));
	}

	@Test
	public void logsOlderThanTheSetDaysAreDeleted() {
		assertFalse(new File(LOGS, "old.log").exists());
		assertTrue(new File(LOGS, "new.log").exists());
	}

	@Test
	public void runningInstanceIsFoundAndAFreePortIsNot() throws Exception {
		try {
			ApplicationRunningChecker.checkRunningApplication(port);
			throw new AssertionError("the running instance was not found");
		} catch (ApplicationAlreadyRunningException expected) {
		}
		ServerSocket socket = new ServerSocket(0);
		String freePort = Integer.toString(socket.getLocalPort());
		socket.close();
		ApplicationRunningChecker.checkRunningApplication(freePort);
	}
}
