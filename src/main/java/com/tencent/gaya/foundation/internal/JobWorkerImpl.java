/*
 * Runs Job objects on a pluggable WorkerExecutor, which is either a thread pool built for a
 * JobWorker.Type or the Android main-thread Handler, and reports each job's lifecycle to
 * registered listeners. add() announces Start, registers this worker as the job's listener,
 * records the job in pendingJobs and hands its task to the executor. onState() relays the states
 * the job reports later and drops the job on Completed. cancel() pulls the task from the executor
 * and pendingJobs, then announces Cancel. When a pool rejects a task, a CallbackRejectionHandler
 * installed through setRejectCallback can route it to JobCancelCallback, which finds the owning
 * job by task identity and cancels it.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.gaya.foundation.api.comps.multitask.job.Job;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class JobWorkerImpl implements JobWorker, Job.Listener {

    /**
     * Bounds only the Concurrent pool's queue. That pool grows past its cpuCount core threads only
     * once these 50 slots are full. With 8 cores the 9th task waits in the queue, the 59th starts
     * thread 9, and tasks arriving after 32 threads and a full queue are rejected.
     */
    public static final int queueCapacity = 50;
    /**
     * Read once when the class loads. maxThreads is four times this value, for example 16 on a
     * 4-core device.
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public static final int maxThreads = cpuCount * 4;
    /**
     * These factories are static and shared. buildExecutor resets a factory's counter each time it
     * creates a pool of that type, so a second pool of the same type numbers its threads from 1
     * again.
     */
    public static final NamedThreadFactory scheduledFactory = new NamedThreadFactory("sw");
    public static final NamedThreadFactory singleFactory = new NamedThreadFactory("1w");
    public static final NamedThreadFactory concurrentFactory = new NamedThreadFactory("mw");
    public static final NamedThreadFactory highlyConcurrentFactory = new NamedThreadFactory("hmw");

    public static ThreadPoolExecutor createExecutor(JobWorker.Type t) {
        return buildExecutor(t);
    }

    /**
     * Single uses one thread over an unbounded queue, so tasks run one at a time in submission
     * order. Scheduled is a fixed pool of cpuCount core threads. HighlyConcurrent keeps no core
     * threads, and its SynchronousQueue hands each task straight to an idle thread or a new one;
     * idle threads end after 60 s. Any other type yields null, which
     * ThreadPoolWorkerExecutor.available() then reports as false.
     */
    public static ThreadPoolExecutor buildExecutor(JobWorker.Type t) {
        switch (t) {
            case Single:
                return new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), singleFactory.resetCounter());
            case Scheduled:
                return new ScheduledThreadPoolExecutor(cpuCount, scheduledFactory.resetCounter());
            case Concurrent:
                return new ThreadPoolExecutor(cpuCount, maxThreads, 10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(queueCapacity),
                    concurrentFactory.resetCounter());
            case HighlyConcurrent:
                return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), highlyConcurrentFactory.resetCounter());
            default:
                return null;
        }
    }

    public final WorkerExecutor executor;

    /**
     * Built with this worker so that a rejection reported by the executor can be mapped back to a
     * job in pendingJobs.
     */
    public final JobCancelCallback cancelCallback;

    public JobWorkerImpl(WorkerExecutor executor) {
        this.executor = executor;
        cancelCallback = new JobCancelCallback(this);
    }

    /**
     * Compares by reference, so only the exact Runnable returned by Job.getTask() matches. A
     * wrapper or an equal-but-distinct Runnable does not match.
     */
    public final Job<?> findJob(final Runnable task) {
        return Streams.singleWhere(pendingJobs, new Streams.FindFilter<Job<?>>() {
            @Override
            public boolean find(Job<?> target) {
                return target.getTask() == task;
            }
        });
    }

    /**
     * Copy-on-write, so notifications iterate a snapshot while other threads add or remove
     * listeners. Adding the same listener twice keeps one entry.
     */
    public final Set<JobWorker.Listener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Holds jobs from add() until they report Completed or are cancelled. It is copy-on-write
     * because onState and cancel can arrive from worker threads.
     */
    public final Set<Job<?>> pendingJobs = new CopyOnWriteArraySet<>();

    public TaskRejectCallback getCancelCallback() {
        return cancelCallback;
    }

    @Override
    public <T> Future<T> add(final Job<T> job) {
        // Finds the caller of the postTo chain. getStackTrace lists the innermost frame first, so
        // the frame after a postTo frame is its caller. For [getStackTrace, add, postTo, postTo,
        // onClick], the first postTo is skipped because its next frame is also postTo, and onClick
        // is logged. Without any postTo frame, nothing is logged.
        if (job.isDebug()) {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            StackTraceElement si = null;
            for (int i = 0; i < traceElements.length; i++) {
                final StackTraceElement trace = traceElements[i];
                if ("postTo".equals(trace.getMethodName())) {
                    int next = i + 1;
                    if (next < traceElements.length) {
                        final StackTraceElement se = traceElements[next];
                        if (!"postTo".equals(se.getMethodName())) {
                            si = se;
                            break;
                        }
                    }
                }
            }
            if (si != null) {
                Log.i("SDKJob", "begin add job[" + job + "]..." + "" +
                    "class+method:" + si.getClassName() + "#"
                    + si.getMethodName() + ":" + si.getLineNumber());
            }
        }
        final Future<T> future = job.getFuture();
        // Start is announced before the task is submitted, so listeners see it before any state
        // the running job reports.
        Streams.foreach(listeners, new Streams.FindFilter<JobWorker.Listener>() {
            @Override
            public boolean find(JobWorker.Listener target) {
                target.onStateChange(JobWorkerImpl.this, job, Job.State.Start);
                return false;
            }
        });
        // Set before submission so that states the job reports while running reach onState and can
        // clear it from pendingJobs.
        job.setListener(this);
        // Recorded before execute() because a pool rejects synchronously inside execute(), and
        // JobCancelCallback must find the job in pendingJobs at that moment.
        pendingJobs.add(job);
        executor.execute(job.getTask(), job.isDebug());
        return future;
    }

    @Override
    public void addJobListener(JobWorker.Listener l) {
        listeners.add(l);
    }

    /**
     * ThreadPoolExecutor.remove only drops tasks still waiting in the queue, so a task that has
     * already started keeps running. Cancel is announced whether or not the job was still pending.
     */
    @Override
    public void cancel(final Job<?> job) {
        executor.removeTask(job.getTask());
        pendingJobs.remove(job);
        Streams.foreach(listeners, new Streams.FindFilter<JobWorker.Listener>() {
            @Override
            public boolean find(JobWorker.Listener target) {
                target.onStateChange(JobWorkerImpl.this, job, Job.State.Cancel);
                return false;
            }
        });
    }

    @Override
    public ExecutorService getService() {
        // Null when the executor is the main-thread variant.
        return executor.getService();
    }

    @Override
    public <V> void onState(final Job<V> job, final Job.State state) {
        Streams.foreach(listeners, new Streams.FindFilter<JobWorker.Listener>() {
            @Override
            public boolean find(JobWorker.Listener target) {
                target.onStateChange(JobWorkerImpl.this, job, state);
                return false;
            }
        });
        if (state == Job.State.Completed) {
            if (job.isDebug()) {
                Log.i("SDKJob", "job[" + job + "] completed...");
            }
            // remove pending job.
            pendingJobs.remove(job);
        }
    }

    @Override
    public void removeJobListener(JobWorker.Listener l) {
        listeners.remove(l);
    }

    /**
     * Replaces the pool's default abort policy. With a null callback, a rejected task is dropped
     * without throwing.
     */
    public static class CallbackRejectionHandler implements RejectedExecutionHandler {

        public final TaskRejectCallback rejectCallback;

        public CallbackRejectionHandler(TaskRejectCallback cb) {
            rejectCallback = cb;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (rejectCallback != null) {
                rejectCallback.onReject(r);
            }
        }
    }

    /**
     * Rejected runnables that match no pending job are ignored.
     */
    public static class JobCancelCallback implements TaskRejectCallback {
        public JobWorkerImpl jobWorker;

        public JobCancelCallback(JobWorkerImpl impl) {
            jobWorker = impl;
        }

        @Override
        public void onReject(Runnable job) {
            Job<?> cancelJob = jobWorker.findJob(job);
            if (cancelJob != null) {
                jobWorker.cancel(cancelJob);
            }
        }
    }

    /**
     * Posts tasks to the main Looper. pendingTasks maps each caller task to the wrapper actually
     * posted, because Handler.removeCallbacks only removes the exact object that was posted.
     */
    public static class MainThreadWorkerExecutor implements WorkerExecutor {

        public final JobWorker.Type workerType;

        /**
         * Static, so every instance posts to the same main-thread Handler, created when the class
         * initialises.
         */
        public static Handler mainHandler = new Handler(Looper.getMainLooper());

        public final Map<Runnable, Runnable> pendingTasks = new ConcurrentHashMap<>();

        public MainThreadWorkerExecutor(JobWorker.Type type) {
            this.workerType = type;
        }

        @Override
        public JobWorker.Type getType() {
            return workerType;
        }

        /**
         * Handler posting has no reject path here, so the callback is discarded.
         */
        @Override
        public void setRejectCallback(TaskRejectCallback callback) {
            // noop
        }

        @Override
        public void removeTask(Runnable task) {
            // Finds the wrapper only if it has not yet run. If the same task is posted twice, the
            // second put replaces the first wrapper, so only the latest post can be removed.
            Runnable r = pendingTasks.remove(task);
            if (r != null) {
                mainHandler.removeCallbacks(r);
            }
        }

        @Override
        public void execute(final Runnable task, boolean debug) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    task.run();
                    // Cleared after the task runs, so a later removeTask for a finished task finds
                    // nothing to remove.
                    pendingTasks.remove(task);
                }
            };
            pendingTasks.put(task, r);
            mainHandler.post(r);
        }

        @Override
        public boolean available() {
            return true;
        }

        @Override
        public JobWorker.Scene getScene() {
            return JobWorker.Scene.UserUI;
        }

        @Override
        public ExecutorService getService() {
            return null;
        }
    }

    /**
     * Owns one pool per instance, created in the constructor through createExecutor for the given
     * type.
     */
    public static class ThreadPoolWorkerExecutor implements WorkerExecutor {

        public final ThreadPoolExecutor executor;

        public final JobWorker.Type workerType;

        public ThreadPoolWorkerExecutor(JobWorker.Type type) {
            this.workerType = type;
            this.executor = createExecutor(type);
            Log.i("SDKJob", "create WorkerExecutor [" + type + "]");
        }

        @Override
        public JobWorker.Type getType() {
            return workerType;
        }

        @Override
        public void setRejectCallback(TaskRejectCallback cb) {
            // Each call installs a new handler, replacing any earlier one.
            executor.setRejectedExecutionHandler(new CallbackRejectionHandler(cb));
        }

        @Override
        public void removeTask(Runnable job) {
            // remove() only dequeues a task that has not started. purge() also clears cancelled
            // Future entries left in the queue.
            executor.remove(job);
            executor.purge();
        }

        @Override
        public void execute(Runnable job, boolean debug) {
            if (debug) {
                // "alt" is the count of scheduled minus completed tasks, which is roughly the
                // tasks queued plus those running. The executor's counters are only approximate
                // while tasks are in flight.
                Log.i("SDKJob", "new task execute to [" + getType()
                    + "]! current act:[" + executor.getActiveCount() + "]"
                    + " alt:[" + (executor.getTaskCount() - executor.getCompletedTaskCount()) + "]"
                    + " cps:" + executor.getCorePoolSize()
                );
            }
            executor.execute(job);
        }

        @Override
        public boolean available() {
            // False when the type produced no pool, or when the pool is shut down, terminating or
            // terminated.
            return executor != null &&
                !executor.isShutdown() &&
                !executor.isTerminating() &&
                !executor.isTerminated();
        }

        @Override
        public JobWorker.Scene getScene() {
            return JobWorker.Scene.Work;
        }

        @Override
        public ExecutorService getService() {
            return executor;
        }
    }

    public interface TaskRejectCallback {
        void onReject(Runnable task);
    }

    /**
     * Names threads "tmo-<prefix>-<n>" with n starting at 1 after a reset, for example "tmo-mw-3".
     * A null or empty prefix becomes "def".
     */
    public static class NamedThreadFactory implements ThreadFactory {

        public final AtomicInteger counter = new AtomicInteger(0);

        public String prefix;

        public NamedThreadFactory(String prefixName) {
            this.prefix = prefixName;
            if (TextUtils.isEmpty(prefixName)) {
                this.prefix = "def";
            }
        }

        /**
         * Returns the same factory so the reset can be written inline where the pool is
         * constructed.
         */
        public NamedThreadFactory resetCounter() {
            counter.set(0);
            return this;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "tmo-" + prefix + "-" + counter.incrementAndGet());
        }
    }

    /**
     * 执行器
     */
    public interface WorkerExecutor {
        /**
         * 获取被包装的执行器类型信息
         *
         * @return 执行器类型
         */
        JobWorker.Type getType();

        /**
         * 设置拒绝执行任务回调
         *
         * @param callback 拒绝任务回调器
         */
        void setRejectCallback(TaskRejectCallback callback);

        /**
         * 取消任务
         *
         * @param job 任务
         */
        void removeTask(Runnable job);

        /**
         * 执行任务
         *
         * @param job   任务
         * @param debug 是否是debug模式
         */
        void execute(Runnable job, boolean debug);

        /**
         * 执行器是否可用
         */
        boolean available();

        /**
         * Main-thread executors report UserUI and pool executors report Work.
         */
        JobWorker.Scene getScene();

        /**
         * The main-thread executor returns null.
         */
        ExecutorService getService();

    }
}
