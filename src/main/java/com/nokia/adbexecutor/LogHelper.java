/*
 * WriteLog prints a line stamped with level and time to standard output, without a newline, so
 * consecutive messages run together. Info appends a timestamped line ending in CRLF to a per-day
 * file, creating its directories first. Any failure to open or write that file is reported through
 * WriteLog.
 */
package com.nokia.adbexecutor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogHelper
{  
	static SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
	static SimpleDateFormat df_day =  new SimpleDateFormat("yyyy-MM-dd") ;
	public static void WriteLog(String msg,int logLV)
	{	 
		System.out.print(String.format("[Lv=%d][DateTime=%s][Msg=%s]",logLV,df.format(new Date()),msg)); 
	}  
	
	public static void Info(String msg,String deviceID,String taskName)
	{
		// If NST_HOME is unset, it is written as "null" and the path starts with
		// null/testresult/. Entries go to one file per day inside a directory named command.log.
		String dirName = System.getenv("NST_HOME") + "/testresult/" + taskName + "/" + deviceID + "/command.log/";		
		String fileName = System.getenv("NST_HOME") + "/testresult/" + taskName + "/" + deviceID + "/command.log/" + df_day.format(new Date()) + ".log";
			
		File fileDir  = new File(dirName);
		if(!fileDir.exists())
		{
			fileDir.mkdirs();
		}
		
		BufferedWriter writer = null;
		try
		{
			// The true flag opens the file for appending, so repeated calls on one day add to the
			// same file.
			writer = new BufferedWriter(new OutputStreamWriter( new FileOutputStream(fileName,true )));
			writer.write(String.format("[%s]:%s",df.format(new Date()),msg) + "\r\n");
		} catch (Exception e)
		{
			// Only the method name is printed here, not the exception message.
			WriteLog("LogHelper.Info()",2);
		} finally
		{
			try
			{
				if ( writer != null)
				{
					writer.close();
				}
			} catch (IOException e)
			{				
				WriteLog("LogHelper.Info(){writer.close();}",2);  
			};
		}
	}	
}
