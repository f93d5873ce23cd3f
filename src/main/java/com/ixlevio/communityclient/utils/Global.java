/*
 * Static fields shared across screens for the life of the process: one screen writes and another
 * reads, as CityActivity writes city_id, cityName and isBack for the form that opened it.
 */
package com.ixlevio.communityclient.utils;

import java.util.Set;

public class Global {
    /** The API server's address. */
    public static String server = "http://127.0.0.1:8080/";
    public static String token;
    public static String uid;
    public static Set<String> tags;
    public static String city_id;
    public static String city_code;
    public static String cityName;
    public static String clientPhone;
    public static String Tag;
    public static boolean isResume;
    public static boolean isBack;
    public static boolean isHongBao;
}
