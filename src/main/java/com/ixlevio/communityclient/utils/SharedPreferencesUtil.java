package com.ixlevio.communityclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object getData(Context context, String key, Object defValue) {
        return preferences(context).getString(key, (String) defValue);
    }

    public static void saveData(Context context, String key, Object data) {
        preferences(context).edit().putString(key, String.valueOf(data)).apply();
    }
}
