// Stand-in for the Weibo SDK's User model (not served by any registry).
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class User {
    public String id;
    public String screen_name;
    public String name;
    public String gender;
    public String avatar_large;

    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("id", "");
            user.screen_name = object.optString("screen_name", "");
            user.name = object.optString("name", "");
            user.gender = object.optString("gender", "");
            user.avatar_large = object.optString("avatar_large", "");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
