package com.ixlevio.communityclient.utils;

import java.util.List;

/**
 * The server's answer: error "0" means done, any other value is a refusal told by message.
 */
public class ApiResponse {
    public String error;
    public String message;
    public Data data;

    public static class Data {
        public String phone;
        public String city_id;
        public String token;
        public String uid;
        public String city_name;
        public List<Data> items;
    }
}
