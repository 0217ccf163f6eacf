/*
 * Owns one background HandlerThread, started in the constructor, plus handlers that post to it and
 * to the main looper. quitThread stops the background looper, after which work posted to the
 * worker handler is not run.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class WorkerThreads {

    public HandlerThread thread;
    public Handler      workerHandler;
    public Handler      mainHandler;

    public WorkerThreads() {
        thread = new HandlerThread("apollo-thread");
        thread.start();

        workerHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void quitThread() {
        // Above API level 18, quitSafely still delivers messages that are already due. Otherwise
        // quit() is posted, so messages queued ahead of it run first.
        if (Build.VERSION.SDK_INT > 18)
            thread.quitSafely();
        else
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    WorkerThreads.this.thread.quit();
                }
            });
    }

    public Handler getWorkerHandler() {
        return workerHandler;
    }

    public Handler   getMainHandler() {
        return mainHandler;
    }
}
