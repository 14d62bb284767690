package de.eq3.max.MaxLocalAppStarter.gui;

import de.eq3.max.al.local.core.settings.ProxySettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ein Dialog zur Konfiguration von Proxy-Settings.
 * 
 */
public class ProxySettingsWindow extends JDialog
{

	private static final long serialVersionUID = -6687841213555250921L;

	/**
	 * Gibt an, ob der Dialog mit "OK" oder "Abbrechen" geschlossen wurde.
	 */
	private boolean okay = false;
	
	/**
	 * Eine Referenz auf die alten ProxySettings, die an diesen Dialog übergeben wurden
	 */
	private ProxySettings oldProxySettings;

	// Start GUI-Komponenten

	/**
	 * Beschreibung zur Checkbox.
	 */
	private JLabel activateProxyLabel;

	/**
	 * Beschreibung zur Host-Textbox.
	 */
	private JLabel proxyHostnameLabel;

	/**
	 * Beschreibung zur Port-Textbox.
	 */
	private JLabel proxyPortLabel;

	/**
	 * Checkbox, um den Proxy zu (de)aktivieren.  
	 */
	private JCheckBox activateProxyCheckBox;

	/**
	 * Textbox, um den Proxy-Host anzugeben.
	 */
	private JTextField proxyHostnameTextField;

	/**
	 * Textbox, um den Proxy-Port anzugeben. 
	 */
	private JTextField proxyPortTextField;

	/**
	 * Bestätigung der Eingaben
	 */
	private JButton okayButton;

	/**
	 * Abbrechen der Eingaben
	 */
	private JButton cancelButton;

	// ENDE der GUI-Komponenten

	/**
	 * Konstruktor der Klasse ProxySettingsWindow
	 */
	public ProxySettingsWindow(ProxySettings proxySettings)
	{
		// Modal with no owner frame, so the setVisible(true) call in showDialog blocks the caller
		// until OK or Cancel hides the dialog.
		super((JFrame) null, Messages.getString("ProxySettingsWindow.Title"),
				true);
		// The passed object is kept and overwritten in place when OK is pressed; Cancel leaves it
		// unchanged.
		oldProxySettings = proxySettings;
		this.setAlwaysOnTop(true);
		this.setSize(200, 150);
		this.setLocationByPlatform(true);
		this.setMaximumSize(new Dimension(250, 150));
		this.setResizable(false);
		this.setMinimumSize(new Dimension(200, 150));
		// Must run before the values below are set, because it creates the fields and registers
		// the checkbox listener.
		initLayout();

		// Werte übernehmen
		proxyPortTextField.setText(proxySettings.getPort());
		proxyHostnameTextField.setText(proxySettings.getHostName());
		activateProxyCheckBox.setSelected(proxySettings.isActivated());

		// Needed even though the listener is already registered. setSelected fires no change event
		// when the state stays the same, e.g. an inactive proxy on a box that starts unticked, so
		// the fields would otherwise stay enabled.
		proxyPortTextField.setEnabled(activateProxyCheckBox.isSelected());
		proxyPortLabel.setEnabled(activateProxyCheckBox.isSelected());
		proxyHostnameLabel.setEnabled(activateProxyCheckBox.isSelected());
		proxyHostnameTextField.setEnabled(activateProxyCheckBox.isSelected());

	}

	/**
	 * Returns only after the dialog is hidden again; read isOkay afterwards to learn which button
	 * closed it.
	 */
	public void showDialog()
	{
		this.setVisible(true);
	}

	/**
	 * False until OK is pressed; Cancel sets it back to false.
	 */
	public boolean isOkay()
	{
		return okay;
	}

