package com.nokia.adbexecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

public class ADBMTTouch implements ITouch{

	/**
	 * Config is read once here. A missing file is only logged, leaving the defaults.
	 */
	public ADBMTTouch(String cfgFile)
	{
		this.LoadConfigFromLocal(cfgFile);
	}
	
	
	private String m_SendEvent_Finger = "0003 0039 %s";
	private String m_SendEvent_ATX = "0003 0035 %s";
	private String m_SendEvent_ATY = "0003 0036 %s";
	private String m_SendEvent_SwitchFinger = "0003 002f %s";
	private String m_SendEvent_Touch = "0003 003a 000000c7";
	private String m_SendEvent_UnTouch = "0003 003a 00000000";
	private String m_SendEvent_Submit = "0000 0000 00000000";
	private String m_SendEventCmd = "sendevent";
	private String m_TouchEvent = "/dev/input/event3";
	private String m_Event_X = "0035";
	private String m_Event_Y = "0036";
	private String m_Width = "500";
	private String m_Height = "800";
	
	/**
	 * Returned as configured (hex text), without the decimal conversion applied to commands.
	 */
	public String Event_X()
	{
		return m_Event_X;
	}
	
	public String Event_Y()
	{
		return m_Event_Y;
	}
	
	public String SendEvent_Finger(int id)
	{	
		return BuildSendEventCmd(String.format(m_SendEvent_Finger, Long.toHexString(id)));
	}
	
	public String SendEvent_ATX(int x)
	{
		return BuildSendEventCmd(String.format(m_SendEvent_ATX, Long.toHexString(x)));
	}
	
	public String SendEvent_ATY(int y)
	{
		return BuildSendEventCmd(String.format(m_SendEvent_ATY, Long.toHexString(y)));
	}
	
	public String SendEvent_SwitchFinger(int id)
	{
		return BuildSendEventCmd(String.format(m_SendEvent_SwitchFinger,Long.toHexString(id)));
	}
	
	public String SendEvent_Touch()
	{
		// The fixed value 000000c7 goes out as "00000199".
		return BuildSendEventCmd(m_SendEvent_Touch);
	}
	
	public String SendEvent_UnTouch()
	{
		return BuildSendEventCmd(m_SendEvent_UnTouch);
	}
	
	public String SendEvent_Submit()
	{
		return BuildSendEventCmd(m_SendEvent_Submit);
	}
	
	@Override
	public String Width() {
		return m_Width;
	}

	@Override
	public String Height() {
		return m_Height;
	}
	
	private String BuildSendEventCmd(String str)
	{
		return m_SendEventCmd +
				" " +
				m_TouchEvent +
				" " + 
				ConvertCode16to10(str);
	}
	
	/**
	 * Turns each space-separated hex token into zero-padded decimal, since the command is built
	 * from decimal fields. E.g. "0003 0035 1f4" becomes "0003 0053 00000500". The input must hold
	 * at least three tokens, or indexing codeList throws. Only the first three are used.
	 */
	private String ConvertCode16to10(String source)
	{
		String[] codeList = source.split(" ");
		for(int i=0;i<codeList.length;i++)
		{
			// Tokens must be valid hex. Coordinates and ids must be non-negative: Long.toHexString
			// of a negative int gives sixteen 'f' digits, which Long.valueOf(..., 16) rejects with
			// NumberFormatException.
			codeList[i] = Long.valueOf(codeList[i], 16).toString();
		}
			
		return FormatStr(codeList[0], 4, '0') +
				" " +
				FormatStr(codeList[1], 4, '0') +
				" " +
				FormatStr(codeList[2], 8, '0');
	}
	
