/*
 * JCE-serializable summary of a disk-level tree: file and directory counts, a total byte size, and
 * string-keyed maps of child FileInfo and DirectoryInfo values. Unlike DirectoryInfo it carries no
 * FileInfo of its own, so its tags run 0 to 4 and start with fileCount. writeTo and readFrom must
 * keep those tags matched. readFrom decodes the maps using the single-entry template maps built in
 * the static block at the end.
 */
package com.tencent.gaya.foundation.files.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;

public final class DiskInfo extends JceStruct implements Cloneable {

    // 文件数
    public long fileCount = 0L;

    // 目录数
    public long dirCount = 0L;

    // 总数据大小（包括以上所有的子文件和子目录的大小）
    public long totalLength = 0L;

    // 反序列化用的模板对象
    public static FileInfo cache_info = new FileInfo();

    /**
     * Keyed by a string per child; a HashMap keeps no entry order, so display output may list
     * children in any order.
     */
    public HashMap<String, FileInfo> subfiles = null;

    public HashMap<String, DirectoryInfo> subDirs = null;

    public DiskInfo() {

    }

    public DiskInfo(long fileCount, long dirCount, long totalLength, HashMap<String, FileInfo> subfiles,
            HashMap<String, DirectoryInfo> subDirs) {
        this.fileCount = fileCount;
        this.dirCount = dirCount;
        this.totalLength = totalLength;
        this.subfiles = subfiles;
        this.subDirs = subDirs;
    }

    public String className() {
        return "foundation.DiskInfo";
    }


    public Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return (DiskInfo) copy;
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.fileCount, "fileCount");
        displayer.display(this.dirCount, "dirCount");
        displayer.display(this.totalLength, "totalLength");
        displayer.display(this.subfiles, "subfiles");
        displayer.display(this.subDirs, "subDirs");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.fileCount, true);
        displayer.displaySimple(this.dirCount, true);
        displayer.displaySimple(this.totalLength, true);
        displayer.displaySimple(this.subfiles, true);
        // false only on the last field, so no separator trails the final value.
        displayer.displaySimple(this.subDirs, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof DiskInfo)) {
            return false;
        } else {
            DiskInfo other = (DiskInfo) o;
            // Field-by-field comparison through JceUtil, with the maps compared entry by entry
            // including their nested values.
            return JceUtil.equals(this.fileCount, other.fileCount) && JceUtil.equals(this.dirCount, other.dirCount) && JceUtil
                    .equals(this.totalLength, other.totalLength) && JceUtil.equals(this.subfiles, other.subfiles) && JceUtil.equals
                    (this.subDirs, other.subDirs);
        }
    }

    public String fullClassName() {
        return "com.tencent.gaya.foundation.files.jce.DiskInfo";
    }

    public long getDirCount() {
        return this.dirCount;
    }

    public long getFileCount() {
        return this.fileCount;
    }

    public HashMap<String, DirectoryInfo> getSubDirs() {
        return this.subDirs;
    }

    public HashMap<String, FileInfo> getSubfiles() {
        return this.subfiles;
    }

    public long getTotalLength() {
        return this.totalLength;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream stream) {
        // All tags are optional; the long fields keep their current value when a tag is missing,
        // so reading into a reused instance leaves earlier counts in place.
        this.fileCount = stream.read(this.fileCount, 0, false);
        this.dirCount = stream.read(this.dirCount, 1, false);
        this.totalLength = stream.read(this.totalLength, 2, false);
        // Each template map holds one entry whose key and value show the stream which types to
        // build; tag 4 values are decoded as DirectoryInfo, which may carry further nested
        // directories.
        this.subfiles = (HashMap) stream.read(cache_subfiles, 3, false);
        this.subDirs = (HashMap) stream.read(cache_subDirs, 4, false);
    }

    public void setDirCount(long dirCount) {
        this.dirCount = dirCount;
    }

    public void setFileCount(long fileCount) {
        this.fileCount = fileCount;
    }

    public void setSubDirs(HashMap<String, DirectoryInfo> subDirs) {
        this.subDirs = subDirs;
    }

    public void setSubfiles(HashMap<String, FileInfo> subfiles) {
        this.subfiles = subfiles;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.fileCount, 0);
        stream.write(this.dirCount, 1);
        stream.write(this.totalLength, 2);
        // Maps are written only when non-null; the counts at tags 0 to 2 are always written, even
        // when zero.
        if (this.subfiles != null) {
            stream.write(this.subfiles, 3);
        }

        if (this.subDirs != null) {
            stream.write(this.subDirs, 4);
        }

    }

    public static HashMap<String, FileInfo> cache_subfiles = new HashMap();
    public static HashMap<String, DirectoryInfo> cache_subDirs;


    static {
        FileInfo fileTemplate = new FileInfo();
        cache_subfiles.put("", fileTemplate);

        cache_subDirs = new HashMap();
        DirectoryInfo dirTemplate = new DirectoryInfo();
        cache_subDirs.put("", dirTemplate);
    }
}
