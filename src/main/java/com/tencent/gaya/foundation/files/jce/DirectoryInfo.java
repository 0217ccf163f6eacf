/*
 * JCE-serializable record of one directory: its own FileInfo, counts of child files and
 * directories, a total byte size, and lists of child FileInfo and nested DirectoryInfo values, so
 * a whole tree can be encoded as one struct. writeTo and readFrom must keep the same tag numbers,
 * 0 to 5, in step. readFrom relies on the static cache_ templates, built in the static block at
 * the end of the class, to know which element types to decode. display and displaySimple render
 * the same fields in tag order.
 */
package com.tencent.gaya.foundation.files.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 目录的文件信息
 */
public final class DirectoryInfo extends JceStruct implements Cloneable {

    // 当前目录信息
    public FileInfo info = null;

    // 子文件数
    public long fileCount = 0L;

    // 子目录数
    public long dirCount = 0L;

    // 总数据大小（包括以上所有的子文件和子目录的大小）
    public long totalLength = 0L;

    // 反序列化用的模板对象
    public static FileInfo cache_info = new FileInfo();

    /**
     * Nested directories; each child is encoded and decoded through this same class, so the
     * structure recurses to any depth.
     */
    public ArrayList<FileInfo> subfiles = null;

    public ArrayList<DirectoryInfo> subDirs = null;

    public DirectoryInfo() {

    }

    public DirectoryInfo(FileInfo info, long fileCount, long dirCount, long totalLength, ArrayList<FileInfo> subfiles, ArrayList<DirectoryInfo> subDirs) {
        this.info = info;
        this.fileCount = fileCount;
        this.dirCount = dirCount;
        this.totalLength = totalLength;
        this.subfiles = subfiles;
        this.subDirs = subDirs;
    }

    public String className() {
        return "foundation.DirectoryInfo";
    }

    public Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return (DirectoryInfo) copy;
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.info, "info");
        displayer.display(this.fileCount, "fileCount");
        displayer.display(this.dirCount, "dirCount");
        displayer.display(this.totalLength, "totalLength");
        displayer.display(this.subfiles, "subfiles");
        displayer.display(this.subDirs, "subDirs");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.info, true);
        displayer.displaySimple(this.fileCount, true);
        displayer.displaySimple(this.dirCount, true);
        displayer.displaySimple(this.totalLength, true);
        displayer.displaySimple(this.subfiles, true);
        // The flag is true for every field but the last, so no separator is appended after the
        // final value.
        displayer.displaySimple(this.subDirs, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof DirectoryInfo)) {
            return false;
        } else {
            DirectoryInfo other = (DirectoryInfo) o;
            // Compares every field including the child lists, so two trees are checked element by
            // element down through nested directories.
            return JceUtil.equals(this.info, other.info) && JceUtil.equals(this.fileCount, other.fileCount) && JceUtil.equals
                    (this.dirCount, other.dirCount) && JceUtil.equals(this.totalLength, other.totalLength) && JceUtil.equals
                    (this.subfiles, other.subfiles) && JceUtil.equals(this.subDirs, other.subDirs);
        }
    }

    public String fullClassName() {
        return "com.tencent.gaya.foundation.files.jce.DirectoryInfo";
    }

    public long getDirCount() {
        return this.dirCount;
    }

    public long getFileCount() {
        return this.fileCount;
    }

    public FileInfo getInfo() {
        return this.info;
    }

    public ArrayList<DirectoryInfo> getSubDirs() {
        return this.subDirs;
    }

    public ArrayList<FileInfo> getSubfiles() {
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
        // Every tag is read as optional; for the long fields the current value is passed as the
        // fallback that is kept when the tag is missing.
        this.info = (FileInfo) stream.read(cache_info, 0, false);
        this.fileCount = stream.read(this.fileCount, 1, false);
        this.dirCount = stream.read(this.dirCount, 2, false);
        this.totalLength = stream.read(this.totalLength, 3, false);
        // Each template list holds one sample element that tells the stream which type to build
        // for every entry; reading tag 5 decodes child DirectoryInfo values by recursing into this
        // method.
        this.subfiles = (ArrayList) stream.read(cache_subfiles, 4, false);
        this.subDirs = (ArrayList) stream.read(cache_subDirs, 5, false);
    }

    public void setDirCount(long dirCount) {
        this.dirCount = dirCount;
    }

    public void setFileCount(long fileCount) {
        this.fileCount = fileCount;
    }

    public void setInfo(FileInfo info) {
        this.info = info;
    }

    public void setSubDirs(ArrayList<DirectoryInfo> subDirs) {
        this.subDirs = subDirs;
    }

    public void setSubfiles(ArrayList<FileInfo> subfiles) {
        this.subfiles = subfiles;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void writeTo(JceOutputStream stream) {
        // Null object fields are left out of the stream rather than written, while the three
        // counts are always written, so a reader sees tags 0, 4 and 5 as absent when those fields
        // were null.
        if (this.info != null) {
            stream.write(this.info, 0);
        }

        stream.write(this.fileCount, 1);
        stream.write(this.dirCount, 2);
        stream.write(this.totalLength, 3);
        if (this.subfiles != null) {
            stream.write(this.subfiles, 4);
        }

        if (this.subDirs != null) {
            stream.write(this.subDirs, 5);
        }

    }

    public static ArrayList<FileInfo> cache_subfiles = new ArrayList();
    public static ArrayList<DirectoryInfo> cache_subDirs;

    static {
        FileInfo fileTemplate = new FileInfo();
        cache_subfiles.add(fileTemplate);
        cache_subDirs = new ArrayList();
        DirectoryInfo dirTemplate = new DirectoryInfo();
        cache_subDirs.add(dirTemplate);
    }
}
