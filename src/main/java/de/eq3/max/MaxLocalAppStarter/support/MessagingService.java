/*
 * Fetches a text from the configured notification URL and picks the line for a given language. The
 * constructor first points the JVM-wide proxy properties at the user's proxy settings, so every
 * later HTTP connection in the process uses them. The field initializer runs before the
 * constructor body, so setProxy can already read the settings.
 */
package de.eq3.max.MaxLocalAppStarter.support;

import de.eq3.max.al.local.core.settings.ProxySettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Scanner;

import org.apache.commons.codec.binary.Base64;

public class MessagingService {

	private ProxySettings currentProxySettings = SettingsProvider
			.getProxySettings();

	public MessagingService() {
		super();
		setProxy();
	}

	public String getMessageForLocale(String locale) {
		Scanner scanner = null;
		try {

			String notificationProviderURL = SettingsProvider
					.getApplicationSettings().getNotificationProviderURL();
			URL url = new URL(notificationProviderURL);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			if ((notificationProviderURL.indexOf("127.0.0.1") > -1)
					|| (notificationProviderURL.indexOf("localhost") > -1)) {
				String userpass = "USERNAME:PASSWORD";
				String basicAuth = "Basic "
						+ new String(new Base64().encode(userpass.getBytes()));
				urlConn.setRequestProperty("Authorization", basicAuth);
			}
			InputStream source = urlConn.getInputStream();
			ReadableByteChannel rbc = Channels.newChannel(source);
			scanner = new Scanner(rbc);
			String line;
			StringBuilder messages = new StringBuilder();
			while (scanner.hasNextLine()) {
				line = scanner.nextLine().trim();
				if (line.equalsIgnoreCase("null"))
					continue;
				// The line is lowercased but the locale is used as given, so an uppercase locale
				// never matches. The first three characters are then dropped: locale "de" and line
				// "de=Hallo" give "Hallo", and a remaining text of "null" gives null.
				if (!line.toLowerCase().startsWith(locale))
					continue;
				if (line.substring(3).equalsIgnoreCase("null"))
					return null;
				return line.substring(3);
			}
			// This is reached only when no line matches; the builder is never filled, so the
			// result is the empty string, while any exception yields null.
			return messages.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (scanner != null)
				scanner.close();
		}
	}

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

	public static void main(String[] args) throws Throwable {
		MessagingService service = new MessagingService();
		System.out.println(service.getMessageForLocale(System
				.getProperty("user.language")));
	}
}
