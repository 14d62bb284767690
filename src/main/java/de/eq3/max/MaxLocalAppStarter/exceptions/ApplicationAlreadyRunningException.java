/*
 * Checked exception for an application that already runs; the no-argument and cause-only
 * constructors set the fixed message "Application already running.", while the other two take the
 * caller's message.
 */
package de.eq3.max.MaxLocalAppStarter.exceptions;

/**
 * The application is already running.
 * 
 */
public class ApplicationAlreadyRunningException extends Exception {

	private static final long serialVersionUID = 3148230582312650415L;

	public ApplicationAlreadyRunningException() {
		super("Application already running.");
	}

	public ApplicationAlreadyRunningException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationAlreadyRunningException(String message) {
		super(message);
	}

	public ApplicationAlreadyRunningException(Throwable cause) {
		super("Application already running.", cause);
	}
}
