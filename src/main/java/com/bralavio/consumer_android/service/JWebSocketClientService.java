/*
 * Runs the trip WebSocket as an Android service: onCreate connects with the stored token, and each
 * incoming frame reaches EventBus twice. It goes out raw as a ServiceMsgBean on the socket thread,
 * and on the main thread as whichever trip beans postTripBeans picks from its identification,
 * header and data keys. Screens bind to reach the service through the binder and may call sendMsg.
 * The passenger's cancel instead arrives as a SendCancelBean event and is written to the socket.
 * After closeConnect the client is gone and sendMsg does nothing.
 */
package com.bralavio.consumer_android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bralavio.consumer_android.bean.CancelBean;
import com.bralavio.consumer_android.bean.ConsumerRelinkBean;
import com.bralavio.consumer_android.bean.DriverGoBean;
import com.bralavio.consumer_android.bean.DriverHeartBeatBean;
import com.bralavio.consumer_android.bean.DriverInforBean;
import com.bralavio.consumer_android.bean.DriverLinkBean;
import com.bralavio.consumer_android.bean.GoWayDriverBean;
import com.bralavio.consumer_android.bean.MessageBean;
import com.bralavio.consumer_android.bean.NewOrderWaitBean;
import com.bralavio.consumer_android.bean.OrderChoosePayBean;
import com.bralavio.consumer_android.bean.OrderGoBean;
import com.bralavio.consumer_android.bean.SendCancelBean;
import com.bralavio.consumer_android.utils.MMKVUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.renvivex.newcarv3.api.ApiUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

/**
 * WebSocket 服务：启动时连接 ApiUrl.WS，绑定后通过 JWebSocketClientBinder 取到本服务。
 * 行程消息按 identification 转成旧界面订阅的 bean 发到 EventBus；乘客取消（SendCancelBean）经本服务发出。
 */
public class JWebSocketClientService extends Service {
    public JWebSocketClient client;
    private final JWebSocketClientBinder binder = new JWebSocketClientBinder();

    /**
     * Binder for local binding: getService hands the caller this very service instance, so every
     * bound screen shares the same client.
     */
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
        // The token is read once, when the service is created, and stays in this client's URL.
        client = new JWebSocketClient(URI.create(ApiUrl.of(ApiUrl.WS) + "token=" + MMKVUtils.INSTANCE.decodeString("token"))) {
            @Override
            public void onMessage(String message) {
                // Keeps the base posting of the raw ServiceMsgBean, done on the socket thread
                // before the main-thread post below.
                super.onMessage(message);
                // the screens touch their views in POSTING subscribers: post on the main thread
                new Handler(Looper.getMainLooper()).post(() -> postTripBeans(message));
            }
        };
        client.connect();
        // Registering lets sendCancel receive SendCancelBean events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /** the trip steps that OrderOnGoingActivity shows by name (MessageBean) */
    private static final List<String> STEPS = Arrays.asList("driverLink", "driverGo", "driveSetOut", "driverWait",
            "orderOnWay", "orderFinish", "driverCancel", "orderWait", "orderChangeEndInfo");

    /**
     * A trip message {identification, header, msg, data} becomes the bean its kind stands for; a bean whose data
     * part is missing from the message is not posted.
     */
    private void postTripBeans(String message) {
        Gson gson = new Gson();
        JsonElement root;
        try {
            // A frame that is not valid JSON, or not a JSON object, is dropped without posting
            // anything.
            root = JsonParser.parseString(message);
        } catch (JsonParseException e) {
            return;
        }
        if (!root.isJsonObject()) return;
        JsonObject json = root.getAsJsonObject();
        String identification = text(json, "identification");
        String header = text(json, "header");
        JsonElement element = json.get("data");
        // A missing or non-object data becomes an empty object, so every has() check below is
        // false and only the keyword events can be posted.
        JsonObject data = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        // Checked before the success filter because this message carries header "wait";
        // {identification:"consumerNewOrder", header:"wait"} posts a NewOrderWaitBean and then
        // returns at the next check.
        if ("consumerNewOrder".equals(identification) && "wait".equals(header)) {
            // Gson maps the whole message, not only its data part, into the bean.
            EventBus.getDefault().post(gson.fromJson(json, NewOrderWaitBean.class));
        }
        if (!"success".equals(header)) return;
        if ("driverLink".equals(identification) && data.has("name")) {
            EventBus.getDefault().post(gson.fromJson(json, DriverLinkBean.class));
        }
        if ("driverInfo".equals(identification) && data.has("name")) {
            EventBus.getDefault().post(gson.fromJson(json, DriverInforBean.class));
        }
        if ("driverGo".equals(identification) && data.has("coordinate")) {
            EventBus.getDefault().post(gson.fromJson(json, DriverGoBean.class));
        }
        // One driverHeartbeat frame can yield a GoWayDriverBean, a DriverHeartBeatBean or both,
        // depending on whether data holds lat, data or both.
        if ("driverHeartbeat".equals(identification) && data.has("lat")) {
            EventBus.getDefault().post(gson.fromJson(json, GoWayDriverBean.class));
        }
        if ("driverHeartbeat".equals(identification) && data.has("data")) {
            EventBus.getDefault().post(gson.fromJson(json, DriverHeartBeatBean.class));
        }
        if ("orderOnWay".equals(identification) && data.has("order_synchronization")) {
            EventBus.getDefault().post(gson.fromJson(json, OrderGoBean.class));
        }
        if ("orderFinish".equals(identification) && data.has("pay_mode")) {
            EventBus.getDefault().post(gson.fromJson(json, OrderChoosePayBean.class));
        }
        if ("consumerRelink".equals(identification) && data.has("driver_details")) {
            // Sticky, so a screen that registers after the frame arrived still receives the last
            // ConsumerRelinkBean.
            EventBus.getDefault().postSticky(gson.fromJson(json, ConsumerRelinkBean.class));
        }
        // A server-side cancel closes the cancel-reason screen (CancelBean "finsh") and also sends
        // "finsh" to MessageBean subscribers.
        if ("orderCancel".equals(identification)) {
            EventBus.getDefault().post(new CancelBean("finsh"));
            EventBus.getDefault().post(new MessageBean("finsh"));
        }
        // Posted after any specific bean and even when that bean's data check failed: driverLink
        // success with data.name gives DriverLinkBean then MessageBean("driverLink"), without name
        // only the MessageBean.
        if (STEPS.contains(identification)) {
            EventBus.getDefault().post(new MessageBean(identification));
        }
    }

    /**
     * Missing, null or non-primitive fields read as "", so the equals checks in postTripBeans
     * simply don't match.
     */
    private static String text(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** the passenger's cancel (CancelReasonActivity) goes out as {ws_mode, remarks, order_code} */
    @Subscribe
    public void sendCancel(SendCancelBean bean) {
        // Gson writes the bean's fields under their own names (ws_mode, remarks, order_code); this
        // runs on the poster's thread.
        sendMsg(new Gson().toJson(bean));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and connects again.
        return START_STICKY;
    }

    public void sendMsg(String msg) {
        // Frames sent while connecting, after a close or after closeConnect are dropped, not
        // queued.
        if (client != null && client.isOpen()) {
            client.send(msg);
        }
    }

    public void closeConnect() {
        if (client != null) {
            client.close();
            // Nulling the client turns later sendMsg calls into no-ops.
            client = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops SendCancelBean events from reaching a socket that is being
        // closed.
        EventBus.getDefault().unregister(this);
        closeConnect();
        super.onDestroy();
    }
}
