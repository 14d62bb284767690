/*
 * As an OSGi bundle activator, start only creates an Application and loads its server settings,
 * and stop does nothing.
 */
package de.eq3.max.MaxLocalAppStarter;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		Application app = new Application();
		app.initializeServerSettings();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
	}

}
