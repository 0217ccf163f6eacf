// Stand-in for UpdateAppUtils (not served by any registry here): shows a plain dialog with the
// update text over the activity in front and an "update" button that hands the APK link to the
// system (browser / download manager). The APK download, MD5 check and install are NOT done here,
// so the download and MD5 listeners are kept but never called. A forced update cannot be dismissed.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

/**
 * The chained setters store options on one shared instance, and update() builds its dialog over
 * the activity in front. init() seeds front from an activity context and registers Tracker on an
 * Application other than the last tracked; Tracker moves front to each created or resumed activity
 * and clears it when that one is destroyed. If that activity is gone or finishing, update() shows
 * nothing. The button listener is set on show, so a forced dialog stays open when tapped.
 */
public final class UpdateAppUtils {

    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static WeakReference<Activity> front = new WeakReference<>(null);
    /** the application whose activities are tracked (a new one in each Robolectric test) */
    private static Application tracked;

    private String apkUrl;
    private String updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private Md5CheckResultListener md5CheckResultListener;
    private UpdateDownloadListener updateDownloadListener;

    private UpdateAppUtils() {
    }

    /** Remembers the activity in front, over which update() shows its dialog. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (context instanceof Activity) {
            front = new WeakReference<>((Activity) context);
        }
        if (app instanceof Application && app != tracked) {
            tracked = (Application) app;
            ((Application) app).registerActivityLifecycleCallbacks(new Tracker());
        }
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setMd5CheckResultListener(Md5CheckResultListener listener) {
        this.md5CheckResultListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.updateDownloadListener = listener;
        return this;
    }

    public void update() {
        final Activity activity = front.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final boolean force = updateConfig != null && updateConfig.isForce();
        final String url = apkUrl;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(TextUtils.isEmpty(updateContent) ? "有新版本可以更新" : updateContent)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            openLink(activity, url);
            if (!force) {
                dialog.dismiss();
            }
        }));
        dialog.show();
    }

    private static void openLink(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, url, Toast.LENGTH_LONG).show();
        }
    }

    private static final class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            front = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            front = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (front.get() == activity) {
                front = new WeakReference<>(null);
            }
        }
    }
}
