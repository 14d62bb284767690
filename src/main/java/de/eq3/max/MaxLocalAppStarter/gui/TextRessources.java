/*
 * Holds the starter's fixed user-facing texts as string constants in an interface, grouped by
 * message and named by a two-letter language prefix plus a message suffix. Fields declared in an
 * interface are implicitly public, static and final, so any class can read them as
 * TextRessources.NAME or inherit them by implementing the interface. Most groups have German,
 * English, Polish, Italian, Dutch and French variants; the bug-report groups have German and
 * English only.
 */
package de.eq3.max.MaxLocalAppStarter.gui;

/**
 * Every field here is a compile-time constant, which javac copies into each class that uses it, so
 * after a text changes, the classes that read it must be recompiled too, not only this interface.
 */
public interface TextRessources {
	// language | information type: two char constant

	// StartApplication string code
	public static final String DE_TEXT_START_APPLICATION = "   Anwendung im Browser starten   ";
	/**
	 * The start-application texts are padded with spaces to an equal length of 34 characters, for
	 * example German 3 + 28 + 3 and English 9 + 17 + 8, so a changed or added translation needs
	 * the same total to match the others.
	 */
	public static final String EN_TEXT_START_APPLICATION = "         Start application        ";
	public static final String PL_TEXT_START_APPLICATION = "         Uruchom aplikację        ";
	public static final String IT_TEXT_START_APPLICATION = "      Avviare l'applicazione      ";
	public static final String NL_TEXT_START_APPLICATION = "         Start applicatie         ";
	public static final String FR_TEXT_START_APPLICATION = "    Lancement de l'application    ";

	// StartingApplication string code
	public static final String DE_TEXT_STARTING_APPLICATION = "   Anwendung wird gestartet   ";
	/**
	 * The launching texts share a length of 30 characters, for example English 3 + 24 + 3 and
	 * French 8 + 13 + 9; the padding is not split evenly, so count the whole string when editing.
	 */
	public static final String EN_TEXT_STARTING_APPLICATION = "   Application is launching   ";
	public static final String PL_TEXT_STARTING_APPLICATION = "     Aplikacja uruchamia      ";
	public static final String IT_TEXT_STARTING_APPLICATION = "     Applicazione lancia      ";
	public static final String NL_TEXT_STARTING_APPLICATION = "     Applicatie lanceert      ";
	public static final String FR_TEXT_STARTING_APPLICATION = "        Demande lance         ";

	// ApplicationRunning string code
	public static final String DE_TEXT_APPLICATION_RUNNING = "   Anwendung ist gestartet   ";
	/**
	 * The running texts share a length of 29 characters, for example English 3 + 22 + 4 and Dutch
	 * 1 + 27 + 1; the Italian and French texts shorten the word for application to fit within that
	 * width.
	 */
	public static final String EN_TEXT_APPLICATION_RUNNING = "   Application is running    ";
	public static final String PL_TEXT_APPLICATION_RUNNING = "     Aplikacja działa        ";
	public static final String IT_TEXT_APPLICATION_RUNNING = "  L'appl. è in esecuzione    ";
	public static final String NL_TEXT_APPLICATION_RUNNING = " Toepassing wordt uitgevoerd ";
	public static final String FR_TEXT_APPLICATION_RUNNING = " L'appl. e.e.c. d'exécution  ";

	// SearchingUpdates string code
	public static final String DE_TEXT_SEARCHING_UPDATES = "Suche nach Updates läuft...";
	/**
	 * Unlike the three groups above, the update-search texts carry no padding, so their lengths
	 * differ, from 22 characters in Dutch to 28 in Polish.
	 */
	public static final String EN_TEXT_SEARCHING_UPDATES = "Searching for updates...";
	public static final String PL_TEXT_SEARCHING_UPDATES = "Wyszukiwanie aktualizacji...";
	public static final String IT_TEXT_SEARCHING_UPDATES = "Ricerca di aggiornamenti...";
	public static final String NL_TEXT_SEARCHING_UPDATES = 
	                                "Zoeken naar updates...";
	/**
	 * Wrapping the literal onto the next line changes nothing in the value; only the quoted text
	 * counts.
	 */
	public static final String FR_TEXT_SEARCHING_UPDATES = 
	                                "Recherche de mises à jour...";

	// CouldNotCheckForUpdate string code
	public static final String DE_TEXT_COULD_NOT_CHECK_FOR_UPDATE = 
	                                "Keine Aktualisierungsinformationen";
	/**
	 * Each language gives its own wording for the case where no update information could be
	 * obtained, so the texts are not word-for-word translations of one another.
	 */
	public static final String EN_TEXT_COULD_NOT_CHECK_FOR_UPDATE = 
	                                "No update information available";
	public static final String PL_TEXT_COULD_NOT_CHECK_FOR_UPDATE = 
	                                "Brak dostępnych aktualizacji";
	public static final String IT_TEXT_COULD_NOT_CHECK_FOR_UPDATE = 
	                                "Nessuna informazione aggiornamento disponibile";
	public static final String NL_TEXT_COULD_NOT_CHECK_FOR_UPDATE = 
	                                "Geen update-informatie beschikbaar";
	public static final String FR_TEXT_COULD_NOT_CHECK_FOR_UPDATE = 
	                                "Aucune information de mise \u00e0 jour disponible";

