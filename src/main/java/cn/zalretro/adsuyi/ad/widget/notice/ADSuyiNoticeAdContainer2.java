/*
 * Container for notice-bar ads that extends AdManager and holds one ADSuyiNoticeListener2. The
 * overridden getter hands that listener to the base class, so notice state reaches whoever called
 * setNotificationListener. Release clears it.
 */
package cn.zalretro.adsuyi.ad.widget.notice;

import android.content.Context;
import android.util.AttributeSet;

import cn.zalretro.adsuyi.internal.notice.widget.AdManager;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNoticeListener2;

/**
 * Description : 通知栏广告容器
 * PackageName : cn.zalretro.adsuyi.ad.widget.notice
 */
public class ADSuyiNoticeAdContainer2 extends AdManager {
    private ADSuyiNoticeListener2 notificationListener;

    public ADSuyiNoticeAdContainer2(Context context) {
        this(context,null);
    }

    public ADSuyiNoticeAdContainer2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADSuyiNoticeAdContainer2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ADSuyiNoticeListener2 getNotificationListener() {
        return notificationListener;
    }

    @Override
    public void release() {
        // The listener is cleared before the base release runs. From then on
        // getNotificationListener returns null, even while super.release executes.
        notificationListener = null;
        super.release();
    }

    /**
     * 设置通知栏状态监听
     */
    public void setNotificationListener(ADSuyiNoticeListener2 notificationListener) {
        this.notificationListener = notificationListener;
    }

}
