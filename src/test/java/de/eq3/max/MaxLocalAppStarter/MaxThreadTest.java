/*
 * Checks that MaxThread stops the Jetty server handed to it; run is called directly, so it
 * finishes before the assertion.
 */
package de.eq3.max.MaxLocalAppStarter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.mortbay.jetty.Server;

public class MaxThreadTest {

	@Test
	public void shutdownHookStopsTheServer() throws Exception {
		Server server = new Server(0);
		server.start();
		MaxThread maxThread = new MaxThread();
		maxThread.setServer(server);

		maxThread.run();

		assertTrue(server.isStopped());
	}
}
