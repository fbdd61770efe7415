/*
 * Checks ADBCommandExecutor against the stub device named by each test's serial. The tests install
 * and uninstall a package, push and pull a file, and read an event maximum from getevent output,
 * calling Reset first so the device starts with no files.
 */
package com.nokia.adbexecutor;

import static com.nokia.adbexecutor.StubDevice.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class ADBCommandExecutorTest
{
    @Test
    public void PackagesAndFilesMoveBetweenHostAndDevice() throws Exception
    {
        Reset("files");
        ADBCommandExecutor exec = new ADBCommandExecutor("files", "", 10000);
        // The host folder name contains a space, so the install and push paths carry a space into
        // the commands.
        Path apk = Files.createDirectories(Paths.get("target", "host files")).resolve("demo.apk");
        Files.writeString(apk, "apk");
        assertEquals("Success", exec.InstallPackage(apk.toString()));
        assertEquals("apk", Read("files", "data/app/demo.apk"));
        assertEquals("Success", exec.UnInstallPackage("demo"));
        assertEquals("", Read("files", "data/app/demo.apk"));
        // A second uninstall of the same package is expected to fail once the first has removed
        // its file.
        assertEquals("Failure [DELETE_FAILED_INTERNAL_ERROR]", exec.UnInstallPackage("demo"));

        exec.PushInDevice(apk.toString(), "/sdcard/pushed.txt");
        assertEquals("apk", Read("files", "sdcard/pushed.txt"));
        Path pulled = apk.resolveSibling("pulled.txt");
        Files.deleteIfExists(pulled);
        exec.PullFromDevice("/sdcard/pushed.txt", pulled.toString());
        assertEquals("apk", Files.readString(pulled));
    }

    @Test
    public void EventMaximumIsReadFromGetevent() throws Exception
    {
        Reset("getevent");
        assertEquals("1079", new ADBCommandExecutor("getevent", "", 10000).GetEventByCode("0035", "max"));
    }
}
