package de.eq3.max.MaxLocalAppStarter.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: finds the windows and components that the program shows.
 */
public class Screens {

	/**
	 * @return the components of the type in the container, in the order they were added
	 */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			// Containers are searched as well, depth first, so a nested panel's components follow
			// the panel itself in the list.
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/**
	 * Waits up to ten seconds for a showing window of the type.
	 */
	public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
		// One hundred tries of 100 ms each give the ten seconds.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					// show() posts the window's shown event under the tree lock: once it is free, a click queues behind it
					synchronized (window.getTreeLock()) {
						return type.cast(window);
					}
				}
			}
			Thread.sleep(100);
		}
		// Failing with an error keeps a test that waits here from hanging when the window never
		// appears.
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}
}
