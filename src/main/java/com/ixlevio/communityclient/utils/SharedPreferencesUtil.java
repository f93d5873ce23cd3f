/*
 * Keeps string values in the private "config" preferences file. defValue is cast to String, so it
 * must be a String or null, and saveData stores String.valueOf(data), written asynchronously by
 * apply.
 */
package com.ixlevio.communityclient.utils;

import android.content.Context;

public class SharedPreferencesUtil {

    public static Object getData(Context context, String key, Object defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, (String) defValue);
    }

    public static void saveData(Context context, String key, Object data) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, String.valueOf(data)).apply();
    }
}