	// UpdateAvailable string code
	public static final String DE_TEXT_UPDATE_AVAILABLE = 
	                                "<html>Es ist eine <u>Aktualisierung</u> verfügbar!</html>";
	/**
	 * The <html> wrapper makes Swing components that accept HTML text render the string as markup;
	 * only the German and English variants underline a word with <u>, the others show plain text
	 * inside the wrapper.
	 */
	public static final String EN_TEXT_UPDATE_AVAILABLE = 
	                                "<html>An <u>update</u> is available!</html>";
	public static final String PL_TEXT_UPDATE_AVAILABLE = 
	                                "<html>Aktualizacja jest dostępna!</html>";
	public static final String IT_TEXT_UPDATE_AVAILABLE = 
	                                "<html>Un aggiornamento è disponibile!</html>";
	public static final String NL_TEXT_UPDATE_AVAILABLE = 
	                                "<html>Een update beschikbaar is!</html>";
	public static final String FR_TEXT_UPDATE_AVAILABLE = 
	                                "<html>Une mise \u00e0 jour est disponible!</html>";

	// UpToDate string code
	public static final String DE_TEXT_UP_TO_DATE = "MAX! ist aktuell";
	/**
	 * The up-to-date texts all begin with the product name MAX! followed by the translated status.
	 */
	public static final String EN_TEXT_UP_TO_DATE = "MAX! is up to date";
	public static final String PL_TEXT_UP_TO_DATE = "MAX! jest aktualne";
	public static final String IT_TEXT_UP_TO_DATE = "MAX! è aggiornato";
	public static final String NL_TEXT_UP_TO_DATE = "MAX! up-to-date";
	public static final String FR_TEXT_UP_TO_DATE = "MAX! est \u00e0 jour";

	// info for minimize functionality
	// first part the text, next the image source of the tray icon
	public static final String DE_MINIMIZE_TOOLTIP = 
	                                "<html><b>Beachten Sie bitte, dass MAX! verkleinert<br> in der Taskleiste weiter läuft und dort<br> beendet werden muss!<br><br><center><img src=\"";
	/**
	 * Each minimize text ends inside an open img src attribute, so whatever is appended must
	 * supply the image location, the closing quote and the remaining closing tags for the HTML to
	 * be complete; <br> forces the line breaks, so the wrapping is fixed per language.
	 */
	public static final String EN_MINIMIZE_TOOLTIP = 
	                                "<html><b>Please notice that MAX! runs iconified<br> in the taskbar and must be closed<br> there!<br><br><center><img src=\"";
	public static final String PL_MINIMIZE_TOOLTIP = 
	                                "<html><b>Proszę zauważyć, że MAX! pracuje<br> zminimalizowany na pasku zadań i musi<br> być tam zamknięte!<br><br><center><img src=\"";
	public static final String IT_MINIMIZE_TOOLTIP = 
	                                "<html><b>Si prega di notare che MAX! corre a icona<br> nella barra delle applicazioni e<br> devono essere chiusi lì!<br><br><center><img src=\"";
	public static final String NL_MINIMIZE_TOOLTIP = 
	                                "<html><b>Let op MAX! loopt geminimaliseerd in de<br> taakbalk en er moet worden gesloten!<br><br><center><img src=\"";
	public static final String FR_MINIMIZE_TOOLTIP = 
	                                "<html><b>S'il vous plaît noter que MAX! pistes<br> iconifiées dans la barre des tâches et<br> doivent y être fermés!<br><br><center><img src=\"";

	// confirm sending report strings
	public static final String DE_SEND_BUG_REPORT = 
	                                "Möchten Sie einen Fehlerbericht als E-Mail senden?";

	/**
	 * The bug-report prompt comes as a message and title pair, and only German and English pairs
	 * are defined for it.
	 */
	public static final String DE_SEND_BUG_REPORT_TITLE = 
	                                "Fehlerbericht senden";

	/**
	 * English pair matching the German message and title above.
	 */
	public static final String EN_SEND_BUG_REPORT = 
	                                "Do you want to send a bug report?";
	public static final String EN_SEND_BUG_REPORT_TITLE = 
	                                "Send bug report";

