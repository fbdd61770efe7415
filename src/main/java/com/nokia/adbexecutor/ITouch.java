/*
 * Each gesture method returns its commands as a String instead of performing the gesture; the
 * getters report the axis codes and screen size, also as strings.
 */
package com.nokia.adbexecutor;

public interface ITouch {
	public String Swipe(int startX,int startY,int endX, int endY,int count);
	public String Drag(int startX,int startY,int endX, int endY,int count);
	public String Touch(int x,int y,long duration);	
	public String PerformTwoPointerGesture(int startPointAX,int startPointAY,int startPointBX,int startPointBY,int endPointAX, int endPointAY, int endPointBX,int endPointBY,int count);
	
	
	public String GetXCode();
	public String GetYCode();
	
	public String Width();
	public String Height();

}
