package com.nokia.adbexecutor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

// 线程类
class Worker extends Thread {
    /**
     * Drains the process's stdout, and its stderr on a second thread at the same time, into Msg
     * and ErrorMsg with lines joined without separators, then stores the exit code.
     */
    private final Process process;    
    private String encoding;
    /**
     * Stays null if anything throws before waitFor returns.
     */
    public Integer exit; 
    public String Msg;
    public String ErrorMsg;
    public Worker(Process process,String encoding)
    {
    	this.encoding=encoding;
        Msg="";
        ErrorMsg ="";
        this.process = process; 
    }
    
    @Override
    public void run() {
    	Scanner sc_out=null;
    	Scanner sc_error=null;
    	InputStream errorStream=null;	
    	InputStream outStream=null;
    	
        try
        {      	  
        	outStream = process.getInputStream();
        	errorStream = process.getErrorStream();
        	  
        	// encoding must be a charset name Scanner accepts. Otherwise the exception is
        	// swallowed and Msg stays empty.
        	sc_out = new Scanner(outStream,encoding);        	 
            sc_error = new Scanner(errorStream,encoding);        	 
            // stderr is read while stdout is, so a full stderr pipe can't stop the process
            final Scanner errors = sc_error;
            Thread errorReader = new Thread(() -> {
                while (errors.hasNextLine()) {
                    ErrorMsg += errors.nextLine();
                }
            });
            errorReader.start();
            while (sc_out.hasNextLine()) {                
                 Msg += sc_out.nextLine();                 
            }
            errorReader.join();
            
            exit = process.waitFor();             
        }
        catch (Exception ignore) {}
        
		finally 
		{	
			if(sc_out!=null)					
			{
				sc_out.close();
				sc_out=null;
			}
			
			if(sc_error!=null)					
			{
				sc_error.close();
				sc_error=null;
			}
			
			if(errorStream!=null)
			{
				try
				{
					errorStream.close();
				}
				catch (IOException e)
				{
					LogHelper.WriteLog("ADBCommandExecutor.Execute(){errorStream.close()}:" + e.getMessage(), 2);
				}
				errorStream=null;
			}
					
			if(outStream!=null)
			{
				try
				{
					outStream.close();
				}
				 catch (IOException e)
				{
					 LogHelper.WriteLog("ADBCommandExecutor.Execute(){outStream.close()}:" + e.getMessage(), 2);
				}
				outStream=null;
			}
		}
    }
}