	/**
	 * Initialisiert das Layout des Dialogs.
	 */
	private void initLayout()
	{
		JPanel mainPanel = new JPanel();
		this.add(mainPanel);
		Container container = mainPanel;
		GridBagLayout gridBagLayout = new GridBagLayout();
		container.setLayout(gridBagLayout);

		// Layout der Optionen: Links Beschreibungen, rechts Eingabefelder

		// Anlegen aller Beschreibungen und Eingabefelder, sowie Einstellung des
		// Stils
		activateProxyLabel = new JLabel(
				Messages.getString("ProxySettingsWindow.Activate"));
		proxyHostnameLabel = new JLabel(
				Messages.getString("ProxySettingsWindow.Hostname"));
		proxyPortLabel = new JLabel(
				Messages.getString("ProxySettingsWindow.Port"));
		activateProxyCheckBox = new JCheckBox();
		proxyHostnameTextField = new JTextField();
		proxyPortTextField = new JTextField();

		// Weiterer Stil
		proxyHostnameLabel.setBorder(BorderFactory.createEmptyBorder());

		// Optionen der ersten Spalte hinzufügen
		addComponent(container, gridBagLayout, activateProxyLabel, 0, 0, 1, 1,
				0.0, 0.0, new Insets(5, 10, 0, 0));
		addComponent(container, gridBagLayout, proxyHostnameLabel, 0, 1, 1, 1,
				0.0, 0.0, new Insets(5, 10, 0, 0));
		addComponent(container, gridBagLayout, proxyPortLabel, 0, 2, 1, 1, 0.0,
				0.0, new Insets(5, 10, 0, 0));

		// Optionen der zweiten Spalte hinzufügen
		addComponent(container, gridBagLayout, activateProxyCheckBox, 1, 0, 1,
				1, 0.0, 0.0, new Insets(5, 10, 0, 5));
		addComponent(container, gridBagLayout, proxyHostnameTextField, 1, 1, 1,
				1, 1.0, 0.0, new Insets(5, 10, 0, 5));
		addComponent(container, gridBagLayout, proxyPortTextField, 1, 2, 1, 1,
				1.0, 0.0, new Insets(5, 10, 0, 5));

		// Bestätigen- und Abbrechen-Button hinzufügen
		JPanel buttonPanel = new JPanel();
		// Right alignment puts the buttons at the right edge of the row that spans both grid
		// columns.
		FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
		buttonPanel.setLayout(flowLayout);
		okayButton = new JButton(
				Messages.getString("ProxySettingsWindow.Accept")); //$NON-NLS-1$
		buttonPanel.add(okayButton);
		cancelButton = new JButton(
				Messages.getString("ProxySettingsWindow.Cancel"));
		buttonPanel.add(cancelButton);
		addComponent(container, gridBagLayout, buttonPanel, 0, 3, 2, 1, 1.0,
				0.0, new Insets(5, 5, 5, 5));

		// Listener initialisieren
		initListeners();
	}

	/**
	 * Initialisiert alle Listener für die Dialog-Elemente.
	 */
	private void initListeners()
	{
		/*
		 * ChangeListener für "Proxy aktivieren" initialisieren Über diesen
		 * Listener wird die Erreichbarkeit von Port und Hostname gesteuert.
		 */
		ChangeListener activateProxyChangeListener = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// The cast holds because this listener is only added to activateProxyCheckBox.
				JCheckBox checkBox = (JCheckBox) e.getSource();
				proxyPortTextField.setEnabled(checkBox.isSelected());
				proxyPortLabel.setEnabled(checkBox.isSelected());
				proxyHostnameLabel.setEnabled(checkBox.isSelected());
				proxyHostnameTextField.setEnabled(checkBox.isSelected());
			}
		};
		this.activateProxyCheckBox
				.addChangeListener(activateProxyChangeListener);

		// ActionListener für den OK-Button
		ActionListener okayButtonActionListener = new ActionListener()
		{
			// Copies all three inputs even when the proxy is off, so host and port survive a later
			// reactivation. The port is stored as the raw field text.
			public void actionPerformed(ActionEvent e)
			{
				// Einträge speichern

				oldProxySettings.setActivated(activateProxyCheckBox
						.isSelected());
				oldProxySettings.setHostName(proxyHostnameTextField.getText());
				oldProxySettings.setPort(proxyPortTextField.getText());
				// Set before hiding, so the value is in place when the blocked showDialog call
				// returns.
				okay = true;
				ProxySettingsWindow.this.setVisible(false);
			}
		};

		// ActionListener für den Abbrechen-Button
		ActionListener cancelButtonActionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okay = false;
				ProxySettingsWindow.this.setVisible(false);
			}
		};

		// Zwei Listeners den Buttons hinzufügen
		okayButton.addActionListener(okayButtonActionListener);
		cancelButton.addActionListener(cancelButtonActionListener);
	}

	/**
	 * Fügt eine Komponente mit den angegebenen GridBag-Einstellungen dem
	 * Container hinzu.
	 */
	private void addComponent(Container cont, GridBagLayout gbl, Component c,
			int x, int y, int width, int height, double weightx,
			double weighty, Insets insets)
	{
		// Every cell stretches horizontally. Only cells with weightx 1.0 take extra width: the two
		// text fields and the button row. Labels and the checkbox keep their preferred width.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL; // Immer füllen!
		gbc.gridx = x; // Spalte
		gbc.gridy = y; // Zeile
		gbc.gridwidth = width; // Breite
		gbc.gridheight = height; // Höhe
		gbc.weightx = weightx; // 0.0 = fest bis ...
		gbc.weighty = weighty; // 1.0 = ... maximal groß
		gbc.insets = insets; // Abstände ober unter
		gbl.setConstraints(c, gbc);
		cont.add(c);
	}

	/**
	 * Getter für eine Referenz auf die gleichnamige Eigenschaft.
	 * 
	 * @return Die ProxyEinstellunge
	 */
	public ProxySettings getProxySettings()
	{
		// This is the same object that was passed to the constructor, so it holds edited values
		// only after OK.
		return this.oldProxySettings;
	}

}
