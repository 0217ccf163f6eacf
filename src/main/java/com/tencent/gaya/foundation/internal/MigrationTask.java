/*
 * Moves files from a source path to a destination path on a scheduled job worker, and logs
 * suggested new locations for existing app files. startMigration checks its inputs, then a
 * background job calls collectMigrationFiles, which may first try to delete a source directory
 * whose path lacks dirName, then migrates one file or walks a directory through collectMigratable.
 * Each file goes through migrateFile, and the list of failed paths is passed to the listener.
 * scheduleSuggestions reads the top-level entries of the app's internal and external files
 * directories and logs a per-bizId suggested target path for each, changing nothing on disk.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;

import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.files.FileFinder;
import com.tencent.gaya.foundation.api.comps.tools.files.MigrationListener;
import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.tools.FileUtil;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

public class MigrationTask {

    /**
     * Prepended to every line logSuggestions writes, so suggestion lines can be told apart from
     * other migration logs.
     */
    public static final String suggestionPrefix = "Migration suggestion, ";

    public static final LogTags logTag = CommonLogTags.FILE_MIGRATION;

    public final Context context;

    public final int bizId;
    public final String dirName;
    public final SDKJobs jobs;
    public final SDKLog log;
    /**
     * Upper bound on how long migrateFile keeps retrying the file lock; once more than 500 ms have
     * passed, that file counts as failed.
     */
    public final long lockTimeoutMs = 500;// Unit: ms

    /**
     * Replaced on each startMigration call; the background job notifies the listener captured from
     * its own call, not this field.
     */
    public MigrationListener listener;

    /**
     * dirName comes from the FileFinder options and serves as the marker for paths already inside
     * the agreed layout.
     */
    public MigrationTask(SDKContext context) {
        this.jobs = context.getComponent(SDKJobs.class);
        this.log = context.getComponent(SDKLog.class);
        this.dirName = context.getOptions().getStringValue(FileFinder.Options.Attribute.DIR_NAME);
        this.context = context.getContext();
        this.bizId = context.getBizId();
    }

    /**
     * Returns the source paths that could not be migrated; an empty list means nothing failed or
     * the source no longer exists.
     */
    public final List<String> collectMigrationFiles(String src, String dest) {
        List<String> migrationFailFiles = new ArrayList<>();

        File srcFile = new File(src);

        // Example: with dirName "D", a source ".../files/logs" lacks "D", so a delete is attempted
        // before anything is migrated.
        if (srcFile.exists() && srcFile.isDirectory()
                && !srcFile.getAbsolutePath().contains(dirName)) {
            deleteRecursively(srcFile);
        }

        // Checked again because the deletion above may have removed the source; the caller then
        // gets an empty list.
        if (!srcFile.exists()) {
            return migrationFailFiles;
        }

        if (!srcFile.isDirectory()) {// 源目录是个文件
            if (!migrateFile(src, dest)) {
                migrationFailFiles.add(src);
            }
        } else {
            collectMigratable(src, srcFile, dest, migrationFailFiles);
        }

        return migrationFailFiles;
    }

    public void scheduleSuggestions() {
        jobs.newJob(new Runnable() {
            @Override
            public void run() {
                List<String> appFiles = collectAppFiles();
                logSuggestions(appFiles);
            }
        }).postTo(jobs.get(JobWorker.Type.Scheduled));
    }

    /**
     * Only subdirectories are recursed into; plain files are never deleted here.
     */
    public final void deleteRecursively(File file) {
        // 递归删除非约定目录下的子目录及该目录本身
        for (File subFile : file.listFiles()) {
            if (subFile.exists() && subFile.isDirectory()) {
                deleteRecursively(subFile);
            }
        }
        // File.delete fails on a non-empty directory, so a directory that still holds files
        // survives; the result is only logged.
        boolean deleteSuccess = file.delete();
        log.i(logTag, "delete dir: " + file.getAbsolutePath() + ", " + deleteSuccess);
    }

    /**
     * Looks at direct children only, without recursing, and skips any child whose absolute path
     * contains dirName. A null dir, as getExternalFilesDir can return, adds nothing.
     */
    public final void collectFilesIn(File dir, List<String> outs) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        for (File child : dir.listFiles()) {
            if (child.exists() && !child.getAbsolutePath().contains(dirName)) {
                outs.add(child.getAbsolutePath());
            }
        }
    }

    /**
     * Depth-first walk. Each file's destination comes from replacing the src text in its absolute
     * path: src "/a/files", dest "/a/files/D/Data", file "/a/files/x/1.txt" gives
     * "/a/files/D/Data/x/1.txt".
     */
    public final void collectMigratable(String src, File curDir, String dest, List<String> outs) {
        File[] files = curDir.listFiles();
        // listFiles returns null on an I/O error; an empty or unreadable directory is deleted
        // instead of walked.
        if (files == null || files.length == 0) {
            boolean deleteSuccess = curDir.delete();
            log.i(logTag, "no sub file, delete src file: " + curDir.getAbsolutePath()
                    + ", " + deleteSuccess);
        } else {
            for (File file : files) {
                if (file.isDirectory()) {
                    collectMigratable(src, file, dest, outs);
                } else {
                    String fileAbsPath = file.getAbsolutePath();
                    String destPath = fileAbsPath.replace(src, dest);

                    if (!migrateFile(fileAbsPath, destPath)) {
                        outs.add(fileAbsPath);
                    }

                }
            }
        }
    }

    /**
     * Bad input notifies at once, on the caller's thread, with a null list, which sets it apart
     * from an empty list meaning no failures. Valid input is processed on the Scheduled worker.
     */
    public void startMigration(final String src, final String dest,
                               final MigrationListener listener) {

        this.listener = listener;

        if (TextUtils.isEmpty(src)
                    || TextUtils.isEmpty(dest)
                    || !(new File(src).exists())) {
            this.listener.migrationNotify(null, src);
            return;
        }

        jobs.newJob(new Runnable() {
            @Override
            public void run() {
                List<String> migrationFailFiles = collectMigrationFiles(src, dest);
                listener.migrationNotify(migrationFailFiles, src);
            }
        }).postTo(jobs.get(JobWorker.Type.Scheduled));
    }

    /**
     * For bizId 1 and 2, "files/logs" maps to dirName/Log and other paths to dirName/Data.
     * Example: ".../files/logs" with dirName "D" becomes ".../files/D/Log". Any other bizId logs
     * an empty target.
     */
    public final void logSuggestions(List<String> appFiles) {
        for (String file : appFiles) {
            String suggestion;
            switch (bizId) {
                case 1: {
                    if (!file.contains("files/logs")) {
                        if (file.contains("files/data")) {
                            suggestion = file.replace("files/data",
                                    "files" + File.separatorChar + dirName + "/Data");
                        } else {
                            // String.replace changes every "files" occurrence in the path, not
                            // just the first.
                            suggestion = file.replace("files",
                                    "files" + File.separatorChar + dirName + "/Data");
                        }
                    } else {
                        suggestion = file.replace("files/logs",
                                "files" + File.separatorChar + dirName + "/Log");
                    }
                    break;
                }
                // Unlike bizId 1, "files/data" gets no special case, so it ends up under
                // Data/data.
                case 2: {
                    if (!file.contains("files/logs")) {
                        suggestion = file.replace("files",
                                "files" + File.separatorChar + dirName + "/Data");
                    } else {
                        suggestion = file.replace("files/logs",
                                "files" + File.separatorChar + dirName + "/Log");
                    }
                    break;
                }
                default: {
                    suggestion = "";
                }
            }
            log.d(logTag, suggestionPrefix + "from: " + file + ", to: " + suggestion);
        }
    }

    /**
     * Internal files directory first, then external; the result holds absolute paths.
     */
    public final List<String> collectAppFiles() {
        List<String> outs = new ArrayList<>();
        collectFilesIn(context.getFilesDir(), outs);
        collectFilesIn(context.getExternalFilesDir(null), outs);
        return outs;
    }

    /**
     * Returns true only when the whole source was written to dest. The destination is created
     * before locking, and the source is deleted only after a successful write.
     */
    public final boolean migrateFile(String src, String dest) {
        File srcFile = new File(src);

        if (!srcFile.exists()) {
            return false;
        }

        RandomAccessFile randomAccessFile = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileChannel channel = null;
        FileLock lock = null;
        // True means no lock is held; it turns false only when tryLock returns a lock.
        boolean fileLock = true;

        byte[] data = null;

        File destFile = new File(dest);

        if (!FileUtil.createFile(destFile)) {
            return false;
        }

        long startTime = System.currentTimeMillis();

        try {
            //打开源文件
            randomAccessFile = new RandomAccessFile(srcFile, "rw");

            //读取文件内容的缓冲
            byteArrayOutputStream = new ByteArrayOutputStream();
            channel = randomAccessFile.getChannel();

            // Busy retry with no sleep. tryLock returns null when another process holds the lock
            // and throws when this JVM already holds an overlapping one; both cases retry until
            // the timeout.
            while (true) {
                if (System.currentTimeMillis() - startTime > lockTimeoutMs) {
                    fileLock = true;
                    break;
                } else {
                    try {
                        lock = channel.tryLock();
                        if (lock != null) {
                            fileLock = false;
                            break;
                        }
                    } catch (Exception e) {
                        log.e(logTag, "other thread get the lock, current thread: "
                                + Thread.currentThread().getName());
                    }
                }
            }

            if (fileLock) {
                log.e(logTag, "get file lock fail, migration failure.");
                return false;
            } else {
                byte[] bytes = new byte[1024];
                int hasRead = 0;

                // The whole file is buffered in memory in 1024-byte chunks before anything is
                // written.
                while ((hasRead = randomAccessFile.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, hasRead);
                }
                data = byteArrayOutputStream.toByteArray();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The lock is released before its channel closes; the finally block also runs after
            // the early return on lock failure.
            if (channel != null) {
                try {
                    if (lock != null) {
                        lock.release();
                    }
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // An empty source gives a zero-length array, which is still written and counts as success.
        boolean writeSuccess = data != null && FileUtil.write(destFile, data);

        if (writeSuccess) {
            boolean deleteSuccess = srcFile.delete();
            log.i(logTag, "migration success, delete src file: " + src + ", " + deleteSuccess);
        } else if (destFile.exists()) {
            // Removes the destination created earlier so a failed migration leaves no partial copy
            // beside the intact source.
            boolean deleteSuccess = destFile.delete();
            log.i(logTag, "migration failure, delete dest file: " + dest + ", " + deleteSuccess);
        }

        return writeSuccess;
    }
}
