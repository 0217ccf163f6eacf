// Stand-in for the JPush SDK (not served by any registry here): no push connection; the registration id and tags are only kept locally.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_TAGS = "tags";

    private static String registrationId;

    private JPushInterface() {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** A random id, made once and kept in SharedPreferences. */
    public static synchronized String getRegistrationID(Context context) {
        if (registrationId == null) {
            SharedPreferences prefs = prefs(context);
            String id = prefs.getString(KEY_REGISTRATION_ID, null);
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            }
            registrationId = id;
        }
        return registrationId;
    }

    /** Replaces the locally kept tag set; nothing is sent anywhere. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> copy = tags == null ? new HashSet<>() : new HashSet<>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, copy).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
