/*
 * Watches a directory tree by giving each tracked folder its own SubDirectoryObserver. Every raw
 * event passes through one onEvent, which turns it into a full path and a FileEventListener event
 * for all registered listeners. startWatching walks the tree down to maxDepth, registers one
 * observer per directory, then starts them all. The watcher's own FileObserver on the root is not
 * started there, since the root already has a sub-observer. Adding the first listener also adds an
 * internal listener that attaches observers to directories created later, with no depth limit, and
 * replays what they already contain.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Build;
import android.os.FileObserver;

import com.tencent.gaya.foundation.api.comps.tools.files.FileEventListener;
import com.tencent.gaya.foundation.api.interfaces.Observers;
import com.tencent.gaya.framework.tools.FileUtil;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.File;
import java.util.Objects;
import java.util.Stack;

/**
 * 目录监听器。<br/>
 * 注意事项：<br/>
 * 添加监听器后，最大深度的参数将失效。
 */
public final class DirectoryWatcher extends FileObserver {

    public final File rootDir;
    public final String rootPath;
    /**
     * Depth below the root that startWatching scans: 0 watches only the root, and 1 adds its
     * direct subdirectories.
     */
    public final int maxDepth;
    /**
     * Directory observers, told apart by path through SubDirectoryObserver.equals; the internal
     * listener adds and removes entries as directories appear and vanish.
     */
    public final Observers<SubDirectoryObserver> subObservers = Observers.Companion.newImplement();
    public final Observers<FileEventListener> listeners = Observers.Companion.newImplement();
    /**
     * Set once startWatching has run and cleared by stopWatching, so the same observers are not
     * started twice.
     */
    public boolean watching;
    /**
     * 内部监听器，为新建的子目录添加监听。
     */
    public final FileEventListener internalListener = new FileEventListener() {
        @Override
        public void onCreated(String path) {
            // A new directory gets its own observer, started only if no observer for that path was
            // registered yet. Its existing children are then replayed as CREATE events, so
            // subdirectories inside it are found through this same listener in turn, regardless of
            // maxDepth.
            File file = new File(path);
            if (file.isDirectory()) {
                SubDirectoryObserver observer = new SubDirectoryObserver(path);
                if (subObservers.register(observer)) {
                    observer.startWatching();
                    // 有可能新建的文件夹里已经有文件了，不会自动通知.
                    if (file.exists()) {
                        File[] children = file.listFiles();
                        if (children != null) {
                            for (File child : children) {
                                observer.dispatch(Event.CREATE, child.getName());
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onModify(String path) {
            // ignored
        }

        @Override
        public void onDeleted(String path) {
            // When a deletion is reported the path usually no longer exists, so only paths that
            // are still plain files are skipped; the new observer serves as a lookup key that
            // matches the registered one by path.
            File file = new File(path);
            if (!file.isFile()) {
                SubDirectoryObserver observer = new SubDirectoryObserver(path);
                if (subObservers.unregister(observer)) {
                    observer.stopWatching();
                }
            }
        }

        @Override
        public boolean onEvent(Event event, String path) {
            return super.onEvent(event, path);
        }
    };

    public DirectoryWatcher(String folderPath, int depth) {
        super(folderPath);
        this.rootPath = folderPath;
        this.maxDepth = depth;
        rootDir = new File(folderPath);
    }

    public DirectoryWatcher(String folderPath) {
        this(folderPath, 1);
    }

    /**
     * A listener whose onEvent returns true consumes the event. Otherwise moves into the tree
     * count as creation, moves out, deletions and self-moves count as deletion, and a finished
     * write counts as modification. Other events reach only onEvent.
     */
    public void dispatchEvent(final FileEventListener.Event event, final String path) {
        listeners.notifyObservers(FileEventListener.class, observer -> {
            if (observer.onEvent(event, path)) return;
            switch (event) {
                case CREATE:
                case MOVED_TO:
                    observer.onCreated(path);
                    break;
                case MOVED_FROM:
                case DELETE:
                case MOVE_SELF:
                case DELETE_SELF:
                    observer.onDeleted(path);
                    break;
                case CLOSE_WRITE:
                    observer.onModify(path);
                    break;
                default:
            }
        });
    }

    /**
     * The first listener added also registers the internal listener and starts watching; the
     * nested call sees a size of two and stops there. Later listeners only join.
     */
    public void addListener(FileEventListener listener) {
        listeners.register(listener);
        if (listeners.size() == 1) {
            addListener(internalListener);
            startWatching();
        }
    }

    public boolean isWatching() {
        return watching;
    }

    /**
     * Accepts directories and paths that no longer exist, and rejects existing plain files and the
     * . and .. entries.
     */
    public final boolean isTrackable(File file) {
        // 过滤掉文件和特殊目录.
        return file != null && (!file.exists() || file.exists() && file.isDirectory())
                && !file.getName().equals(".")
                && !file.getName().equals("..");
    }

    /**
     * When a single listener remains after removal, the internal listener is removed as well and
     * watching stops.
     */
    public void removeListener(FileEventListener listener) {
        listeners.unregister(listener);
        if (listeners.size() == 1) {
            removeListener(internalListener);
            stopWatching();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof DirectoryWatcher) {
            DirectoryWatcher observer = (DirectoryWatcher) o;
            // Two watchers count as equal when their root directories hash alike, matching
            // hashCode below.
            return this.hashCode() == observer.hashCode();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return rootDir == null ? 0 : rootDir.hashCode();
    }

    @Override
    public void onEvent(int event, String path) {
        // 接收到事件回调 `event` 为文件目录事件，而 path 跟随事件回调而回传，如果回传值为空则使用 rootPath，如果已经以 rootPath 开头，则无需添加 rootPath 前缀。
        boolean isFullPath = !TextUtils.isEmpty(path) && path.startsWith(rootPath);
        // With rootPath /data/x, a null or empty path gives /data/x, /data/x/a stays as it is, and
        // a gives /data/x/a.
        path = TextUtils.isEmpty(path) ? rootPath : (isFullPath ? path : rootPath + File.separator + path);
        // Only the standard event bits are kept before mapping to an Event, which also clears the
        // high bits set by SubDirectoryObserver.dispatch.
        dispatchEvent(FileEventListener.Event.asEvent(event & FileObserver.ALL_EVENTS), path);
    }

    @Override
    public void startWatching() {
        // 已经开启过目录监听则不在重复开启，防止递归监听.
        if (watching) {
            return;
        }
        // A missing root is created first so that the observers have a directory to attach to.
        if (!rootDir.exists()) {
            FileUtil.createDir(rootDir);
        }
        // Iterative depth-first walk with two stacks pushed and popped in step, pairing each
        // folder with its depth. With maxDepth 1 the root and its direct subdirectories are
        // registered, and grandchildren are never pushed.
        Stack<File> children = new Stack<>();
        children.push(rootDir);
        Stack<Integer> depths = new Stack<>();
        depths.push(0);
        while (!children.isEmpty()) {
            File folder = children.pop();
            int depth = depths.pop();
            if (isTrackable(folder)) {
                this.subObservers.register(new SubDirectoryObserver(folder.getAbsolutePath()));
                if (depth >= this.maxDepth) {
                    continue;
                }
                File[] files = folder.listFiles();
                if (files == null) {
                    continue;
                }
                for (File child : files) {
                    if (!isTrackable(child)) {
                        continue;
                    }
                    children.push(child);
                    depths.push(depth + 1);
                }
            }
        }
        // Observers are started together, only after the whole walk is done.
        this.subObservers.notifyObservers(SubDirectoryObserver.class, FileObserver::startWatching);
        watching = true;
    }

    @Override
    public void stopWatching() {
        // Stops the root's own observer and every sub-observer, and clears the flag so watching
        // can be started again.
        super.stopWatching();
        this.subObservers.notifyObservers(SubDirectoryObserver.class, FileObserver::stopWatching);
        watching = false;
    }

    /// ======================================== ///
    /// ================ 子监听 ================ ///
    /// ======================================== ///
    public class SubDirectoryObserver extends FileObserver {

        /**
         * Folder this observer watches; it defines equality and is the prefix added to relative
         * names in onEvent.
         */
        public final String path;

        public SubDirectoryObserver(String path) {
            super(path);
            this.path = path;
        }

        /**
         * Feeds a synthetic event into onEvent as if the system had reported it; it is used to
         * replay files already present in a new directory.
         */
        public void dispatch(FileEventListener.Event event, String file) {
            onEvent(event.getValue() | 0xfffff000, file);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            SubDirectoryObserver that = (SubDirectoryObserver) obj;
            return path.equals(that.path);
        }

        @Override
        public int hashCode() {
            // The hash follows path only, matching equals; java.util.Objects needs API level 19,
            // hence the fallback.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Objects.hash(path) : path.hashCode();
        }

        @Override
        public void onEvent(int event, String file) {
            // Turns a name relative to this folder into a full path before passing it to the outer
            // watcher, whose own prefix check then leaves it unchanged.
            boolean isFullPath = !TextUtils.isEmpty(file) && file.startsWith(path);
            file = TextUtils.isEmpty(file) ? path : (isFullPath ? file : path + File.separator + file);
            DirectoryWatcher.this.onEvent(event, file);
        }

        @Override
        public void startWatching() {
            super.startWatching();
        }
    }
}
