package com.nokia.adbexecutor;

import java.io.File;

/**
 * 触摸工厂
 * 		通过根据所连设备来加载不同的配置
 */
public class TouchFactory
{
	/**
	 * Prefers <deviceId>.mt.cfg (ADBMTTouch) over <deviceId>.cfg (ADBNormalTouch) under
	 * $NST_HOME/rtdata, and throws if neither exists.
	 */
	public static ITouch Create(String deviceId) throws Exception
	{
		try
		{
			String NST_HOME = System.getenv("NST_HOME");
			String cfgFile = "";				
			cfgFile = new StringBuilder(String.valueOf(NST_HOME)).append("/rtdata/").append(deviceId).append(".mt.cfg").toString();
			   
			File cfgFileObj = new File(cfgFile);
			if (cfgFileObj.exists())
			{
				return new ADBMTTouch(cfgFile);
			}
			else
			{
				 cfgFile = new StringBuilder(String.valueOf(NST_HOME)).append("/rtdata/").append(deviceId).append(".cfg").toString();
				 cfgFileObj = new File(cfgFile);
				 if (cfgFileObj.exists())
				 {
					 return new ADBNormalTouch(cfgFile);
				 }
			}							
			 
			 
		}
		catch (Exception ex)
		{
			// Errors are logged, then the same not-found exception below is thrown.
			LogHelper.WriteLog(new StringBuilder("TouchFactory.Create(").append(deviceId).append(")") .append(ex.getMessage()).toString() , 2);
		}
		
		throw new Exception( new StringBuilder("Can't find device config:").append(deviceId).toString());
	}
}
