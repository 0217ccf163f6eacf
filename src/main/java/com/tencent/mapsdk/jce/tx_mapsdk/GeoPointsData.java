/*
 * Wraps a list of Point values as a one-field JCE struct at tag 0, so the list can be serialized,
 * deserialized and printed. writeTo skips tag 0 when the list is null. readFrom reads the list
 * against a shared static sample list that holds one default Point, then replaces the field with
 * the result.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GeoPointsData extends JceStruct implements Cloneable {

    public ArrayList<Point> points = null;

    public GeoPointsData() {
    }

    public final ArrayList<Point> getPoints() {
        return this.points;
    }

    public final void setPoints(ArrayList<Point> points) {
        this.points = points;
    }

    /**
     * Stores the caller's list by reference, not a copy.
     */
    public GeoPointsData(ArrayList<Point> points) {
        this.points = points;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof GeoPointsData)) {
            return false;
        }
        GeoPointsData other = (GeoPointsData) o;
        // Two instances are equal exactly when JceUtil.equals reports their points fields equal.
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
     * The field-by-field copy from super.clone shares the same points list with the original.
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
        if (this.points != null) {
            jceoutputstream.write(this.points, 0);
        }
    }

    /**
     * Static and shared by all instances; the static block seeds it with one Point before any
     * read.
     */
    static ArrayList<Point> cache_points = new ArrayList<>();

    public final void readFrom(JceInputStream jceinputstream) {
        this.points = (ArrayList<Point>) jceinputstream.read(cache_points, 0, false);
    }

    public final void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.points, "points");
    }

    /**
     * With only one field, the separator flag is false.
     */
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(this.points, false);
    }

    static {
        cache_points.add(new Point());
    }

    public final String className() {
        return "tx_mapsdk.GeoPointsData";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.GeoPointsData";
    }
}
