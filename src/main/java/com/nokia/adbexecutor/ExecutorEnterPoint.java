/*
 * Prints true or false for whether the screen of one fixed device id is on.
 */
package com.nokia.adbexecutor;

public class ExecutorEnterPoint {

	public static void main(String[] args) {
		ADBExecutor exc = new ADBExecutor("EP7325J01J");
		
		String text = exc.IsScreenOn()?"true":"false";		
		System.out.print(text);
	}

}
