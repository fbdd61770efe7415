/*
 * Picks a touch implementation by which config file exists under NST_HOME/rtdata: the .mt.cfg file
 * is checked first and selects ADBMTTouch, otherwise the plain .cfg file selects ADBNormalTouch.
 * When neither file exists, or a constructor throws, it logs and throws an Exception naming the
 * device.
 */
package com.nokia.adbexecutor;

import java.io.File;

/**
 * 触摸工厂
 * 		通过根据所连设备来加载不同的配置
 */
public class TouchFactory
{
	public static ITouch Create(String deviceId) throws Exception
	{
		try
		{
			String NST_HOME = System.getenv("NST_HOME");
			String cfgFile = NST_HOME + "/rtdata/" + deviceId + ".mt.cfg";
			   
			File cfgFileObj = new File(cfgFile);
			if (cfgFileObj.exists())
			{
				return new ADBMTTouch(cfgFile);
			}
			else
			{
				 cfgFile = NST_HOME + "/rtdata/" + deviceId + ".cfg";
				 cfgFileObj = new File(cfgFile);
				 if (cfgFileObj.exists())
				 {
					 return new ADBNormalTouch(cfgFile);
				 }
			}							
			 
			 
		}
		catch (Exception ex)
		{
			LogHelper.WriteLog("TouchFactory.Create(" + deviceId + ")" + ex.getMessage(), 2);
		}
		
		throw new Exception("Can't find device config:" + deviceId);
	}
}
