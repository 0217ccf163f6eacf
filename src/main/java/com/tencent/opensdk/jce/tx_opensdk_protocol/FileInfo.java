/*
 * Holds one file-system entry (path, name, directory flag, hidden flag and length) as a Jce struct
 * that can be written to a tagged stream, read back from one, and printed. writeTo and readFrom
 * must use the same tag numbers, 0 to 4 in field order. display gives a labelled dump and
 * displaySimple gives a compact one. All fields are public, so the getters and setters add no
 * checks.
 */
package com.tencent.opensdk.jce.tx_opensdk_protocol;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FileInfo extends JceStruct implements Cloneable {

    /**
     * path and name start as empty strings rather than null, so a default instance writes both
     * tags. After readFrom they can be null if their tags were absent.
     */
    public String path = "";
    public String name = "";
    public boolean is_dir = false;
    public boolean is_hidden = false;
    /**
     * length is a long, so sizes above 2^31-1 survive the round trip unchanged.
     */
    public long length = 0;

    public FileInfo() {
    }

    public FileInfo(String path, String name, boolean is_dir, boolean is_hidden, long length) {
        this.path = path;
        this.name = name;
        this.is_dir = is_dir;
        this.is_hidden = is_hidden;
        this.length = length;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final boolean getIs_dir() {
        return is_dir;
    }

    public final void setIs_dir(boolean is_dir) {
        this.is_dir = is_dir;
    }

    public final boolean getIs_hidden() {
        return is_hidden;
    }

    public final void setIs_hidden(boolean is_hidden) {
        this.is_hidden = is_hidden;
    }

    public final long getLength() {
        return length;
    }

    public final void setLength(long length) {
        this.length = length;
    }

    /**
     * Two entries are equal only when all five fields match through JceUtil.equals. A null
     * argument is never equal.
     */
    public final boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        FileInfo other = (FileInfo) obj;
        return (com.qq.taf.jce.JceUtil.equals(this.path, other.path))
                && (com.qq.taf.jce.JceUtil.equals(this.name, other.name))
                && (com.qq.taf.jce.JceUtil.equals(this.is_dir, other.is_dir))
                && (com.qq.taf.jce.JceUtil.equals(this.is_hidden, other.is_hidden))
                && (com.qq.taf.jce.JceUtil.equals(this.length, other.length));
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * The two strings are written only when non-null, so a null path or name leaves its tag out.
     * The flags and length are always written. The tags must stay in step with readFrom.
     */
    public final void writeTo(JceOutputStream _os) {
        if (null != this.path) {
            _os.write(this.path, 0);
        }
        if (null != this.name) {
            _os.write(this.name, 1);
        }
        _os.write(this.is_dir, 2);
        _os.write(this.is_hidden, 3);
        _os.write(this.length, 4);
    }

    /**
     * Every tag is optional. The primitives pass their current value as the fallback, so a missing
     * tag keeps it. readString takes no fallback, so a missing path or name becomes null instead
     * of keeping its default.
     */
    public final void readFrom(JceInputStream _is) {
        this.path = _is.readString(0, false);
        this.name = _is.readString(1, false);
        this.is_dir = (_is.read(this.is_dir, 2, false));
        this.is_hidden = (_is.read(this.is_hidden, 3, false));
        this.length = (_is.read(this.length, 4, false));
    }

    /**
     * Appends each field with its label at indent _level through JceDisplayer, in tag order.
     */
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.path, "path");
        _ds.display(this.name, "name");
        _ds.display(this.is_dir, "is_dir");
        _ds.display(this.is_hidden, "is_hidden");
        _ds.display(this.length, "length");
    }

    /**
     * Appends only the values. The separator flag is true for every field except length, so no
     * separator trails the last value.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.path, true);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.is_dir, true);
        _ds.displaySimple(this.is_hidden, true);
        _ds.displaySimple(this.length, false);
    }

    /**
     * Returns the short name with only the protocol prefix; fullClassName returns the full Java
     * name.
     */
    public final String className() {
        return "tx_opensdk_protocol.FileInfo";
    }

    public final String fullClassName() {
        return "com.tencent.opensdk.jce.tx_opensdk_protocol.FileInfo";
    }

}
