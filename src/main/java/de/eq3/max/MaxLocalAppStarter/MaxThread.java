/*
 * Used as a JVM shutdown hook. It closes any start-up splash screen, then stops the Jetty server
 * it was given and polls every 100 ms until Jetty reports it stopped.
 */
package de.eq3.max.MaxLocalAppStarter;

import java.awt.SplashScreen;

import org.mortbay.jetty.Server;

public class MaxThread extends Thread{

	private Server server;
	
	public void setServer(Server server){
		this.server = server;
	}
	
	@Override
	public void run() {
		// Constructed without a Runnable, so Thread.run does nothing here.
		super.run();

		//close splash screen if still active
		if (SplashScreen.getSplashScreen() != null){
			SplashScreen.getSplashScreen().close();
		}
		
		if (server != null){
			try {
				server.stop();
				while (!server.isStopped()){
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
	}
}
