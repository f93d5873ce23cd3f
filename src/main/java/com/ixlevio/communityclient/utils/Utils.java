package com.ixlevio.communityclient.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Writes the stack trace to a new crash file in the temporary folder (the app's cache on
     * Android).
     */
    public static void saveCrashInfo2File(Exception ex) {
        String fileName = "crash-" + System.currentTimeMillis() + ".log";
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(System.getProperty("java.io.tmpdir"), fileName)))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("Utils", "crash file not written", e);
        }
    }
}
