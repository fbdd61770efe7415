package com.nokia.adbexecutor;

import java.awt.Point;
import java.io.File;

public class ADBExecutor implements IADBExecutor
{
    private ADBCommandExecutor m_CommandExecutor;

    String NST_HOME = System.getenv("NST_HOME");

    /**
     * default timeout is 10000ms
     * 
     * @param deviceID
     */
    public ADBExecutor(String deviceID)
    {
        this(deviceID, 10000);   
    }
    
    /**
     * 
     * @param deviceID
     * @param timeout
     */
    public ADBExecutor(String deviceID, long timeout)
    {
        String taskName = "";

        File dir = new File(NST_HOME + "/rtdata/");
        try
        {
            if (dir.exists())
            {
                for (String name : dir.list())
                {

                    if (name.startsWith(deviceID) && !name.endsWith(".cfg"))
                    {
                        taskName = name.split("\\.")[1];
                    }

                }
            }
        }
        catch (Exception e)
        {
            LogHelper.WriteLog("ADBExecutor.ctor(device)",
                    2);
        }

        m_CommandExecutor = new ADBCommandExecutor(deviceID, taskName, timeout);
    }

    /**
     * @param deviceID
     * @param taskName
     * @param timeout
     */
    public ADBExecutor(String deviceID, String taskName, long timeout)
    {
        m_CommandExecutor =new ADBCommandExecutor(deviceID, taskName, timeout);
    }

    /**
     * Get Android Device Property
     * 
     * @param propertyName
     * @return
     */
    @Override
    public String GetDeviceProperty(String propertyName)
    {
        return this.m_CommandExecutor.GetDeviceProperty(propertyName);
    }

    /**
     * Get device height
     * 
     * @return
     */
    @Override
    public int GetDisplayHeight()
    {

        return this.m_CommandExecutor.GetHeight();

    }

    /**
     * Get device width
     * 
     * @return
     */
    @Override
    public int GetDisplayWidth()
    {

        return this.m_CommandExecutor.GetWidth();

    }

    /**
     * Press a particular KeyCode
     * 
     * @param KeyCode
     *            key code for the button to be pressed
     * @param actionType
     *            not used
     * @return true
     */
    @Override
    public boolean Press(String KeyCode, String actionType)
    {
        this.m_CommandExecutor.InputKeyCode(KeyCode);
        return true;
    }

    /**
     * Press a particular KeyCode
     * 
     * @param KeyCode
     *            key code for the button to be pressed
     * @return true
     */
    @Override
    public boolean Press(String KeyCode)
    {
        this.m_CommandExecutor.InputKeyCode(KeyCode);
        return true;
    }

    /**
     * Touch a particular(X,Y) position for a specified time period
     * 
     * @param x
     *            X co-ordinate of the screen position where the screen should
     *            be touched in pixels
     * @param y
     *            Y co-ordinate of the screen position where the screen should
     *            be touched in pixels
     * @param duration
     *            amount of time (in milliseconds) for which the screen should
     *            be touched
     * @return true
     */
    @Override
    public boolean Touch(int x, int y, int duration)
    {
        this.m_CommandExecutor.Touch(x, y, duration);
        return true;
    }

    /**
     * Touch a particular(X,Y) position with a short tap
     * @param x
     *            X co-ordinate of the screen position where the screen should
     *            be touched in pixels
     * @param y
     *            Y co-ordinate of the screen position where the screen should
     *            be touched in pixels
     * @param duration
     *            not used; the touch always lasts 50 milliseconds
     * @return true
     */
    @Override
    public boolean Touch(int x, int y, String duration)
    {
        this.m_CommandExecutor.Touch(x, y, 50);
        return true;
    }

    /**
     * Swipe from (X1,Y1) to (X2,Y2)
     * 
     * @param startX
     *            X co-ordinate of the start position of swipe in pixels
     * @param startY
     *            Y co-ordinate of the start position of swipe in pixels
     * @param endX
     *            X co-ordinate of the end position of swipe in pixels
     * @param endY
     *            Y co-ordinate of the end position of swipe in pixels
     * @param steps
     *            duration of the swipe in milliseconds, used only when at
     *            least 1000
     * @return true
     */
    @Override
    public boolean Swipe(int startX, int startY, int endX, int endY, int steps)
    {
        this.m_CommandExecutor.Swipe(startX, startY, endX, endY, steps);

        return true;
    }

    /**
     * Drag from (X1,Y1) to (X2,Y2)
     * 
     * @param startX
     *            X co-ordinate of the start position of Drag in pixels
     * @param startY
     *            Y co-ordinate of the start position of Drag in pixels
     * @param endX
     *            X co-ordinate of the end position of Drag in pixels
     * @param endY
     *            Y co-ordinate of the end position of Drag in pixels
     * @param steps
     *            number of steps to be used to move the pointer (speed)
     * @return true
     */
    @Override
    public boolean Drag(int startX, int startY, int endX, int endY, int steps)
    {
        this.m_CommandExecutor.Drag(startX, startY, endX, endY, steps);

        return true;
    }

