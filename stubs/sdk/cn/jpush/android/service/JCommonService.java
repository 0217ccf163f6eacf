// Stand-in for the JPush SDK (not served by any registry here): no push connection; the registration id and tags are only kept locally.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** An idle service: it binds to nothing. */
public class JCommonService extends Service {
    public JCommonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
