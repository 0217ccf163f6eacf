/*
 * Implements LogFileManager while keeping no files: its only work happens in the constructor,
 * which posts a scheduled job that deletes the log index file from the SDK log directory. Every
 * file operation is ignored, and each call to getBrief returns a freshly created brief.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogBrief;
import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.File;

public class LogIndexCleaner implements LogFileManager {

    public LogIndexCleaner(SDKContext ctx) {
        final SDKFileFinder fileFinder = ctx.getComponent(SDKFileFinder.class);
        String cacheDirName = ctx.getOptions().getStringValue(Logger.Options.Attribute.CACHE_DIRNAME);
        // With no cache directory name set, the file sits directly in the log directory; with a
        // name such as logs, it becomes logs/log_index.json (using the platform separator),
        // resolved against that directory.
        final String indexFileName = TextUtils.isEmpty(cacheDirName) ? "log_index.json" : cacheDirName + File.separator + "log_index.json";
        SDKJobs jobs = ctx.getComponent(SDKJobs.class);
        // Without an SDKJobs component nothing is scheduled, and any existing index file stays on
        // disk.
        if (jobs != null) {
            jobs.newJob(new Runnable() {
                @Override
                public void run() {
                    // The path is resolved inside the job, so the log directory is looked up when
                    // the job runs, not when the constructor runs.
                    File indexFile = new File(fileFinder.getSdkDirLog().toPath(), indexFileName);
                    if (indexFile.exists()) {
                        indexFile.delete();
                    }
                }
            }).postTo(JobWorker.Type.Scheduled);
        }
    }

    @Override
    public void addFile(File file) {
    }

    @Override
    public void removeFile(File file) {
    }

    @Override
    public void moveFile(File file) {
    }

    @Override
    public void copyFile(File file) {
    }

    @Override
    public LogBrief getBrief() {
        return LogBrief.create();
    }

    @Override
    public void release() {
        
    }

}