    /**
     * Two-Finger Gesture
     * 
     * @param startX1
     *            the x position of the first MotionEvent in pixels
     * @param startY1
     *            the y position of the first MotionEvent in pixels
     * @param startX2
     *            the x position of the second MotionEvent in pixels
     * @param startY2
     *            the y position of the second MotionEvent in pixels
     * @param endX1
     *            the x position of the first MotionEvent in pixels
     * @param endY1
     *            the y position of the first MotionEvent in pixels
     * @param endX2
     *            the x position of the second MotionEvent in pixels
     * @param endY2
     *            the y position of the second MotionEvent in pixels
     * @param steps
     *            number of steps to move the pointer (speed)
     * @return true
     */
    @Override
    public boolean PerformTwoPointerGesture(int startX1, int startY1, int startX2, int startY2, int endX1, int endY1, int endX2, int endY2, int steps)
    {
        this.m_CommandExecutor.PerformTwoPointerGesture(startX1,
                startY1,
                startX2,
                startY2,
                endX1,
                endY1,
                endX2,
                endY2,
                steps);

        return true;
    }

    /**
     * Two-Finger Gesture.
     * 
     * @param startPoint1
     *            the first starting point
     * @param startPoint2
     *            the second starting point
     * @param endPoint1
     *            the first ending point
     * @param endPoint2
     *            the second ending point
     * @param steps
     *            number of steps during the motion
     */
    @Override
    public boolean PerformTwoPointerGesture(Point startPoint1, Point startPoint2, Point endPoint1, Point endPoint2, int steps)
    {
        this.m_CommandExecutor.PerformTwoPointerGesture(startPoint1.x,
                startPoint1.y,
                startPoint2.x,
                startPoint2.y,
                endPoint1.x,
                endPoint1.y,
                endPoint2.x,
                endPoint2.y,
                steps);
        return true;
    }

    /**
     * Freeze the device rotation in its current state
     */
    @Override
    public void FreezeRotation()
    {
        this.m_CommandExecutor.FreezeRotation(true);
    }

    /**
     * Unfreeze(Thaw) the device rotation allowing rotation to change with
     * sensor
     */
    @Override
    public void UnFreezeRotation()
    {
        this.m_CommandExecutor.FreezeRotation(false);
    }

    /**
     * Set the Orientation to Natural
     */
    @Override
    public void SetOrientationNatural()
    {
        this.m_CommandExecutor.FreezeRotation(true);
        this.m_CommandExecutor.Rotation(0);

    }

    /**
     * Set the Orientation to Landscape 90 degree left of the natural
     */
    @Override
    public void SetOrientationLandscape()
    {
        this.m_CommandExecutor.FreezeRotation(true);
        this.m_CommandExecutor.Rotation(1);

    }

    /**
     * Set the Orientation to Portrait 180 degree right of the natural
     */
    @Override
    public void SetOrientationPortrait()
    {
        this.m_CommandExecutor.FreezeRotation(true);
        this.m_CommandExecutor.Rotation(2);
    }

    /**
     * Press the power key if the screen is off
     */
    @Override
    public void WakeUp()
    {
        if (!this.IsScreenOn())
        {
            this.m_CommandExecutor.InputKeyCode("KEYCODE_POWER");
        }
    }

    /**
     * Get the Screen ON OR OFF Status
     * 
     * @return
     */
    @Override
    public boolean IsScreenOn()
    {
        return this.m_CommandExecutor.IsScreenOn();
    }

    /**
     * Type text into the current focused window in the app. Inject a series of
     * key strokes into the window of the current running app.
     * 
     * @param text
     * @return
     */
    @Override
    public boolean Input(String text)
    {
        this.m_CommandExecutor.InputText(text);
        return true;
    }

    /**
     * Delete&Backspace the current focused window in the app.
     * 
     * @return
     */
    @Override
    public boolean Delete()
    {
        this.m_CommandExecutor.InputKeyCode("KEYCODE_DEL");
        return true;
    }

    /**
     * Clear the current focused window in the app.
     * 
     * @return
     */
    @Override
    public boolean Clear()
    {
        this.m_CommandExecutor.InputKeyCode("KEYCODE_CLEAR");
        return true;
    }

    /**
     * Press Back key for the current focused window in the app.
     * 
     * @return
     */
    @Override
    public boolean PressBack()
    {
        this.m_CommandExecutor.InputKeyCode("KEYCODE_BACK");
        return true;
    }

    /**
     * Press Home key for the current focused window in the app.
     * 
     * @return
     */
    @Override
    public boolean PressHome()
    {
        this.m_CommandExecutor.InputKeyCode("KEYCODE_HOME");
        return true;
    }

    /**
     * Start an activity from the application
     * 
     * @param packageName
     * @param activityName
     */
    @Override
    public void StartActivity(String packageName, String activityName)
    {
        this.m_CommandExecutor.StartActivity(packageName, activityName);
    }

    /**
     * Execute shell command.
     * 
     * @param shellcommand
     *            the shell command
     */
    @Override
    public String ShellExecute(String shellcommand)
    {
        return this.m_CommandExecutor.ShellExecute(shellcommand);
    }

    /**
     * Take a Screenshot
     * 
     * @param location
     *            the location need to pull from sdcard to PC
     * @return true
     */
    @Override
    public boolean TakeScreenshot(String location)
    {
        this.m_CommandExecutor.TakeScreenshot(location);
        return true;
    }

    /**
     * uiautomator, Return Window UI HIerachy xml.
     * 
     * @return
     */
    @Override
    public String DumpWindowHierarchy()
    {
        return this.m_CommandExecutor.DumpWindowHierarchy();
    }

	@Override
	public void PowserSave(int value) {
		
		this.m_CommandExecutor.PowserSave(value);
	}
}
