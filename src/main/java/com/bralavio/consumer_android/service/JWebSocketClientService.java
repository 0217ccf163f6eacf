package com.bralavio.consumer_android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bralavio.consumer_android.utils.MMKVUtils;
import com.renvivex.newcarv3.api.ApiUrl;

import java.net.URI;

/**
 * WebSocket 服务：启动时连接 ApiUrl.WS，绑定后通过 JWebSocketClientBinder 取到本服务
 */
public class JWebSocketClientService extends Service {
    public JWebSocketClient client;
    private final JWebSocketClientBinder binder = new JWebSocketClientBinder();

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        client = new JWebSocketClient(URI.create(ApiUrl.of(ApiUrl.WS) + "token=" + MMKVUtils.INSTANCE.decodeString("token")));
        client.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public void sendMsg(String msg) {
        if (client != null && client.isOpen()) {
            client.send(msg);
        }
    }

    public void closeConnect() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    @Override
    public void onDestroy() {
        closeConnect();
        super.onDestroy();
    }
}
