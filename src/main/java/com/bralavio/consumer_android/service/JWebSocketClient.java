/*
 * Wraps the Java-WebSocket client so each received text frame is handed, unchanged, to EventBus as
 * a ServiceMsgBean. Opening, closing and errors are only logged. Subclasses can override onMessage
 * and call super to keep this posting.
 */
package com.bralavio.consumer_android.service;

import android.util.Log;

import com.bralavio.consumer_android.bean.ServiceMsgBean;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * WebSocket 客户端：收到的消息原样以 ServiceMsgBean 发到 EventBus
 */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen");
    }

    @Override
    public void onMessage(String message) {
        // Runs on the socket's own thread, so subscribers using the default POSTING mode are
        // called there.
        EventBus.getDefault().post(new ServiceMsgBean(message));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", "onClose " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError " + ex);
    }
}
