/*
 * Sets up an SDK's internal and external storage roots and tracks the files under them in two
 * FileDirectory trees, one per root. Paths are routed to the external tree when they start with
 * its path, and to the internal tree otherwise. An optional FileEventMonitor, created only when
 * monitoring is enabled, receives file events and supplies the total size used to judge overflow.
 * setOverflowPolicy stores a capacity policy and schedules a job that applies it to both trees,
 * while applyOverflow checks one file against the space left.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.tools.files.FileDesc;
import com.tencent.gaya.foundation.api.comps.tools.files.FileEventListener;
import com.tencent.gaya.foundation.api.comps.tools.files.FileFinder;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.tools.FileUtil;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.File;
import java.util.List;

public class FileStorage {
    public final SDKContext sdkContext;
    public final File externalDir;
    public final File filesDir;
    public final File internalRoot;
    public final File externalRoot;
    public final boolean monitorEnabled;
    public final FileDirectory externalDescs;
    public final FileDirectory internalDescs;


    public FileFinder.FileDescOverflowPolicy overflowPolicy;
    public long capacity;

    public FileEventMonitor monitor;


    public FileStorage(SDKContext sdkContext, String path, String rootName0, boolean monitorEnabled) {
        this.sdkContext = sdkContext;
        //获取内部文件目录：  data/app_name/files文件夹
        filesDir = sdkContext.getContext().getFilesDir();
        //获取外部目录：指定路径存在时使用该路径，否则使用应用的外部files目录
        File extDir = path != null && !TextUtils.isEmpty(path) && FileUtil.exists(path)
                ? new File(path)
                : sdkContext.getContext().getExternalFilesDir(null);

        this.externalDir = extDir;
        this.monitorEnabled = monitorEnabled;
        boolean isDebug = sdkContext.getOptions().isDebug();
        // 无二级目录，不需要渠道区分时：
        if (TextUtils.isEmpty(rootName0)) {
            //外部根目录
            externalRoot = externalDir;
            //内部sdk根目录：   data/app_name/files文件夹
            internalRoot = filesDir;
        } else {
            // 有二级目录：外部根目录下的 rootName0 文件夹
            externalRoot = new File(externalDir, rootName0);
            //内部sdk根目录：   data/app_name/files/   rootName0文件夹
            internalRoot = new File(filesDir, rootName0);
        }
        // Both trees get both roots and differ only in the last flag, which is true for the
        // external one.
        externalDescs = new FileDirectory(this, externalRoot, internalRoot, "", true);
        internalDescs = new FileDirectory(this, externalRoot, internalRoot, "", false);

        // Without monitoring, getTotalSize returns 0 and applyOverflow treats the policy's whole
        // capacity as free.
        if (monitorEnabled) {
            monitor = new FileEventMonitor(sdkContext.getBizId(), this);
        }


    }

    /**
     * With no explicit path, the external directory is the app's external files directory.
     */
    public FileStorage(SDKContext sdkContext, String rootName0, boolean monitorEnabled) {
        this(sdkContext, null, rootName0, monitorEnabled);
    }


    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    public File getFilesDir2() {
        return filesDir;
    }

    public File getExternalRoot() {
        return externalRoot;
    }

    public long getTotalSize() {
        return monitor == null ? 0 : monitor.getTotalSize();
    }

    public long getCapacity() {
        return capacity;
    }

    public void applyOverflowToPath(String path) {
        applyOverflow(overflowPolicy, path);
    }

    public FileFinder.FileDescOverflowPolicy getOverflowPolicy() {
        return overflowPolicy;
    }

    public void setOverflowPolicy(FileFinder.FileDescOverflowPolicy overflowPolicy) {
        // A null policy is ignored, and the previous policy stays in place.
        if (overflowPolicy == null) {
            return;
        }
        this.overflowPolicy = overflowPolicy;
        capacity = overflowPolicy.maxCapacity();
        SDKJobs jobs = sdkContext.getComponent(SDKJobs.class);
        Streams.Callback<List<?>> overflowCallback = list -> {
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                overflowPolicy.overflow((FileDesc.FileData) list.get(i));
            }
        };
        // The rescan and the tree updates run later on the Scheduled worker, not before this
        // method returns; the rescan runs before either tree receives the policy.
        jobs.newJob(() -> {
            if (monitor != null) {
                monitor.rescan();
            }
            getInternalDescs().setOverflow(overflowPolicy);
            getExternalDescs().setOverflow(overflowPolicy);
        }).postTo(JobWorker.Type.Scheduled);
    }


    /**
     * Does nothing for a null policy or for a path that is not an existing regular file.
     */
    public void applyOverflow(FileFinder.FileDescOverflowPolicy policy, String absPath) {
        if (policy == null) {
            return;
        }
        File file = new File(absPath);
        if (!file.isFile()) {
            return;
        }
        // Registers the file under its parent directory node so that its FileData can be read.
        FileDirectory dir = dirFor(file.getParent());
        FileNode addFile = dir.addFile(file.getName());
        FileDesc.FileData fileData = addFile.getFileData();
        long totalSize = monitor != null ? monitor.getTotalSize() : 0;
        // Free space is the policy maximum minus the monitored total, clamped at zero; e.g. a
        // maximum of 100 with 120 used gives 0, not -20.
        long capacity = policy.maxCapacity() - totalSize;
        if (capacity < 0) {
            capacity = 0;
        }
        if (policy.hasOverflow(fileData, capacity)) {
            policy.overflow(fileData);
        }
    }

    public void dispatchEvent(FileEventListener.Event event, String absPath) {
        if (monitor != null) monitor.onFileEvent(event, absPath);
    }

    /**
     * Null or empty paths are never external, so fileFor and dirFor route them, and any path
     * outside the external root, to the internal tree.
     */
    public boolean isExternalPath(String absPath) {
        return !TextUtils.isEmpty(absPath) && absPath.startsWith(externalDescs.toPath());
    }

    public boolean isInternalPath(String absPath) {
        return !TextUtils.isEmpty(absPath) && absPath.startsWith(internalDescs.toPath());
    }

    public FileNode fileFor(String absPath) {
        FileDirectory target = isExternalPath(absPath) ? getExternalDescs() : getInternalDescs();
        return target.addFile(absPath);
    }

    public FileDirectory getExternalDescs() {
        return externalDescs;
    }

    public FileDirectory getInternalDescs() {
        return internalDescs;
    }

    public FileDirectory dirFor(String absPath) {
        FileDirectory target = isExternalPath(absPath) ? getExternalDescs() : getInternalDescs();
        return target.addPath(absPath);
    }

    public boolean isLogDump() {
        return sdkContext.getOptions().getBoolValue(FileFinder.Options.Attribute.LOG_DUMP);
    }
}
