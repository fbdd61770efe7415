package com.nokia.adbexecutor;

import java.awt.Point;

public interface IADBExecutor {
	String GetDeviceProperty(String property);
	
	/**
	 * 获取屏幕高度
	 */
	int GetDisplayHeight();
	/**
	 * 获取屏幕宽度
	 */
	int GetDisplayWidth();
	
	/** 
	 * press specified key
	 * @param key 
	 */
	boolean Press(String key, String longpressed);
	
	/**
	 * Press without the long-press argument.
	 */
	boolean Press(String key);
	
	/**
	 * touch click
	 * @param x
	 * @param y
	 */
	boolean Touch(int x, int y, int duration);
	
	/**
	 * Long-press flag passed as a String, as in Press.
	 */
	boolean Touch(int x, int y, String longpressed);
	
	/**
	 * swipe
	 * @param fromX
	 * @param fromY
	 * @param toX
	 * @param toY
	 * @param count
	 */
	boolean Swipe(int fromX, int fromY, int toX, int toY, int count);
	
	/**
	 * drag
	 * @param fromX
	 * @param fromY
	 * @param toX
	 * @param toY
	 * @param count
	 */
	boolean Drag(int fromX, int fromY, int toX, int toY, int count);
	
	/**
	 * Argument order matches ITouch.PerformTwoPointerGesture: both start points, then both end
	 * points, then the step argument.
	 */
	boolean PerformTwoPointerGesture(int p1StartX,int p1StartY,
			  				 int p2StartX,int p2StartY,
			  				 int p1EndX, int p1EndY, 
			  				 int p2EndX,int p2EndY, 
			  				 int steps);
	
	/**
	 * Same gesture taking java.awt.Point arguments.
	 */
	boolean PerformTwoPointerGesture(Point PointA1,
			  				 Point PointA2,
			  				 Point PointB1,
			  				 Point PointB2,
			  				 int steps);
	 

	/** 
	 * freeze rotation
	 */
	void FreezeRotation();
	
	/** 
	 * un-freeze rotation
	 */
	void UnFreezeRotation();
	
	void SetOrientationNatural();	
	void SetOrientationLandscape();	
	void SetOrientationPortrait();		
	
	/**
	 * wake up phone
	 */
	void WakeUp();
	
	/** 
	 * Indicates if the device screen is on.
	 */
	boolean IsScreenOn();
	
	/**
	 * input text
	 * @param text
	 */
	boolean Input(String text);
	
	boolean Delete();
	
	boolean Clear();
	
	boolean PressBack();
	
	boolean PressHome();
	
	/**
	 * start activity
	 * @param packageName
	 * @param activityName
	 */
	void StartActivity(String packageName, String activityName);

	/**
	 * Shell.Execute
	 * @param cmd
	 */
	String ShellExecute(String cmd);
	
	
	boolean TakeScreenshot(String filename);
	
	String DumpWindowHierarchy();
	
	void PowserSave(int percent);
}