	// confirm background download
	public static final String DE_DO_UPDATE = 
	                                "Möchten Sie die Aktualisierung im Hintergrund laden?";
	public static final String DE_DO_UPDATE_TITLE = "Aktualisierung";
	/**
	 * Every language in the background-update group has both a message and a _TITLE constant, six
	 * pairs in all, so a lookup by prefix and suffix finds both parts for each of them.
	 */
	public static final String EN_DO_UPDATE = "Do you want to load the update in the background?";
	public static final String EN_DO_UPDATE_TITLE = "Update";
	public static final String PL_DO_UPDATE = "Czy chcesz załadować aktualizację w tle?";
	public static final String PL_DO_UPDATE_TITLE = "aktualizacja";
	/**
	 * Title capitalisation differs between languages, as in the lower-case Polish and Dutch
	 * titles, and is kept exactly as written.
	 */
	public static final String IT_DO_UPDATE = "Vuoi caricare l'aggiornamento in background?";
	public static final String IT_DO_UPDATE_TITLE = "Aggiornamento";
	public static final String NL_DO_UPDATE = "Wilt u de update te laden op de achtergrond?";
	public static final String NL_DO_UPDATE_TITLE = "update";
	public static final String FR_DO_UPDATE = "Voulez-vous charger la mise \u00e0 jour en arri\u00e8re-plan?";
	public static final String FR_DO_UPDATE_TITLE = "Mise \u00e0 jour";

	// SendBugReport
	// COLLECTING_SYSINFO shown BEFORE collecting infos
	public static final String DE_COLLECTING_SYSINFO = 
	                                "- Es werden Angaben zum Problem abgefragt\n"
	                                +"- Systeminformationen werden automatisch ermittelt und der E-Mail beigefügt\n\n"
	                                +"- Ein Auswahlfenster mit den Protokoll-Dateien der Anwendung erscheint\n"
	                                +"- Wählen Sie eine Protokoll-Datei aus\n- Der Inhalt der Datei wird in die Zwischenablage des Computers kopiert\n- Es öffnet sich Ihr E-Mail-Programm\n\n"
	                                +"- Die Empfängeradresse und der Betreff sind vorausgefüllt\n"
	                                +"- Die E-Mail enthält Ihre Systeminformationen und Angaben zum Problem\n"
	                                +"- Kopieren Sie den Text aus der Zwischenablage in die E-Mail\n"
	                                +"- Versenden Sie die E-Mail";
	/**
	 * Lines are separated by \n, and the two \n\n breaks split the English steps into three
	 * blocks, the same layout as the German text above, so the two stay parallel when one of them
	 * is edited.
	 */
	public static final String EN_COLLECTING_SYSINFO = 
	                                "- You are asked to enter a description of the problem\n"
	                                +"- System details are collected and will be pasted to your email automatically\n\n"
	                                +"- A file chooser appears - select an appropriate log file\n"
	                                +"- The content of the selected log file will be copied to the clipboard\n- Your default mail program opens\n\n"
	                                +"- The recipient and subject fields are pre-filled\n"
	                                +"- Your email already contains your system details and problem description\n"
	                                +"- Paste the system details from the clipboard within the mail body\n"
	                                +"- Send the mail";

	// inquiring details from user
	public static final String DE_REPORT_PROBLEM_DESCRIPTION = 
	                                "Bitte schildern Sie stichwortartig das Problem mit dem MAX! System";
	/**
	 * The German report questions form a set of six prompts, from problem description to security
	 * software, each with an English counterpart below under the same suffix.
	 */
	public static final String DE_REPORT_FIRMWARE_VERSION = 
	                                "Nennen Sie uns bitte die Firmware-Version Ihres Cubes, falls Sie Ihnen bekannt ist";
	public static final String DE_REPORT_SERIAL_NUMBER = 
	                                "Nennen Sie uns bitte die Seriennummer Ihres Cubes (Aufkleber auf der Geräteunterseite)";
	public static final String DE_REPORT_BROWSER = 
	                                "Falls Sie ein Problem mit der Weboberfläche haben, welchen Internet-Browser verwenden Sie?";
	public static final String DE_REPORT_ROUTER = 
	                                "Falls Ihr Cube nicht gefunden wird: welchen Router verwenden Sie?";
	public static final String DE_REPORT_SOFTWARE = 
	                                "Falls Ihr Cube nicht gefunden wird: welche Antiviren und Firewall Software verwenden Sie?";

	/**
	 * English prompts in the same order and with the same suffixes as the German set, so code
	 * choosing by language prefix finds a match for each question.
	 */
	public static final String EN_REPORT_PROBLEM_DESCRIPTION = 
	                                "Please describe the problem with the MAX! system briefly";
	public static final String EN_REPORT_FIRMWARE_VERSION = 
	                                "Please tell us the firmware version of your Cube, if you know it";
	public static final String EN_REPORT_SERIAL_NUMBER = 
	                                "Please tell us the serial number of your Cube (label on the back of the device)";
	public static final String EN_REPORT_BROWSER = 
	                                "If you hava a problem with the web interface: which internet browser do you use?";
	public static final String EN_REPORT_ROUTER = 
	                                "If your Cube isn't listed: which router (vendor) do you use?";
	/**
	 * The router and software questions both apply only when the Cube is not found, as their
	 * wording states in both languages.
	 */
	public static final String EN_REPORT_SOFTWARE = 
	                                "If your Cube isn't listed: which antivirus and firewall software do you use?";

	// email pasting information
	public static final String DE_EN_EMAIL_PASTE_NOTICE = "\r\n\nBitte fuegen Sie den Inhalt der Log-Datei aus der Zwischenablage ein (STRG+V)\r\nPlease paste the content of the log file from the clipboard (CTRL+V)\r\n";
}
