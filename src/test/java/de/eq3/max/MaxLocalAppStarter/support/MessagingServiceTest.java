/*
 * Points notificationProviderURL at notification.txt in the served update-server folder and checks
 * that MessagingService returns the German or English message for the codes "de" and "en".
 */
package de.eq3.max.MaxLocalAppStarter.support;

import static org.junit.Assert.assertEquals;

import de.eq3.max.MaxLocalAppStarter.StaticFiles;

import java.io.File;

import org.junit.Test;

public class MessagingServiceTest {

	@Test
	public void messageOfTheLocaleIsPicked() throws Exception {
		StaticFiles.setApplicationSetting("notificationProviderURL",
				StaticFiles.serve(new File("stubs/update-server")) + "/notification.txt");
		MessagingService service = new MessagingService();

		assertEquals("Willkommen bei MAX! (Nachricht des Stand-in-Servers)", service.getMessageForLocale("de"));
		assertEquals("Welcome to MAX! (message of the stand-in server)", service.getMessageForLocale("en"));
	}
}
