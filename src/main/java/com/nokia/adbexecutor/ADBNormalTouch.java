/*
 * Builds text scripts of Android sendevent shell commands, joined by semicolons, for taps, swipes,
 * drags and two-finger gestures on one input device. The constructor loads event templates, the
 * device path and the screen size from a config file. Each SendEvent_* method fills a template and
 * passes it to BuildSendEventCmd, which rewrites its three hex fields as zero-padded decimal and
 * prefixes the command and device path. Swipe, Drag and Touch wrap a press, a sync, an optional
 * wait=2000; entry and Trajectory steps with a release and a sync. PerformTwoPointerGesture does
 * the same for each finger. The script is only returned, never run here.
 */
package com.nokia.adbexecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

public class ADBNormalTouch implements ITouch {
	/**
	 * Field initializers run before this body, so values read from the file replace the defaults
	 * below rather than being overwritten by them.
	 */
	public ADBNormalTouch(String cfgFile)
	{
		LoadConfigFromLocal(cfgFile);
	}
	/**
	 * Each template is three space-separated hex fields: type, code and value. A %s is filled with
	 * a coordinate or finger id in hex, and BuildSendEventCmd later turns all three fields into
	 * decimal.
	 */
	private String m_SendEvent_Finger = "0003 0039 %s"; //finger
	
	//35:左右 x轴
	private String m_SendEvent_ATX = "0003 0035 %s";	//X轴
	//36:上下  y轴
	private String m_SendEvent_ATY = "0003 0036 %s";	//Y轴
		
	//手指头
	//0003：第一个参数 type : 0（EV_SYN）同步事件;1（EV_KEY）按键事件;2（EV_REL）相对坐标;3（EV_ABS）绝对坐标;
	private String m_SendEvent_BeginFinger = "0003 0032 00000001";
	
	//结束一个手指的数据
	private String m_SendEvent_EndFinger = "0000 0002 00000000";
	
	//type ：1 , 14a EV_TOUCH  值:1(按下)
	//指的是按一下
	private String m_SendEvent_Touch = "0001 014a 00000001";
	
	//指的是放开
	//指的是弹起
	//type 1  14a(330)  值：0 
	private String m_SendEvent_UnTouch = "0001 014a 00000000";
	
	//type 是 0 setCode 0 通知内核刚才按下的事件可以执行了！可成为同步码
	//点确认
	private String m_SendEvent_Submit = "0000 0000 00000000";
	
	/**
	 * Prefixed, together with m_TouchEvent, to every command built by BuildSendEventCmd.
	 */
	private String m_SendEventCmd="sendevent";	
	
	public String SendEvent_Finger(int id)
	{		
		return BuildSendEventCmd(String.format(m_SendEvent_Finger,Long.toHexString(id)));
	} 
	public String SendEvent_ATX(int x)
	{		
		return BuildSendEventCmd(String.format(m_SendEvent_ATX,Long.toHexString(x)));
	} 
	public String SendEvent_ATY(int y)
	{		
		return BuildSendEventCmd(String.format(m_SendEvent_ATY,Long.toHexString(y)));		
	} 
	  
	public String SendEvent_BeginFinger()
	{		
		return BuildSendEventCmd(m_SendEvent_BeginFinger);
	} 
	

	public String SendEvent_EndFinger()
	{		
		return BuildSendEventCmd(m_SendEvent_EndFinger);
	} 
		  
	public String SendEvent_Touch()
	{		
		return BuildSendEventCmd(m_SendEvent_Touch);
	} 
	
	/**
	 * 不触摸
	 */
	public String SendEvent_UnTouch()
	{		
		return BuildSendEventCmd(m_SendEvent_UnTouch);
	} 

	public String SendEvent_Submit()
	{		
		return BuildSendEventCmd(m_SendEvent_Submit);
	} 
	
	private String m_TouchEvent="/dev/input/event0";  
	/**
	 * Returned as stored through Event_X, GetXCode and their Y counterparts, without the
	 * hex-to-decimal conversion that the templates go through.
	 */
	private String m_Event_X ="0035";
	private String m_Event_Y ="0036";
	
	public  String Event_X() 
	{
		return m_Event_X;
	}

	public  String Event_Y()
	{
		return m_Event_Y;
	}
		
	/**
	 * Kept as text and returned unparsed by Width() and Height().
	 */
	private String m_Width="500";
	private String m_Height = "800";
		
	/**
	 * Example: SendEvent_ATX(300) formats "0003 0035 12c", which becomes "sendevent
	 * /dev/input/event0 0003 0053 00000300" with the default fields.
	 */
	private String BuildSendEventCmd(String cmd)
	{
		return m_SendEventCmd+" "+m_TouchEvent+" "+ConvertCode16to10(cmd);
	}
	
