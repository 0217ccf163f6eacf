// Stand-in for the JPush SDK (not served by any registry here): no push connection; the registration id and tags are only kept locally,
// and a push that the test (in the JPush servers' place) delivers goes to the app's user service, as the SDK hands pushes to the app.
package cn.jpush.android.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class JPushInterface {
    /** the action of the app's user service (a JCommonService subclass declared in its manifest) */
    public static final String ACTION_USER_SERVICE = "cn.jiguang.user.service.action";
    public static final String EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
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

    /** Stand-in only: the tags that setTags kept (what the JPush servers would hold for this device). */
    public static Set<String> keptTags(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<>()));
    }

    /**
     * Stand-in only: a notification push from the JPush servers. It is started on the app's user service;
     * returns that service, or null when the app declares none (then the push is dropped).
     */
    public static ComponentName deliverPush(Context context, String title, String alert) {
        Intent intent = new Intent(ACTION_USER_SERVICE).setPackage(context.getPackageName());
        java.util.List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) {
            return null;
        }
        intent.setComponent(new ComponentName(context.getPackageName(), found.get(0).serviceInfo.name));
        intent.putExtra(EXTRA_TITLE, title).putExtra(EXTRA_ALERT, alert);
        return context.startService(intent);
    }
}
