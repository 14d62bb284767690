/*
 * Checked exception signalling that a requested port is already in use; constructors given no
 * message fall back to a fixed default text.
 */
package de.eq3.max.MaxLocalAppStarter.exceptions;

/**
 * The port is already occupied.
 * 
 */
public class PortAlreadyOccupiedException extends Exception {

	private static final long serialVersionUID = -5673635881993786955L;

	public PortAlreadyOccupiedException() {
		super("Port already occupied.");
	}

	public PortAlreadyOccupiedException(String message, Throwable cause) {
		super(message, cause);
	}

	public PortAlreadyOccupiedException(String message) {
		super(message);
	}

	public PortAlreadyOccupiedException(Throwable cause) {
		super("Port already occupied.", cause);
	}
}
