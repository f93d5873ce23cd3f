package com.ixlevio.communityclient.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Adds the stack trace to crash.log in the temporary folder (the app's cache on Android).
     */
    public static void saveCrashInfo2File(Exception ex) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(System.getProperty("java.io.tmpdir"), "crash.log"), true))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
