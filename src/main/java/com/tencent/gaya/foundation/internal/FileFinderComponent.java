/*
 * Provides file locations and small key-value stores for one business. onCreated reads the
 * options, builds a FileStorage rooted at a custom directory or the default location, applies an
 * overflow policy and prepares a MigrationTask. The storage-backed methods and migrateFile use the
 * FileStorage or MigrationTask it creates, so they must not be called before onCreated. The
 * standard SDK subdirectories all hang off one root, chosen by the private-disk option.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.files.FileDesc;
import com.tencent.gaya.foundation.api.comps.tools.files.FileFinder;
import com.tencent.gaya.foundation.api.comps.tools.files.FileSharePrefer;
import com.tencent.gaya.foundation.api.comps.tools.files.MigrationListener;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.SDKOptions;
import com.tencent.gaya.framework.StatelessComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.FileUtil;
import com.tencent.gaya.framework.tools.TextUtils;

@SDKCompRefer(
        interfaceCls = SDKFileFinder.class,
        optionsClasses = {FileFinderOptions.class}
)
public class FileFinderComponent extends StatelessComponent implements SDKFileFinder {

    public boolean usePrivateDisk;
    public FileStorage storage;
    public MigrationTask migrator;

    @Override
    public void onCreated(SDKContext context) {
        super.onCreated(context);

        BizOptions options = context.getOptions();

        String customRootDir = options.getStringValue(
                SDKOptions.GlobalOptions.Attribute.CUSTOM_ROOT_DIR
        );
        // The folder name defaults to sdk_ plus the business id, for example sdk_1 for id 1.
        String dirName =
               options.getStringValue(
                        FileFinder.Options.Attribute.DIR_NAME,
                    "sdk_" + context.getBizId()
                );
        usePrivateDisk = options.getBoolValue(FileFinder.Options.Attribute.USE_PRIVATE_DISK);
        // File indexing is on when the option is absent.
        boolean autoIndex = options.getValue(FileFinder.Options.Attribute.AUTO_INDEX_FILES, boolean.class, true);
        FileFinder.FileDescOverflowPolicy overflowPolicy = options.getValue(FileFinder.Options.Attribute.OVERFLOW_POLICY, FileFinder.FileDescOverflowPolicy.class);

        // 建立文件存储
        if (!TextUtils.isEmpty(customRootDir) && FileUtil.exists(customRootDir)) {
            this.storage = new FileStorage(context, customRootDir, dirName, autoIndex);
        } else {
            this.storage = new FileStorage(context, dirName, autoIndex);
        }
        // Without an overflow policy option, the storage keeps its own default policy.
        if (overflowPolicy != null) {
            this.storage.setOverflowPolicy(overflowPolicy);
        }

        // 初始化任务
        this.migrator = new MigrationTask(context);
        this.migrator.initialize();
    }

    @Override
    public FileDesc asDirectoryDesc(String path) {
        return this.storage.getDirectoryDesc(path);
    }

    @Override
    public FileDesc asFileDesc(String path) {
        return this.storage.getFileDesc(path);
    }

    @Override
    public long getCurrentUsage() {
        return this.storage.getCurrentUsage();
    }

    @Override
    public FileSharePrefer getFileSharePrefer(String shareName) {
        // A new wrapper is created on every call; wrappers created with the same name open the
        // same SharedPreferences name.
        return new SharePreferenceWrapper(mContext, shareName);
    }

    @Override
    public long getMaxCapacity() {
        return this.storage.getMaxCapacity();
    }

    @Override
    public FileDesc getSdkDirData() {
        return getSdkDirRoot().addPath("Data");
    }

    @Override
    public FileDesc getSdkDirDownload() {
        return getSdkDirRoot().addPath("Download");
    }

    @Override
    public FileDesc getSdkDirLog() {
        return getSdkDirRoot().addPath("Log");
    }

    @Override
    public FileDesc getSdkDirRoot() {
        // Data, Download, Log and Temp all sit under this root, so the flag moves all of them
        // together.
        if (usePrivateDisk) {
            return this.storage.getPrivateRootDir();
        } else {
            return this.storage.getRootDir();
        }
    }

    @Override
    public FileDesc getSdkDirTemp() {
        return getSdkDirRoot().addPath("Temp");
    }

    @Override
    public void migrateFile(String from, String to, MigrationListener listener) {
        // A null listener is replaced by a no-op, so the migration task always has a listener to
        // call.
        if (listener == null) {
            listener = (MigrationListener) (totalCount, errorMessage) -> {
                //do nothing
            };
        }
        this.migrator.startMigration(from, to, listener);
    }

}