	/**
	 * Reads every space-separated token as hex and uses only the first three. A template with
	 * fewer tokens throws ArrayIndexOutOfBoundsException, and a doubled space or a non-hex token
	 * throws NumberFormatException. A negative coordinate is widened to a 16-digit hex string,
	 * which Long.valueOf also rejects.
	 */
	private String ConvertCode16to10(String cmd)
	{
		String[] codeList=cmd.split(" ");
		for(int i=0;i<codeList.length;i++)
		{			
			codeList[i] = Long.valueOf(codeList[i],16).toString();
		}
		
		// Type and code are padded to four digits and the value to eight; for example, the touch
		// template's 1, 330, 1 gives "0001 0330 00000001".
		return FormatStr(codeList[0],4,'0')+" "+FormatStr(codeList[1],4,'0')+" "+FormatStr(codeList[2],8,'0');
	}
	
	/**
	 * Left-pads str with fill up to len characters; a longer str is returned whole, not cut. For
	 * example, ("53",4,'0') gives "0053".
	 */
	private String FormatStr(String str,int len,char fill)
	{
		String ret="";
		for(int i=len;i>str.length();i--)
		{
			ret+=fill;
		}
		ret+=str;
		return ret;
	}
	
	public void LoadConfigFromLocal(String configFileName)  
	{
		File ConfigFile = new File(configFileName);	
		LogHelper.WriteLog("load config file [" + ConfigFile.getPath() + "]", 2);
		FileInputStream in=null;
		Scanner sc=null;
		// Lines are appended without separators, so the whole file becomes one string and a value
		// broken across lines is joined.
		StringBuffer sb = new StringBuffer();
		String config = null;
		try
		{					
			in = new FileInputStream(ConfigFile); 				
			sc = new Scanner(in);				 
			while (sc.hasNextLine()) {					
				sb.append(sc.nextLine());
			}
			config = sb.toString();
			 
		}
		catch (FileNotFoundException e)
		{
			// A missing file is only logged; config stays null and every default is kept.
			LogHelper.WriteLog("ADBNormalTouch.LoadConfigFromLocal():" + e.getMessage(), 2);
		}
		finally
		{
			if(in!=null)
			{
				try {
					in.close();
				} catch (IOException e) {
					LogHelper.WriteLog("ADBNormalTouch.LoadConfigFromLocal(){in.close()}:" + e.getMessage(), 2);
				}
				in=null;
			}
			if(sc!=null)
			{
				sc.close();
				sc=null;
			}
		}
		
		// An empty file also keeps the defaults. Any other text replaces every field below, with
		// null for each key the file lacks.
		if(config!=null && !config.equals(""))
		{
			this.m_SendEvent_Finger = GetValue ( "SendEvent_Finger" , config );			
			this.m_SendEvent_ATX  = GetValue ( "SendEvent_ATX" , config );
			this.m_SendEvent_ATY  = GetValue ( "SendEvent_ATY" , config );
			this.m_SendEvent_BeginFinger  = GetValue ( "SendEvent_BeginFinger" , config );
			this.m_SendEvent_EndFinger= GetValue ( "SendEvent_EndFinger" , config );
			this.m_SendEvent_Touch = GetValue ( "SendEvent_Touch" , config );
			this.m_SendEvent_UnTouch = GetValue ( "SendEvent_UnTouch" , config );
			this.m_SendEvent_Submit = GetValue ( "SendEvent_Submit" , config );
			this.m_SendEventCmd = GetValue ( "SendEventCmd" , config );			
			this.m_TouchEvent= GetValue ( "TouchEvent" , config );			
			this.m_Event_X = GetValue ( "Event_X" , config );
			this.m_Event_Y = GetValue ( "Event_Y" , config );
			this.m_Width = GetValue ( "Width" , config );	
			this.m_Height= GetValue ( "Height" , config );
		}
	}
	
	/**
	 * Returns the text between the first two double quotes at or after the first occurrence of
	 * key. For example, SendEvent_ATX="0003 0035 %s" gives 0003 0035 %s. A key that also appears
	 * earlier in the file, inside another name or value, matches there. Returns null when key is
	 * missing, and also, after logging, when no closing quote follows.
	 */
	private String GetValue(String key,String content)
	{	
			String ret=null;
			try
			{
				int index = content.indexOf(key);
				if (index < 0)
				{
					return null;
				}
				index = content.indexOf("\"", index);
				int index2 = content.indexOf("\"", index+1);
				ret = content.substring(index+1, index2);
			}
			catch(Exception e)
			{
				LogHelper.WriteLog("ADBNormalTouch.GetValue():" + e.getMessage(), 2);
			}
			return ret;
	}
		
