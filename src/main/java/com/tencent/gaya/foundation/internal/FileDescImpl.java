/*
 * Describes one file kept in either a public or a private directory and wraps reads, writes,
 * deletion and size limits for it. The file on disk is created lazily by getFile through
 * newFileDesc, which also registers a listener. File events then check the overflow policy and are
 * forwarded to the FileStorage dispatcher. FileDataImpl tracks the length and the times, and keeps
 * an in-memory copy of the content while it stays under a size limit. The writing flag makes
 * writeTo refuse writes while delete or setOverflow is running.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Build;

import com.tencent.gaya.foundation.api.comps.tools.files.FileDesc;
import com.tencent.gaya.foundation.api.comps.tools.files.FileEventListener;
import com.tencent.gaya.foundation.api.comps.tools.files.FileFinder;
import com.tencent.gaya.framework.tools.FileUtil;
import com.tencent.gaya.framework.tools.Streams;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileDescImpl implements FileDesc {

    public static class FileDataImpl implements FileData {

        /**
         * 10 KiB; files larger than the cache limit are read from disk by toBytes.
         */
        public static final int DEFAULT_CAPACITY = 1024 * 10;
        public final FileDescImpl desc;
        public final int cacheLimit;
        public byte[] cache;
        public long length;
        public long createdAt;
        public long modifiedAt;

        public FileDataImpl(FileDescImpl desc) {
            this(desc, DEFAULT_CAPACITY);
        }

        public FileDataImpl(FileDescImpl desc, int cacheLength) {
            this.desc = desc;
            this.cacheLimit = cacheLength;
        }

        @Override
        public long createTime() {
            // Refreshes modifiedAt first, so createdAt is never later than it.
            lastModifyTime();
            return createdAt;
        }

        @Override
        public long lastModifyTime() {
            File f = new File(desc.toPath());
            if (f.exists()) {
                // Before API 26 the time on disk is not read, and the value set by the last write
                // or by creation is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        BasicFileAttributes attributes = Files.readAttributes(f.toPath(), BasicFileAttributes.class);
                        this.modifiedAt = attributes.lastModifiedTime().to(TimeUnit.MILLISECONDS);
                    } catch (IOException e) {
                        //NO OP
                    }
                }
                // A file modified on disk before the remembered creation time pulls createdAt back
                // to that time.
                if (modifiedAt < createdAt) {
                    createdAt = modifiedAt;
                }
            } else {
                // A missing file reports 0 and leaves the stored times unchanged.
                return 0;
            }

            return modifiedAt;
        }

        @Override
        public byte[] toBytes() {
            // With no cache, the whole file is read from disk on each call.
            if (null == cache && !desc.isDir()) {
                return FileUtil.toBytes(desc.getFile());
            }
            return cache;
        }

        @Override
        public String id() {
            return desc.toPath();
        }

        public int appendBytes(byte[] data) {
            if (null != data) {
                if (FileUtil.writeContinue(desc.getFile(), data)) {
                    // Example with the 10240 limit: 8000 cached bytes plus a 3000-byte append give
                    // 11000, so the cache is dropped and later reads go to disk. It stays dropped
                    // for later appends until writeBytes replaces the content with data that fits.
                    this.length = desc.getFile().length();
                    if (this.length <= cacheLimit) {
                        this.cache = null == this.cache ? FileUtil.toBytes(desc.getFile())
                                : Streams.mergeArray(this.cache, data);
                    } else {
                        this.cache = null;
                    }
                    this.modifiedAt = System.currentTimeMillis();
                    return data.length;
                }
            }
            // Null data or a failed write returns 0 and changes nothing.
            return 0;
        }

        public int writeBytes(byte[] data) {
            if (null != data) {
                if (FileUtil.write(desc.getFile(), data)) {
                    // Replacing the content resets the length to the new data's size rather than
                    // adding to it.
                    this.length = data.length;
                    if (this.length <= cacheLimit) {
                        this.cache = Streams.mergeArray(null, data);
                    } else {
                        this.cache = null;
                    }
                    this.modifiedAt = System.currentTimeMillis();
                    return data.length;
                }
            }
            return 0;
        }

        @Override
        public long length() {
            // The size on disk wins over the tracked length, which picks up changes made outside
            // these methods.
            long len = desc.getFile().length();
            if (len != length) {
                length = len;
            }
            return length;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FileDataImpl that = (FileDataImpl) o;
            // Two data objects are equal when their descriptors resolve to the same absolute path.
            return id().equals(that.id());
        }

        @Override
        public int hashCode() {
            return id().hashCode();
        }
    }

    /**
     * May be null, as in the shorter constructors; events are then handled only locally.
     */
    public final FileStorage dispatcher;

    public final File publicDir;
    public final File privateDir;
    public final String fileName;
    public final boolean privateFlag;

    /**
     * Null until getFile or newFileDesc creates it; reset clears it again.
     */
    public File file;

    public FileFinder.FileDescOverflowPolicy overflowPolicy;
    public FileDataImpl fileData;
    public final FileEventListener fileListener = new FileEventListener() {

        @Override
        public void onCreated(String file) {
            if (overflowPolicy != null) {
                // Each create or modify event re-checks the policy against its full capacity and
                // lets it act on this file's data.
                if (overflowPolicy.hasOverflow(getFileData(), overflowPolicy.maxCapacity())) {
                    overflowPolicy.overflow(getFileData());
                }
            }
        }

        @Override
        public void onModify(String file) {
            if (overflowPolicy != null) {
                if (overflowPolicy.hasOverflow(getFileData(), overflowPolicy.maxCapacity())) {
                    overflowPolicy.overflow(getFileData());
                }
            }
        }

        @Override
        public void onDeleted(String file) {
            // After deletion this listener removes itself from the registry.
            listenerRegistry.unregister(this);
        }

        @Override
        public boolean onEvent(Event event, String path) {
            if (dispatcher != null) {
                // Forwarded to the storage dispatcher before the default handling.
                dispatcher.dispatchEvent(event, path);
            }
            return super.onEvent(event, path);
        }
    };
    public FileListenerRegistry listenerRegistry;

    public FileDescImpl(File publicDir, File privateDir, String fileName) {
        this(publicDir, privateDir, fileName, false);
    }

    public FileDescImpl(File publicDir, File privateDir, String fileName, boolean isPrivate) {
        this(null, publicDir, privateDir, fileName, isPrivate);
    }

    public FileDescImpl(FileStorage dispatcher, File publicDir, File privateDir, String fileName, boolean isPrivate) {
        this.dispatcher = dispatcher;
        this.publicDir = publicDir;
        this.privateDir = privateDir;
        this.fileName = fileName;
        this.privateFlag = isPrivate;
        this.fileData = new FileDataImpl(this);
        this.listenerRegistry = new FileListenerRegistry(toPath());
    }

    /**
     * After reset, getFile creates the file again and getFileData builds fresh data with zeroed
     * length and times.
     */
    public final void reset(){
        file = null;
        fileData = null;
    }

    @Override
    public FileDesc addFile(String path) {
        return this;
    }

    @Override
    public FileDesc addPath(String path) {
        return this;
    }

    @Override
    public FileDataImpl getFileData() {
        if (this.fileData == null) {
            this.fileData = new FileDataImpl(this);
        }
        return fileData;
    }

    /**
     * A flag, not a lock: writeTo returns false while it is set, but nothing waits on it.
     */
    public final AtomicBoolean writing = new AtomicBoolean();

    public void lockWrites() {
        writing.set(true);
    }

    public void unlockWrites() {
        writing.set(false);
    }

    @Override
    public void delete() {
        lockWrites();
        FileUtil.delete(getFile());
        unlockWrites();
        // Because reset clears the file, the next getFile recreates an empty file at the same
        // path.
        reset();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileDescImpl fileDesc = (FileDescImpl) o;
        // Equality and hashing reduce to the path, so descriptors for the same file compare equal.
        return getFileData().equals(fileDesc.getFileData());
    }

    @Override
    public File getFile() {
        if (file == null) {
            newFileDesc(privateFlag);
        }
        return file;
    }

    @Override
    public int hashCode() {
        return getFileData().hashCode();
    }

    @Override
    public boolean isDir() {
        return false;
    }

    @Override
    public boolean isFile() {
        return true;
    }

    @Override
    public boolean isPrivate() {
        return privateFlag;
    }

    @Override
    public FileDesc newFileDesc(boolean isPrivate) {
        if (this.privateFlag != isPrivate) {
            // A descriptor with the other visibility is returned as a separate object without the
            // dispatcher; this one is not changed.
            return new FileDescImpl(publicDir, privateDir, fileName, isPrivate).newFileDesc(isPrivate);
        } else {
            File f;
            if (isPrivate) {
                f = new File(privateDir, fileName);
            } else {
                f = new File(publicDir, fileName);
            }
            this.file = f;
            FileUtil.createFile(f);
            registerFileEvent(fileListener);
            FileDataImpl data = getFileData();
            // Times are set only on first creation; a descriptor reused after reset starts from 0
            // and gets new times.
            if (data.createdAt == 0) {
                long now = System.currentTimeMillis();
                data.modifiedAt = data.createdAt = now;
            }
            return this;
        }
    }

    @Override
    public void registerFileEvent(FileEventListener listener) {
        if (listener != null && listenerRegistry != null) {
            listenerRegistry.register(listener);
        }
    }

    @Override
    public void setOverflow(final FileFinder.FileDescOverflowPolicy policy) {
        this.overflowPolicy = policy;
        if (policy != null) {
            long maxCap = policy.maxCapacity();
            FileData data = getFileData();
            // write is the room left. With maxCapacity 1000 and a 1200-byte file it is -200, which
            // triggers overflow whatever hasOverflow says; otherwise the policy decides from the
            // remaining room.
            long write = maxCap - data.length();
            if (policy.hasOverflow(data, write) || write < 0) {
                lockWrites();
                policy.onOverFlow(Collections.singletonList(data));
                policy.overflow(data);
                unlockWrites();
            }
        }
    }

    @Override
    public String toPath() {
        // Uses the directory chosen at construction; the path does not depend on whether the file
        // exists.
        return new File(privateFlag? privateDir:publicDir, fileName).getAbsolutePath();
    }

    @Override
    public String toString() {
        return toPath();
    }

    @Override
    public void unregisterFileEvent(FileEventListener listener) {
        if (null != listener && null != listenerRegistry) {
            listenerRegistry.unregister(listener);
        }
    }

    @Override
    public boolean writeTo(byte[] bytes, boolean append) {
        if (writing.get()) {
            return false;
        }
        // Returns true only when a non-zero number of bytes was written, so writing an empty array
        // always reports false.
        return (append ? getFileData().appendBytes(bytes) : getFileData().writeBytes(bytes)) != 0;
    }

}
