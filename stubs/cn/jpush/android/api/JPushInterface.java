package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the JPush client, which is not served: it logs the alias and tags it is given and
 * answers each callback with 0.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Log.i(TAG, "alias=" + alias + " tags=" + tags);
        callback.gotResult(0, alias, tags);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i(TAG, "alias=" + alias);
        callback.gotResult(0, alias, null);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
