/*
 * Checks that TouchFactory.Create fails without an rtdata config for the serial, builds a normal
 * touch from <serial>.cfg, and switches to multi-touch once <serial>.mt.cfg exists as well.
 */
package com.nokia.adbexecutor;

import static com.nokia.adbexecutor.StubDevice.*;
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

public class TouchFactoryTest
{
    @Test
    public void CreatePrefersTheMultiTouchConfigAndFailsWithoutAny() throws Exception
    {
        Reset("factory");
        try
        {
            TouchFactory.Create("factory");
            fail("no config, no touch");
        }
        catch (Exception e)
        {
            assertTrue(e.getMessage().contains("factory"));
        }
        String cfg = Files.readString(SAMPLE_CFG);
        // The device path is changed to event5 so the returned command shows the touch takes its
        // device from this config.
        WriteConfig("factory.cfg", cfg.replace("/dev/input/event0", "/dev/input/event5"));
        ITouch touch = TouchFactory.Create("factory");
        assertTrue(touch instanceof ADBNormalTouch);
        assertTrue(touch.Touch(1, 2, 0).startsWith("sendevent /dev/input/event5 0003 0053 00000001;"));
        WriteConfig("factory.mt.cfg", cfg);
        assertTrue(TouchFactory.Create("factory") instanceof ADBMTTouch);
    }
}
