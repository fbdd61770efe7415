package com.nokia.adbexecutor;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringReader;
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

    /**
     * Removes the serial's device folder and rtdata files, so the next command starts a new device.
     */
    static void Reset(String serial) throws IOException
    {
        Files.createDirectories(RTDATA);
        for (Path root : new Path[] { Paths.get(System.getenv("ADB_STUB_HOME"), serial), RTDATA })
        {
            if (Files.exists(root))
            {
                try (Stream<Path> paths = Files.walk(root))
                {
                    paths.sorted(Comparator.reverseOrder())
                        .filter(p -> root != RTDATA || p.getFileName().toString().startsWith(serial + "."))
                        .forEach(p -> p.toFile().delete());
                }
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
        Path file = Paths.get(System.getenv("ADB_STUB_HOME"), serial, devicePath);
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
