/*
 * Entry point that passes the command-line arguments on to AppStarter.
 */
package com.jalralor.stadiumboard.app;

public final class Main {

	public static boolean IS_COMPILER = false;
	
    public static void main(String[] args) {
		
		AppStarter.main(args);
    	
    }
	
}
