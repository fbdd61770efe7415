package com.nokia.adbexecutor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ADBCommandExecutor
{
    private String m_Device;

    private String m_Task;

    private Runtime m_Runtime;
    
    private long m_Exec_TimeOut;
    
    private ITouch touch;
    
    private boolean m_HasInputDevice;

    private String encoding = "UTF-8";
    
    private final boolean isDebug = false;
    
    /**
     * Init ADB Command Executor
     * 
     * @param device
     * @param taskName
     * @param timeout
     */
    public ADBCommandExecutor(String device, String taskName, long timeout)
    {
        this.m_Device = device;

        this.m_Task = taskName;

        this.m_Runtime = Runtime.getRuntime();

        m_HasInputDevice = true;
        
        this.m_Exec_TimeOut = timeout;
        try
        {
            touch = TouchFactory.Create(device);
        }
        catch (Exception e)
        {
            LogHelper.WriteLog(
                "ADBCommandExecutor():" + e.getMessage(),
                2);
        }
    }

    /**
     * execute command
     * 
     * @param args
     *            the adb arguments, each passed to adb as one argument
     * @return
     */
    private String Execute(String... args)
    {    	
    	 String msg = "";
    	
    	 String errorMsg = "";
    	 
        List<String> command = new ArrayList<String>(Arrays.asList(args));

        if (m_HasInputDevice)
        {
            command.addAll(0, Arrays.asList("adb", "-s", this.m_Device));
        }
        else
        {
            command.add(0, "adb");
        }

        String cmd = String.join(" ", command);

        Process process = null;

        try
        {
            process = m_Runtime.exec(command.toArray(new String[0]));
            
            LogHelper.Info(
                    "INPUT Command:" + cmd,
                    this.m_Device,
                    this.m_Task);
           
            Worker worker = new Worker(process, encoding);
            
            worker.start();
            try
            {
                worker.join(this.m_Exec_TimeOut);
                if (worker.exit != null)
                {
                    msg = worker.Msg;

                    errorMsg = worker.ErrorMsg;
                }
                else
                {
                    LogHelper.WriteLog("ADBCommandExecutor.Execute(){timeout()}",2);
                 }
            }
            catch (InterruptedException ex)
            {
                LogHelper.WriteLog("ADBCommandExecutor.Execute(){timeout()}",2);  
                throw ex;
            }
            finally
            {
                 process.destroy();
            }
            
            if(errorMsg != null && !errorMsg.isEmpty())
            {
                LogHelper.WriteLog(errorMsg,2);
            }
        }
        catch (Exception e)
        {          	
            LogHelper.WriteLog(cmd + " " + e.getMessage(), 2);
        }
        finally
        {
            if (process != null)
            {
                process.destroy();
                process = null;
            }
        }
        try
        {
            msg = new String(msg.getBytes(encoding), encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            LogHelper.WriteLog("ADBCommandExecutor.Execute(){encoding()}:"
                    + e.getMessage(), 2);          
        }

        LogHelper.Info(
                "OUTPUT Command:" + msg,
                this.m_Device,
                this.m_Task);
       
        return msg;
    }

    /**
     * Execute shell command.
     * 
     * @param cmd
     *            the shell command
     */
    public String ShellExecute(String cmd)
    {
        return Execute("shell", cmd);
    }

    /**
     * InputKeyCode
     * 
     * @param keycode
     */
    public String InputKeyCode(String keycode)
    {
        // adb shell input keyevent <keycode>
        return ShellExecute(String.format("input keyevent %s", keycode));
    }

    /**
     * install package to device
     * 
     * @param path
     * @return
     */
    public String InstallPackage(String path)
    {
        return Execute("install", path);
    }

    /**
     * UnInstall package from device
     * 
     * @param appName
     * @return
     */
    public String UnInstallPackage(String appName)
    {
        return Execute("uninstall", appName);
    }

    /**
     * copy files/dirs to device
     * 
     * @param fromPath
     * @param toPath
     * @return
     */
    public String PushInDevice(String fromPath, String toPath)
    {
        return Execute("push", fromPath, toPath);
    }

    /**
     * copy files/dirs from device
     * 
     * @param fromPath
     * @param toPath
     * @return
     */
    public String PullFromDevice(String fromPath, String toPath)
    {
        return Execute("pull", fromPath, toPath);
    }

    /**
     * Set Screen Orientation Rotation must be set "false" before.
     * 
     * @param i
     *            0=Natural, 1=LandScape, 2=Portrait
     * @return
     */
    public String Rotation(int i)
    {
        String cmd = "content insert --uri content://settings/system --bind name:s:user_rotation --bind value:i:"
                + i;
        return ShellExecute(cmd);
    }

    /**
     * Set Orientation Lock shell content insert --uri content://settings/system
     * --bind name:s:accelerometer_rotation --bind value:i:0|1
     * 
     * @param isFreeze
     * @return
     */
    public String FreezeRotation(boolean isFreeze)
    {
        int i;

        if (isFreeze)
        {
            i = 0;
        }
        else
        {
            i = 1;
        }
        String cmd = "content insert --uri content://settings/system --bind name:s:accelerometer_rotation --bind value:i:0"
                + i;
        return ShellExecute(cmd);
    }

    /**
     * Input Text Space and NewLine will not process correctly.
     * 
     * @param text
     * @return
     */
    public void InputText(String text)
    {
        // shell input text <string>
        // space must use {@space}; newline must use {@newline}; All string
        // never use KEYCODE_DEL
        if (text == null || text.length() <= 0)
        {
            return;
        }

        // a ' is closed, escaped and reopened, as each text is sent in '...' to the device's sh
        text = text.replace("'", "'\\''").replace(" ", "{@space}").replace("\r\n", "{@newline}").replace("\n", "{@newline}");

        // accumulate the string body
        String str = null;

        boolean isInSymbol = false;

        for (char c : text.toCharArray())
        {
            if (!isInSymbol && c == '{')
            {
                if (str != null)
                {
                    ShellExecute(String.format("input text '%s'", str));

                    str = null;
                }
                isInSymbol = true;

            }
            else if (!isInSymbol && c != '{')
            {
                if (str == null)
                {
                    str = "";
                }
                str += c;
            }
            else if (isInSymbol && c == '}')
            {
                if ("@space".equals(str))
                {
                    InputKeyCode("KEYCODE_SPACE");
                }

                else if ("@newline".equals(str))
                {
                    InputKeyCode("KEYCODE_ENTER");
                }
                else
                {
                    ShellExecute(String.format("input text '{%s}'", str == null ? "" : str));
                }
                str = null;
                isInSymbol = false;
            }
            else if (isInSymbol && c != '}')
            {
                if (str == null)
                {
                    str = "";
                }
                str += c;
            }
        }

        if (str != null)
        {
            ShellExecute(String.format("input text '%s'", str));
        }

    }

    /**
     * Get device width
     * 
     * @return
     */
    public int GetWidth()
    {
        int result =-1;
        try
        {
            result = Integer.valueOf(touch.Width());
        }
        catch (Exception e)
        {
            LogHelper.WriteLog("ADBCommandExecutor.GetWidth():" + e.getMessage(),1);   
        }
        return result;
    }

    /**
     * Get device height
     * 
     * @return
     */
    public int GetHeight()
    {
        int result = -1;
        try
        {
            result = Integer.valueOf(touch.Height());
        }
        catch (Exception e)
        {
            LogHelper.WriteLog("ADBCommandExecutor.GetHeiht():" + e.getMessage(),1);
        }
        return result;
    }

    /**
     * Get Event Value by Event Code and keyName
     * 
     * @param code
     * @param key
     * @return
     */
    public String GetEventByCode(String code, String key)
    {
        String widthStr = null;
        try
        {
            String returnMsg = ShellExecute("getevent -p");
            int startIndex =  returnMsg.indexOf(code, 0);
            startIndex = returnMsg.indexOf(key, startIndex);
            int endIndex = returnMsg.indexOf(",", startIndex);
            startIndex = startIndex + key.length();
            widthStr = returnMsg.substring(startIndex + 1, endIndex);
        }
        catch (Exception e)
        {
            LogHelper.WriteLog("ADBCommandExecutor.GetEventByCode():" + e.getMessage(),1);
        }
        return widthStr;
    }

    /**
     * Wait
     * 
     * @param millis
     */
    public void Wait(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            LogHelper.WriteLog(
                    "ADBCommandExecutor.Wait():" + e.getMessage(),
                    2);

        }
      
    }

    /**
     * Take a Screenshot
     * 
     * @param location
     */
    public void TakeScreenshot(String location)
    {
        ShellExecute("/system/bin/screencap -p /sdcard/screenshot.png");
        Execute("pull", "/sdcard/screenshot.png", location);
    }

    /**
     * Get Android Device Property
     * 
     * @param propertyName
     * @return
     */
    public String GetDeviceProperty(String propertyName)
    {
        return ShellExecute("getprop " + propertyName);
    }

    /**
     * uiautomator, Return Window UI HIerachy xml.
     * 
     * @return
     */
    public String DumpWindowHierarchy()
    {
        String xmlStr = null;
        try
        {
            String str = ShellExecute("uiautomator dump");
            int startIndex = str.indexOf('/');
            String path = str.substring(startIndex);
            xmlStr = ShellExecute("cat " + path);
        }
        catch (Exception e)
        {
            LogHelper.WriteLog("ADBCommandExecutor.DumpWindowHierarchy():" + e.getMessage(),1);  
        }
        return xmlStr;
    }

    /**
     * Start an activity from the application
     * 
     * @param packageName
     *            such as cn.inc.ui.demoactivity
     * @param activityName
     *            such as MainActivity ; cn.inc.ui.demoactivity/.MainActivity
     */
    public String StartActivity(String packageName, String activityName)
    {

        return ShellExecute(String.format("am start %s/%s",
                packageName,
                activityName));
    }

    /**
     * Get ScreenOn State
     * 
     * @return
     */
    public boolean IsScreenOn()
    {
        boolean result = false;
        try
        {
            String value = ShellExecute("cat /sys/class/leds/lcd-backlight/brightness");
            int i = Integer.valueOf(value);
            if (i >= 10)
            {
                result = true;
            }
        }
        catch (Exception e)
        {
            LogHelper.WriteLog("ADBCommandExecutor.IsScreenOn():" + e.getMessage(),1); 
        }
        return result;
    }

    /**
     * Swipe
     * 
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     * @param steps
     *            millisecond
     */
    public void Swipe(int startX, int startY, int endX, int endY, int steps)
    {
        if (steps >= 1000)
        {
            ShellExecute(String.format("input swipe %s %s %s %s %s",
                    startX,
                    startY,
                    endX,
                    endY,
                    steps));
        }
        else
        {
            ShellExecute(String.format("input swipe %s %s %s %s",
                    startX,
                    startY,
                    endX,
                    endY));
        }
    }

    /**
     * Drag
     * 
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     * @param steps
     *            millisecond
     */
    public void Drag(int startX, int startY, int endX, int endY, int steps)
    {
        SendEvent(touch.Drag(startX, startY, endX, endY, steps));

    }

    /**
     * Touch
     * 
     * @param x
     * @param y
     * @param duration
     */
    public void Touch(int x, int y, long duration)
    {
        if (duration >= 1000)
        {
            // adb shell input swipe <x> <y> <x> <y> 2000
            ShellExecute(String.format("input swipe %s %s %s %s %s", x, y, x, y, duration));
        }
        else
        {
            // adb shell input tap <x> <y>
            ShellExecute(String.format("input tap %s %s", x, y));
        }
    }

    /**
     * PerformTwoPointerGesture
     * 
     * @param startX1
     * @param startY1
     * @param startX2
     * @param startY2
     * @param endX1
     * @param endY1
     * @param endX2
     * @param endY2
     * @param steps
     *            millisecond
     */
    public void PerformTwoPointerGesture(int startX1, int startY1, int startX2, int startY2, int endX1, int endY1, int endX2, int endY2, int steps)
    {
        SendEvent(touch.PerformTwoPointerGesture(startX1, startY1, startX2, startY2, endX1, endY1, endX2, endY2, steps));
    }

    /**
     * Sends ';'-separated events in batches of ten; a "wait=<ms>" entry
     * flushes the batch and pauses.
     * 
     * @param events
     */
    private void SendEvent(String events)
    {
        String[] eventList = events.split(";");
        StringBuffer sb = new StringBuffer();

        int MaxEventSend = 10;
        int i = MaxEventSend;
        for (String event : eventList)
        {

            if (event.startsWith("wait="))
            {
                ShellExecute(sb.toString());
                sb = new StringBuffer();
                // reset value
                int startIndex = event.indexOf("wait=");
                String wait = event.substring(startIndex + "wait=".length());
                int waitMillis = 500;
               	try
             	{ 
            		waitMillis = Integer.parseInt(wait);
            		
             	} 
            	catch (Exception e) {
            		LogHelper.WriteLog("ADBCommandExecutor.SendEvent():" + e.getMessage(), 3);
         		}
                
                Wait(waitMillis);
                i = MaxEventSend;
            }
            else
            {
                sb.append(event + ";");
                i--;
                if (i == 0)
                {
                    ShellExecute(sb.toString());
                    sb = new StringBuffer();
                    i = MaxEventSend;
                }
            }

        }
        if (sb.length() > 0)
        {
            ShellExecute(sb.toString());
        }
    }
    /*
        * Power Save mode set off and on
        * 
        **/
    public void PowserSave(int value)
    {
        ShellExecute("setprop persist.usb.chgdisabled "+value);
    }

}