	/**
	 * Left-pads to count characters and never truncates. "500" with 8 gives "00000500", while a
	 * 10-digit string comes back as is.
	 */
	private String FormatStr(String str, int count, char ch)
	{
		String result = "";
		for(int i = count;i > str.length();i--)
		{
			result += ch;
		}
		
		result += str;
		
		return result;
	}
	public void LoadConfigFromLocal(String path)
	{
		File file = new File(path);
		LogHelper.WriteLog("load config file ["+  file.getPath() + "]", 2);

		StringBuffer sb = new StringBuffer();
		String configContent = null;
		FileInputStream in = null;
		Scanner sc = null;
		try {
			in = new FileInputStream(file);
			sc = new Scanner(in);
			// Lines are joined with no separator, so GetValue finds values by quotes alone, not by
			// line breaks.
			while (sc.hasNextLine()) {
				sb.append(sc.nextLine());
			}
			
			 configContent = sb.toString();
			
		} catch (FileNotFoundException e) {
			LogHelper.WriteLog("ADBMTTouch.LoadConfigFromLocal():"+ e.getMessage(), 2);
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					LogHelper.WriteLog("ADBMTTouch.LoadConfigFromLocal(){in.close()}:"+ e.getMessage(), 2);
				}
				in = null;
			}
			if(sc != null){
				sc.close();
				sc = null;
			}
		}
		
		// If the file is missing or empty, the field defaults above stay in use. Otherwise every
		// field is replaced by GetValue's result.
		if(configContent != null && !configContent.isEmpty())
		{
			m_SendEvent_Finger = GetValue("SendEvent_Finger", configContent);
			m_SendEvent_ATX = GetValue("SendEvent_ATX", configContent);
			m_SendEvent_ATY = GetValue("SendEvent_ATY", configContent);
			m_SendEvent_SwitchFinger = GetValue("SendEvent_SwitchFinger", configContent);
			m_SendEvent_Touch= GetValue("SendEvent_Touch", configContent);
			m_SendEvent_UnTouch = GetValue("SendEvent_UnTouch", configContent);
			m_SendEvent_Submit = GetValue("SendEvent_Submit", configContent);
			m_SendEventCmd = GetValue("SendEventCmd", configContent);
			m_TouchEvent = GetValue("TouchEvent", configContent);
			m_Event_X = GetValue("Event_X", configContent);
			m_Event_Y = GetValue("Event_Y", configContent);
			m_Width = GetValue("Width",configContent);
			m_Height = GetValue("Height",configContent);
		}
	}
	
	/**
	 * Returns the text between the first pair of double quotes found at or after the first
	 * occurrence of key, or null if key is missing. If no closing quote follows, substring throws,
	 * and the exception is logged and null returned.
	 */
	private String GetValue(String key,String source)
	{
		String result = null;
		
		try
		{
			int startIndex = source.indexOf(key);
			if (startIndex < 0)
			{
				return null;
			}
			startIndex = source.indexOf("\"", startIndex);
			int endIndex = source.indexOf("\"", startIndex + 1);
			
			result = source.substring(startIndex + 1, endIndex);
		}catch(Exception e)
		{
			LogHelper.WriteLog("ADBNormalTouch.GetValue():"+ e.getMessage(), 2);
		}
		return result;
	}
	
	/**
	 * @param startX the x coordinate of the location where the swipe starts
	 * @param startY the y coordinate of the location where the swipe starts
	 * @param endX the x coordinate of the location where the swipe ends
	 * @param endY the y coordinate of the location where the swipe ends
	 * @param steps the distance moved on each axis per step of the swipe
	 */
	@Override
	public String Swipe(int startX, int startY, int endX, int endY, int steps) {
		
		StringBuffer sb = new StringBuffer();
		// Position is set before Touch so the first contact lands at the start point. Every frame
		// ends in Submit.
		sb.append(SendEvent_ATX(startX) + ";");
		sb.append(SendEvent_ATY(startY) + ";");
		sb.append(SendEvent_Touch() + ";");
		sb.append(SendEvent_Submit() + ";");
		sb.append(this.Trajectory(startX, startY, endX, endY, steps));
		sb.append(this.SendEvent_UnTouch() + ";");
		sb.append(this.SendEvent_Submit() + ";");
		
		return sb.toString();
	}
	
	/**
	 * Builds a finger drag on the device screen. Waits 2 seconds on the starting point before drawing the drag.
	 * The steps are applied the same way as in swipe.
	 * @param int startX
	 * @param int startY
	 * @param int endX
	 * @param int endY
	 * @param int steps
	 * @return the command sequence
	 */
	@Override
	public String Drag(int startX, int startY, int endX, int endY, int steps) {
		StringBuffer sb = new StringBuffer();
		sb.append(SendEvent_ATX(startX) + ";");
		sb.append(SendEvent_ATY(startY) + ";");
		sb.append(SendEvent_Touch() + ";");
		sb.append(SendEvent_Submit() + ";");
		// Commands are ';'-separated, and "wait=2000" is a 2000 ms pause token in that same list.
		sb.append("wait=2000;");
		sb.append(this.Trajectory(startX, startY, endX, endY, steps));
		sb.append(SendEvent_UnTouch() + ";");
		sb.append(SendEvent_Submit() + ";");
		
		return sb.toString();
	}
	
	/**
	 * Builds a touch on the device screen at the given x, y coordinate, held down for 2 seconds.
	 * @param x
	 * @param y
	 * @param duration (not used)
	 */
	@Override
	public String Touch(int x, int y, long duration) {
		
		StringBuffer sb = new StringBuffer();
		sb.append(SendEvent_ATX(x) + ";");
		sb.append(SendEvent_ATY(y) + ";");
		sb.append(SendEvent_Touch() + ";");
		sb.append(SendEvent_Submit() + ";");
		sb.append("wait=2000;");
		sb.append(SendEvent_UnTouch() + ";");
		sb.append(SendEvent_Submit() + ";");
	
		return sb.toString();
	}
	
	/** 
	 * Vector-based two pointer gesture, performed according to "steps" on the given points.
	 * E.g. perform a two-finger pinch, i.e. swipe vertically in and out, or perform a two-finger scroll, i.e. swipe horizontally 
	 * or vertically to scroll the screen. 
	 * The steps are applied the same way as in swipe.
	 * @param startX1 the x coordinate of the first location where the gesture starts
	 * @param startY1 the y coordinate of the first location where the gesture starts
	 * @param startX2 the x coordinate of the second location where the gesture starts
	 * @param startY2 the y coordinate of the second location where the gesture starts
	 * @param endX1 the x coordinate of the first location where the gesture ends
	 * @param endY1 the y coordinate of the first location where the gesture ends
	 * @param endX2 the x coordinate of the second location where the gesture ends
	 * @param endY2 the y coordinate of the second location where the gesture ends
	 * @param steps the distance moved on each axis per step of the gesture
	 */
	@Override
	public String PerformTwoPointerGesture(int startX1, int startY1, int startX2, int startY2, int endX1, int endY1, int endX2,
			int endY2, int steps) {
		
		StringBuffer sb = new StringBuffer();
		// Both fingers go down in turn, each selected before its position and touch are set.
		sb.append(SendEvent_SwitchFinger(0) + ";");
		sb.append(SendEvent_Finger(0) + ";");
		sb.append(SendEvent_ATX(startX1) + ";");
		sb.append(SendEvent_ATY(startY1) + ";");
		sb.append(SendEvent_Touch() + ";");
		sb.append(SendEvent_Submit() + ";");
		sb.append(SendEvent_SwitchFinger(1) + ";");
		sb.append(SendEvent_Finger(1) + ";");
		sb.append(SendEvent_ATX(startX2) + ";");
		sb.append(SendEvent_ATY(startY2) + ";");
		sb.append(SendEvent_Touch() + ";");
		sb.append(SendEvent_Submit() + ";");
		sb.append(this.TrajectoryForTwoFinger(startX1, startY1, startX2,
				startY2, endX1, endY1, endX2, endY2, steps));
		
		sb.append(SendEvent_SwitchFinger(0) + ";");
		sb.append(SendEvent_Finger(0) + ";");
		sb.append(SendEvent_UnTouch() + ";");
		sb.append(SendEvent_Submit() + ";");
		sb.append(SendEvent_SwitchFinger(1) + ";");
		sb.append(SendEvent_Finger(1) + ";");
		sb.append(SendEvent_UnTouch() + ";");
		sb.append(SendEvent_Submit() + ";");
		
		return sb.toString();
	}


	@Override
	public String GetXCode() {
		return Event_X();
	}


	@Override
	public String GetYCode() {
		return Event_Y();
	}
	

	/**
	 * Moves x and y by steps each round, each clamped at its end, so the path runs diagonally and
	 * then straight along the longer axis. E.g. (0,0) to (10,4) with steps 3 emits (3,3), (6,4),
	 * (9,4), (10,4). A start equal to the end emits nothing, and steps must be positive for the
	 * end to be reached.
	 */
	private String Trajectory(int startX, int startY, int endX, int endY, int steps)
	{
		StringBuffer sb = new StringBuffer();
		int x = startX;
		int y = startY;
		while (x != endX || y != endY) {
			if (x < endX) {
				x += steps;
				if (x > endX) {
					x = endX;
				}
			} else if (x > endX) {
				x -= steps;
				if (x < endX) {
					x = endX;
				}
			}
			
			if (y < endY) {
				y += steps;
				if (y > endY) {
					y = endY;
				}
			} else if (y > endY) {
				y -= steps;
				if (y < endY) {
					y = endY;
				}
			}
			
			sb.append(this.SendEvent_ATX(x) + ";");
			sb.append(this.SendEvent_ATY(y) + ";");
			sb.append(this.SendEvent_Touch() + ";");
			sb.append(SendEvent_Submit() + ";");

		}
		
		return sb.toString();
	}
	
	private String TrajectoryForTwoFinger(
			int startX1,int startY1,int startX2,int startY2,
			int endX1,int endY1,
			int endX2,int endY2,
			int steps)
	{
		StringBuffer sb = new StringBuffer();
		int x1 = startX1;
		int y1 = startY1;
		
		int x2 = startX2;
		int y2 = startY2;
		
		// The loop runs until both fingers reach their end points, each clamped at its own end.
		while (x1 != endX1 || y1 != endY1 || x2 != endX2 || y2 != endY2) {
			if (x1 < endX1) {
				x1 += steps;
				if (x1 > endX1) {
					x1 = endX1;
				}
			} else if (x1 > endX1) {
				x1 -= steps;
				if (x1 < endX1) {
					x1 = endX1;
				}
			}
			
			if (y1 < endY1) {
				y1 += steps;
				if (y1 > endY1) {
					y1 = endY1;
				}
			} else if (y1 > endY1) {
				y1 -= steps;
				if (y1 < endY1) {
					y1 = endY1;
				}
			}
			
			if (x2 < endX2) {
				x2 += steps;
				if (x2 > endX2) {
					x2 = endX2;
				}
			} else if (x2 > endX2) {
				x2 -= steps;
				if (x2 < endX2) {
					x2 = endX2;
				}
			}
			
			if (y2 < endY2) {
				y2 += steps;
				if (y2 > endY2) {
					y2 = endY2;
				}
			} else if (y2 > endY2) {
				y2 -= steps;
				if (y2 < endY2) {
					y2 = endY2;
				}
			}
			
			// Each finger's block selects it with SwitchFinger and Finger before its coordinates,
			// so the values land on that finger. Each block ends in its own Submit.
			sb.append(this.SendEvent_SwitchFinger(0) + ";");
			sb.append(this.SendEvent_Finger(0) + ";");
			sb.append(this.SendEvent_ATX(x1) + ";");
			sb.append(this.SendEvent_ATY(y1) + ";");
			sb.append(SendEvent_Touch() + ";");
			sb.append(SendEvent_Submit() + ";");
			sb.append(this.SendEvent_SwitchFinger(1) + ";");
			sb.append(this.SendEvent_Finger(1) + ";");
			sb.append(this.SendEvent_ATX(x2) + ";");
			sb.append(this.SendEvent_ATY(y2) + ";");
			sb.append(SendEvent_Touch() + ";");
			sb.append(SendEvent_Submit() + ";");
		}
		return sb.toString();
	}
}
