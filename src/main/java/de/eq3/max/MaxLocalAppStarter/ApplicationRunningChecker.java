/*
 * Decides whether another instance is already serving by posting "Alive" to /controller on
 * localhost and reading one byte of the reply. Any IOException, including a refused connection or
 * an HTTP error status, is taken to mean nothing is running and the method returns normally. A
 * readable reply makes it throw ApplicationAlreadyRunningException.
 */
package de.eq3.max.MaxLocalAppStarter;

import de.eq3.max.MaxLocalAppStarter.exceptions.ApplicationAlreadyRunningException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApplicationRunningChecker {

	public static void checkRunningApplication(String port) throws ApplicationAlreadyRunningException {

		HttpURLConnection connection = null;

		URL url = null;
		try {
			if (port != null) {
				url = new URL("http://localhost:" + port + "/controller");
			} else {
				// With no configured port, port 8080 is probed.
				url = new URL("http://localhost:8080/controller");
			}
			connection = (HttpURLConnection) url.openConnection();

			// Enabling output makes HttpURLConnection send the request as a POST.
			connection.setDoOutput(true);

			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					connection.getOutputStream()));
			writer.write("Alive");
			writer.newLine();
			writer.flush();
			writer.close();

			// a readable answer means another instance is serving on this port
			connection.getInputStream().read();

		} catch (IOException e) {
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		throw new ApplicationAlreadyRunningException();
	}
}
