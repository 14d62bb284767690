/*
 * Finds a bindable TCP port by trying random ports in a fixed range.
 */
package de.eq3.max.MaxLocalAppStarter;

import de.eq3.max.MaxLocalAppStarter.exceptions.NoFreePortsFoundException;

import java.io.IOException;
import java.net.ServerSocket;

public class PortFactory {

	/**
	 * Binds a ServerSocket on the port and closes it right away; any IOException counts as the
	 * port being unavailable.
	 */
	public static boolean checkPortAvailable(final int port) {
		boolean result = true;
		ServerSocket mySocket = null;
		try {
			mySocket = new ServerSocket(port);
			mySocket.close();
		} catch (IOException e) {
			result = false;
		}
		return result;
	}

	public static boolean checkPortAvailable(final String port) {
		return checkPortAvailable(Integer.parseInt(port));
	}

	/**
	 * Makes up to ten random tries between 4711 and 65535, then throws.
	 */
	public static int getFreePort() throws NoFreePortsFoundException {
		int minPort = 4711;
		int maxPort = 65535;
		int port = 0;
		int count = 0;

		do {
			port = random(minPort, maxPort);
			if (checkPortAvailable(port)) {
				return port;
			}
			count ++;
		} while (count < 10);

		throw new NoFreePortsFoundException();
	}

	private static int random(final int min, final int max) {
		// Example: Math.random() returning 0.5 gives 4711 + round(0.5 × 60824) = 35123.
		return min + Math.round((float) (Math.random() * (max - min)));
	}
}
