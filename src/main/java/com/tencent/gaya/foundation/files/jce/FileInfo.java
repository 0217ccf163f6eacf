/*
 * JCE-serializable description of one file: path, byte length, creation and modification times,
 * and an int code for a pending operation that defaults to FileOperation.NONE. It is the leaf
 * element of DirectoryInfo and DiskInfo, which embed it directly and in their child lists and
 * maps. writeTo emits the fields at tags 0 to 4 and readFrom reads them back at the same tags, so
 * a change to one side needs the same change on the other.
 */
package com.tencent.gaya.foundation.files.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.tencent.gaya.foundation.internal.FileOperation;

public final class FileInfo extends JceStruct implements Cloneable {

    public static int cache_lazyAction;

    // 文件路径
    public String path = "";

    // 文件大小
    public long length = 0L;

    // 文件创建时间
    public long createTime = 0L;

    // 文件修改时间
    public long modifyTime = 0L;

    // 文件当前的操作
    public int lazyAction = FileOperation.NONE.getCode();

    public FileInfo() {

    }

    public FileInfo(String path, long length, long createTime, long modifyTime, int lazyAction) {
        this.path = path;
        this.length = length;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.lazyAction = lazyAction;
    }

    public String className() {
        return "foundation.FileInfo";
    }

    public Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return (FileInfo) copy;
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.path, "path");
        displayer.display(this.length, "length");
        displayer.display(this.createTime, "createTime");
        displayer.display(this.modifyTime, "modifyTime");
        displayer.display((int) this.lazyAction, "lazyAction");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.path, true);
        displayer.displaySimple(this.length, true);
        displayer.displaySimple(this.createTime, true);
        displayer.displaySimple(this.modifyTime, true);
        // Last field, so false suppresses the trailing separator.
        displayer.displaySimple((int) this.lazyAction, false);
    }

    /**
     * Compares all five fields, so two entries for the same path with different times or sizes are
     * not equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof FileInfo)) {
            return false;
        } else {
            FileInfo other = (FileInfo) o;
            return JceUtil.equals(this.path, other.path) && JceUtil.equals(this.length, other.length) && JceUtil.equals
                    (this.createTime, other.createTime) && JceUtil.equals(this.modifyTime, other.modifyTime) && JceUtil.equals
                    (this.lazyAction, other.lazyAction);
        }
    }

    public String fullClassName() {
        return "com.tencent.gaya.foundation.files.jce.FileInfo";
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getLazyAction() {
        return this.lazyAction;
    }

    public long getLength() {
        return this.length;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    public String getPath() {
        return this.path;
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
        // Unlike the numeric reads, readString takes no fallback, so path becomes whatever the
        // stream returns for tag 0.
        this.path = stream.readString(0, false);
        // Optional numeric tags use the current value as the fallback, so a fresh instance gets 0,
        // or the NONE code for lazyAction, when a tag is absent.
        this.length = stream.read(this.length, 1, false);
        this.createTime = stream.read(this.createTime, 2, false);
        this.modifyTime = stream.read(this.modifyTime, 3, false);
        this.lazyAction = stream.read(this.lazyAction, 4, false);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLazyAction(int lazyAction) {
        this.lazyAction = lazyAction;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void writeTo(JceOutputStream stream) {
        // A null path is skipped rather than written, leaving tag 0 absent; the numeric fields
        // always go out, even at 0.
        if (this.path != null) {
            stream.write(this.path, 0);
        }

        stream.write(this.length, 1);
        stream.write(this.createTime, 2);
        stream.write(this.modifyTime, 3);
        stream.write(this.lazyAction, 4);
    }

}
