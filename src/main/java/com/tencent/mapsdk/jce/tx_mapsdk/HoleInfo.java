/*
 * Holds the points of one hole as a JCE struct whose only field, points, uses tag 0. A null list
 * is left out on write. On read, the list is decoded against a static sample list seeded with one
 * default Point and then assigned to the field. Printing goes through JceDisplayer, with or
 * without the field name.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HoleInfo extends JceStruct implements Cloneable {

    public ArrayList<Point> points = null;

    public HoleInfo() {
    }

    public final ArrayList<Point> getPoints() {
        return this.points;
    }

    public final void setPoints(ArrayList<Point> points) {
        this.points = points;
    }

    /**
     * Keeps the given list itself, so later edits by the caller change this hole.
     */
    public HoleInfo(ArrayList<Point> points) {
        this.points = points;
    }

    public final boolean equals(Object o) {

        if (!(o instanceof HoleInfo)) {
            return false;
        }
        HoleInfo other = (HoleInfo) o;
        // Compares only points, using JceUtil.equals.
        return JceUtil.equals(this.points, other.points);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * super.clone copies the reference, so the clone and the original share one points list.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }

    public final void writeTo(JceOutputStream jceoutputstream) {
        // When points is null, this method writes nothing at all.
        if (this.points != null) {
            jceoutputstream.write(this.points, 0);
        }
    }

    /**
     * One static sample list serves every HoleInfo read.
     */
    static ArrayList<Point> cache_points = new ArrayList<>();

    public final void readFrom(JceInputStream jceinputstream) {
        this.points = (ArrayList<Point>) jceinputstream.read(cache_points, 0, false);
    }

    public final void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.points, "points");
    }

    public final void displaySimple(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(this.points, false);
    }

    static {
        // One default Point is added when the class is initialized, before any readFrom call.
        cache_points.add(new Point());
    }

    public final String className() {
        return "tx_mapsdk.HoleInfo";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.HoleInfo";
    }
}