	/**
	 * The finger goes down at the start point, Trajectory moves it one step per sync with no
	 * pause, and the release is sent at the last point reached.
	 */
	@Override
	public String Swipe(int start_x, int start_y, int end_x, int end_y,int count) 	
	{ 
		StringBuffer result = new StringBuffer();	
		
		result.append(SendEvent_ATX(start_x)+";");// Begin Down  
		result.append(SendEvent_ATY(start_y)+";");					 
		result.append(SendEvent_Touch()+";");	 	   		 
		result.append(SendEvent_Submit()+";"); 
		
		result.append(Trajectory(start_x,start_y,end_x,end_y,count));	
								
		result.append(SendEvent_UnTouch()+";"); //End Up	 
		result.append(SendEvent_Submit()+";");	
		return result.toString();
	} 
	
	/**
	 * Same sequence as Swipe except for a wait=2000; entry between the press and the first move.
	 * That entry is not a sendevent command and is left for whatever runs the script.
	 */
	@Override
	public String Drag(int start_x, int start_y, int end_x, int end_y,int count) 
	{
		StringBuffer result = new StringBuffer();			
		
		result.append(SendEvent_ATX(start_x)+";");// Begin Down  
		result.append(SendEvent_ATY(start_y)+";");					 
		result.append(SendEvent_Touch()+";");	 
		
		
		result.append(SendEvent_Submit()+";"); 
		result.append("wait=2000;");	
		
		
		result.append(Trajectory(start_x,start_y,end_x,end_y,count));	
								
		result.append(SendEvent_UnTouch()+";"); //End Up	 
		
		result.append(SendEvent_Submit()+";");	
		return result.toString();	 
	}
 
	/**
	 * Press at one point, then a wait=2000; entry, then the release; no movement commands are
	 * added.
	 */
	@Override
	public String Touch(int start_x, int start_y, long duration)
	{  	
		StringBuffer result = new StringBuffer();			
		
		result.append(SendEvent_ATX(start_x)+";");// Begin Down  
		result.append(SendEvent_ATY(start_y)+";");					 
		result.append(SendEvent_Touch()+";");	 
		result.append(SendEvent_Submit()+";");   
		 
		result.append("wait=2000;");
		  		 
		result.append(SendEvent_UnTouch()+";"); //End Up	 
		result.append(SendEvent_Submit()+";");	  
					
		return result.toString();
	} 

