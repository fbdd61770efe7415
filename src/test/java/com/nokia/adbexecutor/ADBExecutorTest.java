/*
 * Drives ADBExecutor against stub devices and checks what each call leaves behind: the stub's
 * input.log of commands, its props and settings files, pulled files and returned strings.
 * NewDevice resets the serial's files and writes its rtdata config before the executor is built.
 * Touch and gesture tests compare sendevent lines with the device prefix stripped by Events.
 * AssertInOrder lets other lines sit between the expected groups.
 */
package com.nokia.adbexecutor;

import static com.nokia.adbexecutor.StubDevice.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ADBExecutorTest
{
    /**
     * Multi-touch config in NAME="VALUE" lines, written as <serial>.mt.cfg; its TouchEvent value
     * is the device the mtpinch test expects sendevent to write to.
     */
    private static final String MT_CFG = "SendEvent_Finger=\"0003 0039 %s\"\nSendEvent_ATX=\"0003 0035 %s\"\n"
            + "SendEvent_ATY=\"0003 0036 %s\"\nSendEvent_SwitchFinger=\"0003 002f %s\"\n"
            + "SendEvent_Touch=\"0003 003a 000000c7\"\nSendEvent_UnTouch=\"0003 003a 00000000\"\n"
            + "SendEvent_Submit=\"0000 0000 00000000\"\nSendEventCmd=\"sendevent\"\nTouchEvent=\"/dev/input/event3\"\n"
            + "Event_X=\"0035\"\nEvent_Y=\"0036\"\nWidth=\"720\"\nHeight=\"1280\"\n";

    /**
     * Resets the serial's stub files, then writes cfg as <serial><cfgSuffix> unless cfg is null,
     * so a null cfg leaves the device with no config; the executor is created only after that.
     */
    private static ADBExecutor NewDevice(String serial, String cfgSuffix, String cfg) throws Exception
    {
        Reset(serial);
        if (cfg != null)
        {
            WriteConfig(serial + cfgSuffix, cfg);
        }
        return new ADBExecutor(serial);
    }

    /**
     * Default device: the sample config written as <serial>.cfg.
     */
    private static ADBExecutor NewDevice(String serial) throws Exception
    {
        return NewDevice(serial, ".cfg", Files.readString(SAMPLE_CFG));
    }

    @Test
    public void WakeUpPressesPowerOnlyWhenTheScreenIsOff() throws Exception
    {
        ADBExecutor exec = NewDevice("screen");
        assertFalse(exec.IsScreenOn());
        exec.WakeUp();
        assertTrue(exec.IsScreenOn());
        // The second WakeUp finds the screen on, so the log must hold exactly one power key event.
        exec.WakeUp();
        assertEquals("input keyevent KEYCODE_POWER\n", Read("screen", "input.log"));
    }

    @Test
    public void KeysSendKeyEvents() throws Exception
    {
        ADBExecutor exec = NewDevice("keys");
        exec.Press("KEYCODE_A");
        // The extra string argument does not change the logged key event.
        exec.Press("KEYCODE_B", "x");
        exec.Delete();
        exec.Clear();
        exec.PressBack();
        exec.PressHome();
        assertEquals("input keyevent KEYCODE_A\ninput keyevent KEYCODE_B\ninput keyevent KEYCODE_DEL\n"
                + "input keyevent KEYCODE_CLEAR\ninput keyevent KEYCODE_BACK\ninput keyevent KEYCODE_HOME\n",
                Read("keys", "input.log"));
    }

    @Test
    public void TouchHoldsAndSwipeTakesItsDurationFromOneSecond() throws Exception
    {
        ADBExecutor exec = NewDevice("touch");
        // A 999 ms touch is logged as a plain tap, while 1000 ms becomes a swipe from the point to
        // itself lasting 1000; a non-numeric duration also gives a tap, and swipes keep their
        // duration only from 1000 up.
        exec.Touch(10, 20, 999);
        exec.Touch(10, 20, 1000);
        exec.Touch(30, 40, "x");
        exec.Swipe(1, 2, 3, 4, 999);
        exec.Swipe(1, 2, 3, 4, 1000);
        assertEquals("input tap 10 20\ninput swipe 10 20 10 20 1000\ninput tap 30 40\n"
                + "input swipe 1 2 3 4\ninput swipe 1 2 3 4 1000\n", Read("touch", "input.log"));
    }

    @Test
    public void InputSendsSpacesAndNewlinesAsKeys() throws Exception
    {
        ADBExecutor exec = NewDevice("text");
        // Empty and null text log nothing; a space becomes KEYCODE_SPACE, both \n and \r\n become
        // one KEYCODE_ENTER between input text commands, and an apostrophe passes as is.
        exec.Input("");
        exec.Input(null);
        exec.Input("ab c\nd\r\ne");
        exec.Input("it's");
        assertEquals("input text ab\ninput keyevent KEYCODE_SPACE\ninput text c\ninput keyevent KEYCODE_ENTER\n"
                + "input text d\ninput keyevent KEYCODE_ENTER\ninput text e\ninput text it's\n", Read("text", "input.log"));
    }

    @Test
    public void DragPressesWaitsMovesAndReleases() throws Exception
    {
        ADBExecutor exec = NewDevice("drag");
        long start = System.currentTimeMillis();
        // The drag must take at least 2000 ms. The expected groups step the first coordinate 100,
        // 110, 120, 130 and the second 100, 110, 110, 110, so each moves by up to the step of 10
        // until it reaches its end, and a release group follows.
        exec.Drag(100, 100, 130, 110, 10);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals("0003 0053 00000100\n0003 0054 00000100\n0001 0330 00000001\n0000 0000 00000000\n"
                + "0003 0053 00000110\n0003 0054 00000110\n0001 0330 00000001\n0000 0000 00000000\n"
                + "0003 0053 00000120\n0003 0054 00000110\n0001 0330 00000001\n0000 0000 00000000\n"
                + "0003 0053 00000130\n0003 0054 00000110\n0001 0330 00000001\n0000 0000 00000000\n"
                + "0001 0330 00000000\n0000 0000 00000000\n", Events("drag"));
    }

    @Test
    public void TwoPointerGestureMovesBothFingers() throws Exception
    {
        // Each finger's press group comes before the moves; the first finger goes from 100 to 110
        // while the second goes 200, 190, 180 in the first coordinate, and a release group per
        // finger ends the gesture.
        NewDevice("pinch").PerformTwoPointerGesture(100, 100, 200, 200, 110, 100, 180, 200, 10);
        AssertInOrder(Events("pinch"),
                "0003 0053 00000100\n0003 0054 00000100\n0003 0050 00000001\n0003 0057 00000000\n0001 0330 00000001\n",
                "0003 0053 00000200\n0003 0054 00000200\n0003 0050 00000001\n0003 0057 00000001\n0001 0330 00000001\n",
                "0003 0053 00000110\n0003 0054 00000100\n", "0003 0053 00000190\n0003 0054 00000200\n",
                "0003 0053 00000180\n0003 0054 00000200\n",
                "0003 0057 00000000\n0001 0330 00000000\n", "0003 0057 00000001\n0001 0330 00000000\n");

        // The same gesture with Point arguments and the multi-touch config; the first logged
        // command must write to the config's /dev/input/event3 device.
        NewDevice("mtpinch", ".mt.cfg", MT_CFG).PerformTwoPointerGesture(new Point(100, 100), new Point(200, 200),
                new Point(110, 100), new Point(180, 200), 10);
        assertTrue(Read("mtpinch", "input.log").startsWith("sendevent /dev/input/event3 0003 0047 00000000\n"));
        AssertInOrder(Events("mtpinch"),
                "0003 0047 00000000\n0003 0057 00000000\n0003 0053 00000100\n0003 0054 00000100\n0003 0058 00000199\n",
                "0003 0047 00000001\n0003 0057 00000001\n0003 0053 00000200\n0003 0054 00000200\n0003 0058 00000199\n",
                "0003 0053 00000110\n0003 0054 00000100\n", "0003 0053 00000190\n0003 0054 00000200\n",
                "0003 0053 00000180\n0003 0054 00000200\n",
                "0003 0047 00000000\n0003 0057 00000000\n0003 0058 00000000\n",
                "0003 0047 00000001\n0003 0057 00000001\n0003 0058 00000000\n");
    }

    @Test
    public void RotationSetsTheSystemSettings() throws Exception
    {
        ADBExecutor exec = NewDevice("rotation");
        exec.UnFreezeRotation();
        assertEquals("1", Value("rotation", "settings", "accelerometer_rotation"));
        exec.FreezeRotation();
        assertEquals("0", Value("rotation", "settings", "accelerometer_rotation"));
        exec.UnFreezeRotation();
        exec.SetOrientationLandscape();
        // Landscape is expected to turn accelerometer rotation off again after the
        // UnFreezeRotation above; the orientations write user_rotation 1, 2 and 0.
        assertEquals("0", Value("rotation", "settings", "accelerometer_rotation"));
        assertEquals("1", Value("rotation", "settings", "user_rotation"));
        exec.SetOrientationPortrait();
        assertEquals("2", Value("rotation", "settings", "user_rotation"));
        exec.SetOrientationNatural();
        assertEquals("0", Value("rotation", "settings", "user_rotation"));
    }

    @Test
    public void PropertiesAreReadAndPowerSaveSetsOne() throws Exception
    {
        ADBExecutor exec = NewDevice("props");
        // An unset property reads as an empty string; PowserSave(1) writes 1 to the props file,
        // which a later read returns.
        assertEquals("", exec.GetDeviceProperty("persist.usb.chgdisabled"));
        exec.PowserSave(1);
        assertEquals("1", Value("props", "props", "persist.usb.chgdisabled"));
        assertEquals("1", exec.GetDeviceProperty("persist.usb.chgdisabled"));
    }

    @Test
    public void WindowDumpNamesTheStartedActivitysPackage() throws Exception
    {
        ADBExecutor exec = NewDevice("activity");
        exec.StartActivity("com.example.demo", ".MainActivity");
        // The stub records the started component in its focus file, and the window dump must name
        // the package.
        assertEquals("com.example.demo/.MainActivity\n", Read("activity", "focus"));
        assertTrue(exec.DumpWindowHierarchy().contains("package=\"com.example.demo\""));
    }

    @Test
    public void ScreenshotIsPulledToTheHost() throws Exception
    {
        Path png = Paths.get("target", "screenshot.png");
        Files.deleteIfExists(png);
        assertTrue(NewDevice("screenshot").TakeScreenshot(png.toString()));
        byte[] bytes = Files.readAllBytes(png);
        // Bytes 1 to 3 of a PNG file's signature spell PNG, so this shows an image was pulled.
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
    }

    @Test
    public void ShellExecuteReturnsOutputAndGivesUpAtTheTimeout() throws Exception
    {
        ADBExecutor exec = NewDevice("shell");
        assertEquals("hi", exec.ShellExecute("echo hi"));
        // more stderr than a pipe holds, before the output
        assertEquals("done", exec.ShellExecute("yes '' | head -n 70000 >&2; echo done"));
        // UTF-8 output, read on a JVM whose default charset is not UTF-8 (see the pom)
        Files.writeString(DEVICES.resolve("shell/sdcard/note.txt"), "h\u00e9llo");
        assertEquals("h\u00e9llo", exec.ShellExecute("cat /sdcard/note.txt"));
        // With a 500 ms limit the five-second command yields an empty string, and the call must
        // return well before the sleep ends.
        ADBExecutor slow = new ADBExecutor("shell", 500);
        long start = System.currentTimeMillis();
        assertEquals("", slow.ShellExecute("sleep 5; echo late"));
        assertTrue(System.currentTimeMillis() - start < 4000);
    }

    @Test
    public void DisplaySizeComesFromTheConfig() throws Exception
    {
        ADBExecutor exec = NewDevice("size");
        assertEquals(1080, exec.GetDisplayWidth());
        assertEquals(1920, exec.GetDisplayHeight());
        // With no config written both display sizes are -1; the sample config gives 1080 by 1920.
        ADBExecutor unknown = NewDevice("nosize", ".cfg", null);
        assertEquals(-1, unknown.GetDisplayWidth());
        assertEquals(-1, unknown.GetDisplayHeight());
    }

    @Test
    public void CommandsAreLoggedUnderTheTaskOfTheRtdataFile() throws Exception
    {
        Reset("logged");
        // An rtdata file named <serial>.nightly sets the task, so the log is expected under
        // testresult/nightly/<serial>/command.log/<date>.log with the input command before its
        // output.
        WriteConfig("logged.nightly", "");
        new ADBExecutor("logged").ShellExecute("echo done");
        String log = Files.readString(Paths.get(System.getenv("NST_HOME"), "testresult", "nightly", "logged",
                "command.log", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log"));
        AssertInOrder(log, "INPUT Command:adb -s logged shell echo done", "OUTPUT Command:done");
    }
}
