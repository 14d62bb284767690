/*
 * Checked exception signalling that no free port could be found; the constructors that take no
 * message supply a fixed default text.
 */
package de.eq3.max.MaxLocalAppStarter.exceptions;

/**
 * No more free ports available.
 * 
 */
public class NoFreePortsFoundException extends Exception {
	
	private static final long serialVersionUID = -4213108125598659767L;

	public NoFreePortsFoundException() {
		super("No free ports available.");
	}

	public NoFreePortsFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoFreePortsFoundException(String message) {
		super(message);
	}

	public NoFreePortsFoundException(Throwable cause) {
		super("No free ports available.", cause);
	}

}
