/*
 * Callback for objects that want to be told when a monitored file changes.
 */
package de.eq3.max.File;

public interface FileChangeListener {

	public void fileChanged(String fileName);

}
