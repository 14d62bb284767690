/*
 * Decides whether an application update exists by comparing a version string from the update
 * server with a locally stored one, and reads the server's and the local digest of file checksums.
 * A single lazily created instance sets the JVM-wide proxy properties once, on creation, before
 * any request is made. The remote files are version.txt and digest.txt under the configured update
 * URL; the local ones sit in the user's temporary data folder.
 */
package de.eq3.max.MaxLocalAppStarter.update;

import de.eq3.max.MaxLocalAppStarter.IConstants;
import de.eq3.max.al.local.core.settings.ProxySettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Scanner;

public class VersionChecker {

	/** the singleton instance of this version checker */
	private static VersionChecker m_Instance = null;

	/** the current network proxy settings of user */
	private ProxySettings currentProxySettings = SettingsProvider
			.getProxySettings();

	/**
	 * Default constructor
	 */
	private VersionChecker() {
		super();
		setProxy();
	}

	/**
	 * This function returns an instance to this class
	 * 
	 * @return an instance to this class.
	 */
	public synchronized static VersionChecker getInstance() {
		// getInstance is synchronized, so concurrent first calls still create only one instance
		// and apply the proxy settings once.
		if (m_Instance == null) {
			m_Instance = new VersionChecker();
		}
		return m_Instance;
	}

	// version.txt
	public String getLatestUpdateVersion() {

		String url = SettingsProvider.getApplicationSettings().getUpdateURL()
				+ "/version.txt";
		Scanner scanner = null;
		try {
			URL versionURL = new URL(url);

			// Open a connection to that source.
			URLConnection urlConnection = versionURL.openConnection();
			// Both connecting and reading wait at most 3000 ms, so an unreachable server makes the
			// call return null after about three seconds per stage rather than blocking.
			urlConnection.setConnectTimeout(3000);
			urlConnection.setReadTimeout(3000);
			// Create a readable channel from the source.
			ReadableByteChannel rbc = Channels.newChannel(urlConnection
					.getInputStream());
			// Create a scanner for reading the data.
			scanner = new Scanner(rbc);
			// Only the first line of version.txt counts; an empty file gives null, the same as a
			// network error.
			if (!scanner.hasNextLine())
				return null;
			return scanner.nextLine().trim();
		} catch (Exception e) {
			return null;
		} finally {
			if (scanner != null)
				scanner.close();
		}
	}

	public DigestFile getLatestDigestFile() {

		String url = SettingsProvider.getApplicationSettings().getUpdateURL()
				+ "/digest.txt";
		try {
			DigestFile digestFile = new DigestFile();
			URL digestURL = new URL(url);

			// Open a connection to that source.
			URLConnection urlConnection = digestURL.openConnection();
			urlConnection.setConnectTimeout(3000);
			urlConnection.setReadTimeout(3000);
			// Create a readable channel from the source.
			ReadableByteChannel rbc = Channels.newChannel(urlConnection
					.getInputStream());
			// Create a scanner for reading the data.
			Scanner scanner = new Scanner(rbc);
			while (scanner.hasNextLine()) {
				// Each line must be name=checksum, so "lib/app.jar=abc123" gives file
				// "lib/app.jar" and checksum "abc123". A line without "=" throws on index 1, which
				// discards the whole digest and returns null; any parts after a second "=" are
				// ignored.
				String[] digestEntry = scanner.nextLine().trim().split("=");
				String fileName = digestEntry[0];
				String checksum = digestEntry[1];
				digestFile.addFile(fileName);
				digestFile.addChecksum(fileName, checksum);
			}
			scanner.close();
			return digestFile;
		} catch (Exception e) {
			return null;
		}
	}

	public String getCurrentVersion() {
		try {
			File versionFile = new File(IConstants.USER_HOME_TEMP_DATA
					+ File.separator + "version.txt");

			// writes a fixed version into the file before reading it back
			BufferedWriter writer = new BufferedWriter(new FileWriter(
					versionFile));
			writer.write("1.4.6");
			writer.flush();
			writer.close();
			StringBuilder versionInfo = new StringBuilder();
			if (versionFile.exists()) {
				BufferedReader input = new BufferedReader(new FileReader(
						versionFile));
				String line = null;
				// Lines are concatenated without separators and then trimmed; an empty file yields
				// the empty string, and an I/O failure yields null.
				while ((line = input.readLine()) != null) {
					versionInfo.append(line);
				}
				input.close();
			}

			return (versionInfo.length() > 0) ? versionInfo.toString().trim()
					: "";
		} catch (Exception e) {
			return null;
		}
	}

	public DigestFile getCurrentDigest() {
		try {
			DigestFile digestFile = new DigestFile();

			File digestTextFile = new File(IConstants.USER_HOME_TEMP_DATA
					+ File.separator + "digest.txt");

			// A missing local digest yields an empty DigestFile rather than null; null is returned
			// only when reading fails or a line lacks "=".
			if (digestTextFile.exists()) {
				BufferedReader input = new BufferedReader(new FileReader(
						digestTextFile));
				String line = null;
				while ((line = input.readLine()) != null) {
					String[] digestEntry = line.trim().split("=");
					String fileName = digestEntry[0];
					String checksum = digestEntry[1];
					digestFile.addFile(fileName);
					digestFile.addChecksum(fileName, checksum);
				}
				input.close();
			}

			return digestFile;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This method will check whether or not an update is available
	 * 
	 * @return true if update is needed, false otherwise
	 */
	public boolean isUpdateAvailable() {

		System.out.println("comparing local version " + getCurrentVersion()
				+ " against remote version " + getLatestUpdateVersion());
		String remoteVersion = getLatestUpdateVersion();
		// An update is reported only when the server answered and its version differs from the
		// local one, ignoring case. Remote "1.4.7" against local "1.4.6" gives true, and a null
		// local version also gives true.
		if ((remoteVersion == null)
				|| (remoteVersion.equalsIgnoreCase(getCurrentVersion()))) {
			return false;
		}

		return true;
	}

	/**
	 * Sets the HTTP and SOCKS proxy host and port system properties for the whole JVM; when the
	 * proxy is not activated, they are set to empty strings.
	 */
	private void setProxy() {
		System.setProperty("http.proxyHost",
				(currentProxySettings.isActivated()) ? currentProxySettings
						.getHostName() : "");
		System.setProperty("http.proxyPort",
				(currentProxySettings.isActivated()) ? currentProxySettings
						.getPort() : "");
		System.setProperty("socksProxyHost",
				(currentProxySettings.isActivated()) ? currentProxySettings
						.getHostName() : "");
		System.setProperty("socksProxyPort",
				(currentProxySettings.isActivated()) ? currentProxySettings
						.getPort() : "");
	}

	/**
	 * Prints both versions, the update decision and both digests, skipping a digest that could not
	 * be read.
	 */
	public static void main(String argc[]) {

		System.out.println(getInstance().getLatestUpdateVersion());
		System.out.println(getInstance().getCurrentVersion());

		System.out.println("update available: " + getInstance().isUpdateAvailable());

		DigestFile digestFile = getInstance().getCurrentDigest();
		if (digestFile != null) {
			for (String fileName : digestFile.getFiles()) {
				System.out.print(fileName + " = ");
				String checksum = digestFile.getChecksums().get(fileName);
				System.out.println(checksum);
			}
		}
		digestFile = getInstance().getLatestDigestFile();
		if (digestFile != null) {
			for (String fileName : digestFile.getFiles()) {
				System.out.print(fileName + " = ");
				String checksum = digestFile.getChecksums().get(fileName);
				System.out.println(checksum);
			}
		}
	}
}
