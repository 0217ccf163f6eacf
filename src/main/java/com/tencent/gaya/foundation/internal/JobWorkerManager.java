/*
 * Provides job workers and job objects for the SDK. Workers are cached per scene and type: each
 * combination has one executor key in activeKeys and one JobWorker in workers. A key that reports
 * itself unavailable is thrown away with its worker, and a fresh pair is built on the next
 * request. newJob wraps runnables or callables in a JobTask that carries this manager and the
 * debug flag from the SDK options.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.Job;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.framework.StatelessComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.Streams;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

@SDKCompRefer(interfaceCls = SDKJobs.class)
public class JobWorkerManager extends StatelessComponent implements SDKJobs {

    /**
     * Acts as a concurrent set of live executor keys; only true is stored as the value.
     */
    public final Map<JobWorkerImpl.WorkerExecutor, Boolean> activeKeys = new ConcurrentHashMap<>();
    /**
     * Shares its keys with activeKeys; an entry is removed here whenever its key is dropped there.
     */
    public final Map<JobWorkerImpl.WorkerExecutor, JobWorker> workers = new ConcurrentHashMap<>();

    /**
     * The Work scene gets a thread-pool executor and UserUI gets the main thread; any other scene
     * gives null.
     */
    public final JobWorkerImpl.WorkerExecutor newWorkerKey(JobWorker.Scene scene, JobWorker.Type type) {
        if (scene == JobWorker.Scene.Work) {
            return new JobWorkerImpl.ThreadPoolWorkerExecutor(type);
        } else if (scene == JobWorker.Scene.UserUI) {
            return new JobWorkerImpl.MainThreadWorkerExecutor(type);
        }
        return null;
    }

    public final boolean isUnavailable(JobWorkerImpl.WorkerExecutor key) {
        return key == null || !key.available();
    }

    public final synchronized JobWorker getOrCreateWorker(JobWorker.Scene scene, JobWorker.Type type) {
        // Finds the cached key whose scene and type both match the request.
        JobWorkerImpl.WorkerExecutor keyInstance = Streams.singleWhere(activeKeys.keySet(), new Streams.FindFilter<JobWorkerImpl.WorkerExecutor>() {
            @Override
            public boolean find(JobWorkerImpl.WorkerExecutor workerExecutor) {
                return workerExecutor.getScene() == scene && workerExecutor.getType() == type;
            }
        });

        // A stale executor is dropped together with its worker and replaced
        if (isUnavailable(keyInstance)) {
            if (null != keyInstance) {
                activeKeys.remove(keyInstance);
                workers.remove(keyInstance);
            }
            keyInstance = newWorkerKey(scene, type);
            activeKeys.put(keyInstance, true);
        }

        JobWorker worker = workers.get(keyInstance);
        if (worker == null) {
            worker = new JobWorkerImpl(keyInstance);
            // When the new worker has a reject callback, it is handed to its executor before the
            // worker is cached.
            JobWorkerImpl.TaskRejectCallback cancelCallback = ((JobWorkerImpl) worker).getCancelCallback();
            if (cancelCallback != null) {
                keyInstance.setRejectCallback(cancelCallback);
            }
            workers.put(keyInstance, worker);
        }
        return worker;
    }

    @Override
    public JobWorker get(final JobWorker.Scene scene) {
        // Asking by scene always uses the Single type.
        return getOrCreateWorker(scene, JobWorker.Type.Single);
    }

    @Override
    public JobWorker get(JobWorker.Type type) {
        // Asking by type always uses the Work scene, so UserUI workers are reached only through
        // get(Scene).
        return getOrCreateWorker(JobWorker.Scene.Work, type);
    }

    @Override
    public Job<?> newJob(Runnable runnable) {
        return new JobTask<>(this, runnable, mSDKContext.getOptions().isDebug());
    }

    @Override
    public Job<?> newJob(Runnable runnable, Job.Listener listener) {
        return new JobTask<>(this, runnable, listener, mSDKContext.getOptions().isDebug());
    }

    @Override
    public <V> Job<V> newJob(Callable<V> callable) {
        // The Callable overloads without a consumer pass null in its place.
        return new JobTask<V>(this, callable, null, mSDKContext.getOptions().isDebug());
    }

    @Override
    public <V> Job<V> newJob(Callable<V> callable, Job.Listener listener) {
        return new JobTask<V>(this, callable, null, listener, mSDKContext.getOptions().isDebug());
    }

    @Override
    public <V> Job<V> newJob(Callable<V> callable, V consumer) {
        return new JobTask<>(this, callable, consumer, null, mSDKContext.getOptions().isDebug());
    }

    @Override
    public <V> Job<V> newJob(Callable<V> callable, V consumer, Job.Listener listener) {
        return new JobTask<>(this, callable, consumer, listener, mSDKContext.getOptions().isDebug());
    }
}
