/*
 * Wraps a Runnable or Callable as a job for a JobWorker, with a FutureTask around the job itself,
 * so running the future calls back into call(). State only advances to a higher ordinal, and each
 * accepted change is reported to every listener. After the body runs, an optional result callback
 * and a final callback are posted to their Handlers; the final one is posted even when the body
 * throws or returns early. subscribe and finalCallback should be called before postTo, because
 * call() reads the handlers when it runs.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gaya.foundation.api.comps.multitask.job.Job;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.framework.tools.Streams;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.atomic.AtomicLong;

public class JobTask<V> implements Job<V> {

    /**
     * Shared by all jobs, so each name is unique within the process: the first job is job-1, the
     * next job-2.
     */
    public static final AtomicLong idCounter = new AtomicLong();
    public final JobWorkerManager workerPool;
    public final RunnableFuture<V> future;
    /**
     * A ConcurrentHashMap used as a set, with every value TRUE, so listeners can be added while
     * setState iterates.
     */
    public final Map<Listener, Boolean> listeners;

    public Runnable task;
    public Callable<V> callable;
    /**
     * Holds the initial value from the Callable constructor and is replaced by the callable's
     * result; for a Runnable job it stays null.
     */
    public V result;
    public Streams.Callback<V> resultCallback;
    public Streams.Callback<V> finalCallback;
    public Handler resultHandler;
    public Handler finalHandler;

    public final String name;

    public JobWorker worker;

    public final boolean debug;

    public volatile State state = State.Idle;

    public JobTask(JobWorkerManager workerPool, Runnable runnable,boolean debug) {
        this(workerPool, runnable, null,debug);
    }
    public JobTask(JobWorkerManager workerPool, Runnable runnable, Listener listener, boolean debug) {
        this.name = "job-" + idCounter.incrementAndGet();
        this.workerPool = workerPool;
        this.listeners = new ConcurrentHashMap<>();
        this.task = runnable;
        if(listener != null) {
            listeners.put(listener, Boolean.TRUE);
        }
        // Running the FutureTask invokes call(); the cancel override records Cancel only when the
        // FutureTask really cancelled.
        this.future = new FutureTask<V>(this) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                boolean ret = super.cancel(mayInterruptIfRunning);
                if(ret) {
                    applyState(JobTask.this, State.Cancel);
                }
                return ret;
            }
        };
        this.debug = debug;
    }

    public JobTask(JobWorkerManager workerPool, Callable<V> callable, V result,boolean debug) {
        this(workerPool, callable, result,null ,debug);
    }
    public JobTask(JobWorkerManager workerPool, Callable<V> callable, V result,Listener listener, boolean debug) {
        this.name = "job-" + idCounter.incrementAndGet();
        this.workerPool = workerPool;
        this.listeners = new ConcurrentHashMap<>();
        this.callable = callable;
        if(listener != null) {
            listeners.put(listener, Boolean.TRUE);
        }
        this.result = result;
        this.future = new FutureTask<V>(this) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                boolean ret = super.cancel(mayInterruptIfRunning);
                if(ret) {
                    applyState(JobTask.this, State.Cancel);
                }
                return ret;
            }
        };
        this.debug = debug;
    }

    private static void applyState(JobTask task, State state) {
        task.setState(state);
    }

    // states only move forward; listeners are told of every change
    private void setState(State newState) {
        // Rejects any state whose ordinal is not greater than the current one, so a repeated
        // setState(Running) does nothing and notifies no one.
        synchronized (this) {
            if (newState.ordinal() <= state.ordinal()) {
                return;
            }
            state = newState;
        }
        for (Listener listener : listeners.keySet()) {
            if (listener != null) {
                listener.onState(this, newState);
            }
        }
    }

    @Override
    public V call() throws Exception {
        setState(State.Running);
        try {
            // This only sees Cancel if Cancel's ordinal exceeds Running's, since otherwise
            // setState(Running) has just replaced it; the finally block still runs on this early
            // return.
            if (state == State.Cancel) {
                return result;
            }
            if (callable != null) {
                // The callable takes precedence; with neither set, result stays as it was.
                result = callable.call();
            } else if (task != null) {
                task.run();
            }

            if (resultHandler != null) {
                // The posted Runnable checks state again when it runs on the handler's thread, so
                // a cancel arriving after the body ends but before the post runs suppresses the
                // result callback.
                resultHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state != State.Cancel) {
                            if (resultCallback != null) {
                                resultCallback.callback(result);
                            }
                        }
                    }
                });
            }
        } finally {
            // Posted on normal completion, on the early cancel return and on an exception, which
            // still propagates to the FutureTask afterwards.
            if (finalHandler != null) {
                finalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalCallback != null) {
                            finalCallback.callback(result);
                        }
                    }
                });
            }
            // Completed is set after the posts are queued, so listeners can see Completed before
            // the posted callbacks run.
            setState(State.Completed);
        }
        return result;
    }

    @Override
    public Future<V> postTo(JobWorker.Scene scene) {
        return postTo(workerPool.get(scene));
    }

    @Override
    public Future<V> postTo(JobWorker.Type type) {
        return postTo(workerPool.get(type));
    }

    @Override
    public Future<V> postTo(JobWorker worker) {
        // Remembered so that cancel() can ask this worker to drop the job.
        this.worker = worker;

        return worker.add(this);
    }

    @Override
    public void setListener(Listener sub) {
        if (sub != null) {
            listeners.put(sub, Boolean.TRUE);
        }
    }

    @Override
    public Job<V> subscribe(Streams.Callback<V> resultCallback) {
        this.resultCallback = resultCallback;
        // The result callback always runs on the main looper with this overload.
        this.resultHandler = new Handler(Looper.getMainLooper());
        return this;
    }

    @Override
    public Job<V> subscribe(Streams.Callback<V> resultCallback, Looper looper) {
        this.resultCallback = resultCallback;
        // A null looper keeps any earlier handler; if none was set, the result callback is never
        // posted.
        if (looper != null) {
            this.resultHandler = new Handler(looper);
        }
        return this;
    }

    @Override
    public Job<V> finalCallback(Streams.Callback<V> resultCallback, Looper looper) {
        this.finalCallback = resultCallback;
        // A null callback leaves finalHandler as it was, and nothing runs because finalCallback is
        // null.
        if (resultCallback != null) {
            this.finalHandler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        }
        return this;
    }

    @Override
    public Future<V> getFuture() {
        return future;
    }

    @Override
    public Runnable getTask() {
        // Returns the FutureTask rather than the raw Runnable, so whoever runs it goes through
        // call() and state tracking.
        return future;
    }

    @Override
    public V getResult() {
        return result;
    }

    @Override
    public void cancel() {
        if (worker != null) {
            worker.cancel(this);
        }
        // Without interruption a running body carries on; the state becomes Cancel only if the
        // FutureTask had not yet completed.
        future.cancel(false);
    }

    @Override
    public boolean isCanceled() {
        return state == State.Cancel;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public String toString() {
        return name;
    }
}
