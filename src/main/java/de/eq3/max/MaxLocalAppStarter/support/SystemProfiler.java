/*
 * Prepares a support request. The given log file is copied to the system clipboard, then a mail
 * draft opens in the desktop mail client. Its body lists the caller's answers, followed by a JVM,
 * OS, memory, volume and network report and a request to paste the log. The recipient comes from
 * the application settings. Any failure along the way is shown in an error dialog instead of being
 * thrown.
 */
package de.eq3.max.MaxLocalAppStarter.support;

import de.eq3.max.MaxLocalAppStarter.gui.Messages;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JOptionPane;

public class SystemProfiler {

	public void mailSysInfo(String description, String firmwareVersion,
			String serialNumber, String browser, String router,
			String software, String fileName) {
		try {
			File file = new File(fileName);

			BufferedReader input = new BufferedReader(new FileReader(file));
			String line = null;
			StringBuilder pasteToClipboard = new StringBuilder();

			// Each log line is re-joined with the platform line separator, so the clipboard text
			// keeps the file's line structure whatever its original line endings.
			while ((line = input.readLine()) != null) {
				if (line.indexOf("Exception") != -1) {

				}
				pasteToClipboard.append(line);
				pasteToClipboard.append(System.getProperty("line.separator"));
			}
			input.close();

			String writeMe = pasteToClipboard.toString();

			writeToClipboard(writeMe);

			// Body lines end in CRLF, and each labelled value is appended as-is, so a null
			// argument appears as the text "null".
			StringBuilder body = new StringBuilder();
			body.append("DESC: ").append(description).append("\r\n");
			body.append("FW: ").append(firmwareVersion).append("\r\n");

			body.append("SN: ").append(serialNumber).append("\r\n");
			body.append("BROWSER: ").append(browser).append("\r\n");
			body.append("ROUTER: ").append(router).append("\r\n");
			body.append("SOFTWARE: ").append(software).append("\r\n");
			body.append(
					collectSystemInformation()
							+ "\r\n\nBitte fuegen Sie den Inhalt der Log-Datei aus der Zwischenablage ein (STRG+V)\r\n"
							+ "Please paste the content of the log file from the clipboard (CTRL+V)\r\n").append("\r\n");

			String eMailAddress = SettingsProvider.getApplicationSettings()
					.getSystemProfilerEMail();

			// URLEncoder produces form encoding, where a space becomes "+". Replacing it with
			// "%20" keeps spaces as spaces in the mailto body; a literal plus is already encoded
			// as "%2B", so the two cannot be confused.
			String mailBody = URLEncoder.encode(body.toString(), "UTF-8")
					.replace("+", "%20");

			Desktop.getDesktop().mail(
					new URI(new StringBuilder().append("mailto:")
							.append(eMailAddress)
							.append("?subject=SoftwareSupportMAX")
							.append("&body=").append(mailBody).toString()));
		} catch (Throwable t) {
			// Catching Throwable covers a missing file, an unsupported Desktop or mail action and
			// URI errors alike; the dialog has no parent frame.
			JOptionPane.showMessageDialog(null, t.toString(),
					Messages.getString("SystemProfiler.MailNotPrepared"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Builds the report as "LABEL: value" lines ending in CRLF. The Runtime and heap figures are
	 * in bytes, VOL lists every filesystem root separated by spaces, and each network interface is
	 * followed by all its addresses. Lookup failures, such as an unresolvable local host name,
	 * propagate to the caller.
	 */
	private String collectSystemInformation() throws Throwable {
		StringBuilder report = new StringBuilder();
		RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
		MemoryMXBean memoryMXBean = ManagementFactory.getMemoryMXBean();
		OperatingSystemMXBean osMXBean = ManagementFactory
				.getOperatingSystemMXBean();

		report.append("VM: ").append(runtimeMXBean.getVmName()).append("\r\n");
		report.append("VM: ").append(runtimeMXBean.getVmVendor())
				.append("\r\n");
		report.append("VM: ").append(runtimeMXBean.getVmVersion())
				.append("\r\n");
		report.append("VM: ").append(System.getProperty("java.home"))
				.append("\r\n");
		report.append("OS: ").append(osMXBean.getName()).append("\r\n");
		report.append("OS: ").append(osMXBean.getArch()).append("\r\n");
		report.append("OS: ").append(osMXBean.getVersion()).append("\r\n");
		report.append("MEM: ").append(Runtime.getRuntime().freeMemory())
				.append("\r\n");
		report.append("MEM: ").append(Runtime.getRuntime().totalMemory())
				.append("\r\n");
		report.append("MEM: ").append(Runtime.getRuntime().maxMemory())
				.append("\r\n");
		report.append("MEM: ").append(memoryMXBean.getHeapMemoryUsage().getUsed())
				.append("\r\n");
		report.append("PROC: ").append(osMXBean.getAvailableProcessors())
				.append("\r\n");
		File[] roots = File.listRoots();
		StringBuilder volumes = new StringBuilder();
		for (File root : roots) {
			volumes.append(root.getAbsolutePath());
			volumes.append(" ");
		}
		report.append("VOL: ").append(volumes.toString()).append("\r\n");
		report.append("HOME: ").append(System.getProperty("user.home"))
				.append("\r\n");
		report.append("WORK: ").append(System.getProperty("user.dir"))
				.append("\r\n");
		report.append("IP: ").append(InetAddress.getLocalHost().getHostAddress())
				.append("\r\n");

		Enumeration<NetworkInterface> nets = NetworkInterface
				.getNetworkInterfaces();
		for (NetworkInterface netint : Collections.list(nets)) {
			report.append("NET INT: ").append(netint.getDisplayName()).append("\r\n");
			report.append("NET INT: ").append(netint.getName()).append("\r\n");
			Enumeration<InetAddress> inetAddresses = netint.getInetAddresses();
			for (InetAddress inetAddress : Collections.list(inetAddresses)) {
				report.append("NET INT ADR: ").append(inetAddress).append("\r\n");
			}
		}

		return report.toString();
	}

	/**
	 * Replaces the system clipboard content with the plain text; no owner is registered, so
	 * nothing is notified when another program takes the clipboard.
	 */
	public static void writeToClipboard(String writeMe) {

		Clipboard systemClipboard = Toolkit.getDefaultToolkit()
				.getSystemClipboard();
		Transferable transferableText = new StringSelection(writeMe);
		systemClipboard.setContents(transferableText, null);
	}

}
