package com.nokia.adbexecutor;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * Test helper: the files of a stubs/adb device under $ADB_STUB_HOME and the configs under
 * $NST_HOME/rtdata, both set by the pom for the tests.
 */
final class StubDevice
{
    static final Path RTDATA = Paths.get(System.getenv("NST_HOME"), "rtdata");

    static final Path DEVICES = Paths.get(System.getenv("ADB_STUB_HOME"));

    /**
     * The touch config shipped for the README's device, at the project root.
     */
    static final Path SAMPLE_CFG = Paths.get("rtdata", "EP7325J01J.cfg");

    /**
     * Removes the serial's device folder and rtdata files, so the next command starts a new device.
     */
    static void Reset(String serial) throws IOException
    {
        Path device = DEVICES.resolve(serial);
        if (Files.exists(device))
        {
            try (Stream<Path> paths = Files.walk(device))
            {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(RTDATA);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(RTDATA, serial + ".*"))
        {
            for (Path file : files)
            {
                Files.delete(file);
            }
        }
    }

    static void WriteConfig(String fileName, String content) throws IOException
    {
        Files.writeString(RTDATA.resolve(fileName), content);
    }

    /**
     * The device's file at a device path, or "" when there is none.
     */
    static String Read(String serial, String devicePath) throws IOException
    {
        Path file = DEVICES.resolve(serial).resolve(devicePath);
        return Files.exists(file) ? Files.readString(file) : "";
    }

    /**
     * A value of the device's props or settings file (NAME=VALUE lines).
     */
    static String Value(String serial, String file, String name) throws IOException
    {
        Properties values = new Properties();
        values.load(new StringReader(Read(serial, file)));
        return values.getProperty(name);
    }

    /**
     * The device's input.log with each "sendevent <device> " prefix left out.
     */
    static String Events(String serial) throws IOException
    {
        return Read(serial, "input.log").replaceAll("sendevent /dev/input/event\\d ", "");
    }

    static void AssertInOrder(String text, String... parts)
    {
        int from = 0;
        for (String part : parts)
        {
            int at = text.indexOf(part, from);
            assertTrue("missing in order: " + part + "\nin:\n" + text, at >= 0);
            from = at + part.length();
        }
    }
}
