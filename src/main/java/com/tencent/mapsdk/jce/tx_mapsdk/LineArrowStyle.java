/*
 * Holds the arrow settings for a drawn line as a JCE struct with seven tagged fields, 0 through 6.
 * The fields fall into two groups: a turn arrow with fill and border colors, a point index and an
 * action length, and a direction arrow switched by hasArrow and named by a texture string.
 * writeTo, readFrom, display and displaySimple handle the fields in tag order, and the constructor
 * and setters assign values without checks. Every field is a primitive or a String, so no static
 * sample object is needed for reading.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class LineArrowStyle extends JceStruct implements Cloneable {

    /**
     * Both flags default to false and every int defaults to 0.
     */
    public boolean turnArrow = false;
    public int turnArrowFillColor = 0;
    public int turnArrowBorderColor = 0;
    /**
     * turnArrowPointIndex and turnArrowActionLength are plain ints with no range check in this
     * class; any value, negative included, is stored and written.
     */
    public int turnArrowPointIndex = 0;
    public int turnArrowActionLength = 0;
    public boolean hasArrow = false;
    /**
     * Starts non-null, so a default instance still writes tag 6.
     */
    public String directionArrowTextureName = "";

    public LineArrowStyle() {
    }

    public final boolean getTurnArrow() {
        return this.turnArrow;
    }

    public final void setTurnArrow(boolean turnArrow) {
        this.turnArrow = turnArrow;
    }

    public final int getTurnArrowFillColor() {
        return this.turnArrowFillColor;
    }

    public final void setTurnArrowFillColor(int turnArrowFillColor) {
        this.turnArrowFillColor = turnArrowFillColor;
    }

    public final int getTurnArrowBorderColor() {
        return this.turnArrowBorderColor;
    }

    public final void setTurnArrowBorderColor(int turnArrowBorderColor) {
        this.turnArrowBorderColor = turnArrowBorderColor;
    }

    public final int getTurnArrowPointIndex() {
        return this.turnArrowPointIndex;
    }

    public final void setTurnArrowPointIndex(int turnArrowPointIndex) {
        this.turnArrowPointIndex = turnArrowPointIndex;
    }

    public final int getTurnArrowActionLength() {
        return this.turnArrowActionLength;
    }

    public final void setTurnArrowActionLength(int turnArrowActionLength) {
        this.turnArrowActionLength = turnArrowActionLength;
    }

    public final boolean getHasArrow() {
        return this.hasArrow;
    }

    public final void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    /**
     * Returns the stored String, which is null after setDirectionArrowTextureName(null).
     */
    public final String getDirectionArrowTextureName() {
        return this.directionArrowTextureName;
    }

    public final void setDirectionArrowTextureName(String directionArrowTextureName) {
        this.directionArrowTextureName = directionArrowTextureName;
    }

    /**
     * Assigns all seven fields in tag order; a null texture name is accepted and makes writeTo
     * skip tag 6.
     */
    public LineArrowStyle(boolean turnArrow, int turnArrowFillColor, int turnArrowBorderColor, int turnArrowPointIndex, int turnArrowActionLength, boolean hasArrow, String directionArrowTextureName) {
        this.turnArrow = turnArrow;
        this.turnArrowFillColor = turnArrowFillColor;
        this.turnArrowBorderColor = turnArrowBorderColor;
        this.turnArrowPointIndex = turnArrowPointIndex;
        this.turnArrowActionLength = turnArrowActionLength;
        this.hasArrow = hasArrow;
        this.directionArrowTextureName = directionArrowTextureName;
    }

    public final boolean equals(Object o) {

        if (!(o instanceof LineArrowStyle)) {
            return false;
        }
        LineArrowStyle other = (LineArrowStyle) o;
        // Compares the flags, ints and texture name with JceUtil.equals and stops at the first
        // field that differs.
        return JceUtil.equals(this.turnArrow, other.turnArrow) && JceUtil.equals(this.turnArrowFillColor, other.turnArrowFillColor) && JceUtil.equals(this.turnArrowBorderColor, other.turnArrowBorderColor) && JceUtil.equals(this.turnArrowPointIndex, other.turnArrowPointIndex) && JceUtil.equals(this.turnArrowActionLength, other.turnArrowActionLength) && JceUtil.equals(this.hasArrow, other.hasArrow) && JceUtil.equals(this.directionArrowTextureName, other.directionArrowTextureName);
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
     * super.clone copies fields directly and String is immutable, so the copy shares no mutable
     * state with the original.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }

    /**
     * Writes tags 0 to 5 every time; only the String at tag 6 can be left out.
     */
    public final void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.turnArrow, 0);
        jceoutputstream.write(this.turnArrowFillColor, 1);
        jceoutputstream.write(this.turnArrowBorderColor, 2);
        jceoutputstream.write(this.turnArrowPointIndex, 3);
        jceoutputstream.write(this.turnArrowActionLength, 4);
        jceoutputstream.write(this.hasArrow, 5);
        // A null name leaves tag 6 out of the output; any non-null string is written.
        if (this.directionArrowTextureName != null) {
            jceoutputstream.write(this.directionArrowTextureName, 6);
        }
    }

    /**
     * Reads tags 0 to 5 with the current field values passed in, then reads tag 6 through
     * readString, which takes no current value and whose result replaces the field outright.
     */
    public final void readFrom(JceInputStream jceinputstream) {
        this.turnArrow = jceinputstream.read(this.turnArrow, 0, false);
        this.turnArrowFillColor = jceinputstream.read(this.turnArrowFillColor, 1, false);
        this.turnArrowBorderColor = jceinputstream.read(this.turnArrowBorderColor, 2, false);
        this.turnArrowPointIndex = jceinputstream.read(this.turnArrowPointIndex, 3, false);
        this.turnArrowActionLength = jceinputstream.read(this.turnArrowActionLength, 4, false);
        this.hasArrow = jceinputstream.read(this.hasArrow, 5, false);
        this.directionArrowTextureName = jceinputstream.readString(6, false);
    }

    /**
     * Labels each value with its field name, indented by i.
     */
    public final void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.turnArrow, "turnArrow");
        jcedisplayer.display(this.turnArrowFillColor, "turnArrowFillColor");
        jcedisplayer.display(this.turnArrowBorderColor, "turnArrowBorderColor");
        jcedisplayer.display(this.turnArrowPointIndex, "turnArrowPointIndex");
        jcedisplayer.display(this.turnArrowActionLength, "turnArrowActionLength");
        jcedisplayer.display(this.hasArrow, "hasArrow");
        jcedisplayer.display(this.directionArrowTextureName, "directionArrowTextureName");
    }

    /**
     * The separator flag is true for the first six fields and false for the texture name, which
     * comes last.
     */
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(this.turnArrow, true);
        jcedisplayer.displaySimple(this.turnArrowFillColor, true);
        jcedisplayer.displaySimple(this.turnArrowBorderColor, true);
        jcedisplayer.displaySimple(this.turnArrowPointIndex, true);
        jcedisplayer.displaySimple(this.turnArrowActionLength, true);
        jcedisplayer.displaySimple(this.hasArrow, true);
        jcedisplayer.displaySimple(this.directionArrowTextureName, false);
    }

    /**
     * className gives the short name, and fullClassName gives the package-qualified one.
     */
    public final String className() {
        return "tx_mapsdk.LineArrowStyle";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.LineArrowStyle";
    }
}