	/**
	 * Each finger is described by its position, BeginFinger, Finger id 0 or 1, Touch and
	 * EndFinger, and a single Submit after both makes them land together. The release blocks
	 * resend the ids with UnTouch but no coordinates.
	 */
	@Override
	public String PerformTwoPointerGesture(int startPoint1_x,int startPoint1_y,int startPoint2_x,int startPoint2_y,
			  							   int endPoint1_x, int endPoint1_y, int endPoint2_x,int endPoint2_y,int count)
	{
		 
			StringBuffer result = new StringBuffer();
			
			result.append(SendEvent_ATX(startPoint1_x)+";");
			result.append(SendEvent_ATY(startPoint1_y)+";");			
			result.append(SendEvent_BeginFinger()+";");
			result.append(SendEvent_Finger(0)+";");			
			result.append(SendEvent_Touch()+";");
			result.append(SendEvent_EndFinger()+";");
			
			result.append(SendEvent_ATX(startPoint2_x)+";");
			result.append(SendEvent_ATY(startPoint2_y)+";");			
			result.append(SendEvent_BeginFinger()+";");
			result.append(SendEvent_Finger(1)+";");			
			result.append(SendEvent_Touch()+";");			
			result.append(SendEvent_EndFinger()+";");
			result.append(SendEvent_Submit()+";");
			
			result.append(TrajectoryForTwoFinger(startPoint1_x,startPoint1_y,startPoint2_x,startPoint2_y,endPoint1_x,endPoint1_y,endPoint2_x,endPoint2_y,count));
			
			result.append(SendEvent_BeginFinger()+";");
			result.append(SendEvent_Finger(0)+";");			
			result.append(SendEvent_UnTouch()+";");			
			result.append(SendEvent_EndFinger()+";");
			
			result.append(SendEvent_BeginFinger()+";");
			result.append(SendEvent_Finger(1)+";");			
			result.append(SendEvent_UnTouch()+";");			
			result.append(SendEvent_EndFinger()+";");
			result.append(SendEvent_Submit()+";");
						 		
			return result.toString();
	}
		 
	 
	/**
	 * The loop runs until both fingers reach their end points. Each moves by the same step each
	 * pass and is clamped at its own end. Each step resends both fingers followed by one sync.
	 */
	private String TrajectoryForTwoFinger(	int start_x1, int start_y1,int start_x2, int start_y2,
			 								int end_x1, int end_y1,int end_x2, int end_y2,int count)
	{ 
		 	StringBuffer result = new StringBuffer(); 		 
		 	int cur_x1 = start_x1;
		 	int cur_y1 = start_y1;
		 	int cur_x2 = start_x2;
		 	int cur_y2 = start_y2;
		 	 
		 	// count must be positive whenever a start and end point differ; with a zero or
		 	// negative step the coordinates never reach their ends and the loop does not stop.
		 	while (cur_x1 != end_x1 || cur_y1 != end_y1 || cur_x2 != end_x2 || cur_y2 != end_y2) {
		 		if (cur_x1 < end_x1) {
		 			cur_x1 += count;
		 			if (cur_x1 > end_x1)
		 				cur_x1 = end_x1;
		 		} else if (cur_x1 > end_x1) {
		 			cur_x1 -= count;
		 			if (cur_x1 < end_x1)
		 				cur_x1 = end_x1;
		 		}
		 		if (cur_y1 < end_y1) {
		 			cur_y1 += count;
		 			if (cur_y1 > end_y1)
		 				cur_y1 = end_y1;
		 		} else if (cur_y1 > end_y1) {
		 			cur_y1 -= count;
		 			if (cur_y1 < end_y1)
		 				cur_y1 = end_y1;
		 		}
		 		 
		 		if (cur_x2 < end_x2) {
		 			cur_x2 += count;
		 			if (cur_x2 > end_x2)
		 				cur_x2 = end_x2;
		 		} else if (cur_x2 > end_x2) {
		 			cur_x2 -= count;
		 			if (cur_x2 < end_x2)
		 				cur_x2 = end_x2;
		 		}
		 		if (cur_y2 < end_y2) {
		 			cur_y2 += count;
		 			if (cur_y2 > end_y2)
		 				cur_y2 = end_y2;
		 		} else if (cur_y2 > end_y2) {
		 			cur_y2 -= count;
		 			if (cur_y2 < end_y2)
		 				cur_y2 = end_y2;
		 		}
		 		 
		 				// A finger already at its end is still resent each pass, so both stay down
		 				// until the slower one arrives.
		 				result.append(SendEvent_ATX(cur_x1)+";");
		 				result.append(SendEvent_ATY(cur_y1)+";");			
		 				result.append(SendEvent_BeginFinger()+";");
		 				result.append(SendEvent_Finger(0)+";");			
		 				result.append(SendEvent_Touch() +";");
		 				result.append(SendEvent_EndFinger()+";");

		 				result.append(SendEvent_ATX(cur_x2)+";");
		 				result.append(SendEvent_ATY(cur_y2)+";");			
		 				result.append(SendEvent_BeginFinger()+";");
		 				result.append(SendEvent_Finger(1)+";");			
		 				result.append(SendEvent_Touch()+";");			
		 				result.append(SendEvent_EndFinger()+";");
		 				result.append(SendEvent_Submit()+";");  	 
		 	} 
		 	return result.toString();
	}
	
	/**
	 * Moves x and y independently by count per step, clamping each at its end, so the path runs
	 * diagonally until one axis arrives and then straight. Example: (0,0) to (100,20) with count
	 * 10 gives (10,10), (20,20), then x alone up to 100, ten steps in all.
	 */
	private String Trajectory(int start_x, int start_y, int end_x, int end_y,int count)
	{	 
		StringBuffer result = new StringBuffer(); 		 
	 	int cur_x = start_x;
	 	int cur_y = start_y;
 		// Equal start and end points produce no steps and an empty string. As in the two-finger
 		// version, count must be positive when the points differ, or the loop never ends.
 		while (cur_x != end_x || cur_y != end_y) 
	 	{
	 		if (cur_x < end_x) {
	 			cur_x += count;
	 			if (cur_x > end_x)
	 				cur_x = end_x;
	 		} else if (cur_x > end_x) {
	 			cur_x -= count;
	 			if (cur_x < end_x)
	 				cur_x = end_x;
	 		} 
	 		if (cur_y < end_y) {
	 			cur_y += count;
	 			if (cur_y > end_y)
	 				cur_y = end_y;
	 		} else if (cur_y > end_y) {
	 			cur_y -= count;
	 			if (cur_y < end_y)
	 				cur_y = end_y;
	 		}
	 		result.append(SendEvent_ATX(cur_x)+";");// Begin Down  
			result.append(SendEvent_ATY(cur_y)+";");					 
			// Each step repeats the touch-down code before the sync, along with the new x and y.
			result.append(SendEvent_Touch()+";");	 	   		 
			result.append(SendEvent_Submit()+";");   			 
	 	}
 		return result.toString();
	} 


	@Override
	public String GetXCode() 
	{
		return Event_X();
	}


	@Override
	public String GetYCode() 
	{
		return Event_Y();
	}


	/**
	 * "500" and "800" unless the config sets them; null when the file has text but no Width or
	 * Height key.
	 */
	@Override
	public String Width() {
		
		return m_Width;
	}


	@Override
	public String Height() {
		return m_Height;
	}
	 
}
