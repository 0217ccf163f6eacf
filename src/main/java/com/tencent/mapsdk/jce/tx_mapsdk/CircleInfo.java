/*
 * Holds one circle's drawing parameters as a JCE struct, so it can be written to a
 * JceOutputStream, read from a JceInputStream and printed through JceDisplayer. Each field has a
 * fixed tag from 0 to 14, and writeTo, readFrom, display and displaySimple all walk the fields in
 * that same order. Reading passes the current field value as the fallback for each scalar tag, and
 * it passes shared static sample lists for the two list tags. The getters, setters and full
 * constructor only copy values; no range or null check is applied anywhere.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CircleInfo extends JceStruct implements Cloneable {

    /**
     * Only level (2) and the three flags (true) have non-zero defaults, and a struct built with
     * the no-arg constructor serializes these values.
     */
    public int level = 2;
    public int centerX = 0;
    public int centerY = 0;
    /**
     * radius and borderWidth are floats and are written as float values at tags 3 and 6.
     */
    public float radius = 0.0f;
    public int fillColor = 0;
    public int borderColor = 0;
    public float borderWidth = 0.0f;
    public boolean drawFill = true;
    public boolean drawBorder = true;
    public boolean isVisible = true;
    public int zIndex = 0;
    public int borderType = 0;
    /**
     * patterns and collisions start null, and writeTo leaves a list tag out entirely while it is
     * null.
     */
    public ArrayList<Integer> patterns = null;
    public int gradient = 0;
    public ArrayList<Integer> collisions = null;

    /**
     * Leaves every field at its declared default.
     */
    public CircleInfo() {
    }

    /**
     * Getters and setters read and write the fields directly without validation; for example,
     * setLevel(-1) is stored as is.
     */
    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getCenterX() {
        return this.centerX;
    }

    public final void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public final int getCenterY() {
        return this.centerY;
    }

    public final void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public final int getBorderColor() {
        return this.borderColor;
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public final float getBorderWidth() {
        return this.borderWidth;
    }

    public final void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public final boolean getDrawFill() {
        return this.drawFill;
    }

    public final void setDrawFill(boolean drawFill) {
        this.drawFill = drawFill;
    }

    public final boolean getDrawBorder() {
        return this.drawBorder;
    }

    public final void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public final boolean getIsVisible() {
        return this.isVisible;
    }

    public final void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public final int getZIndex() {
        return this.zIndex;
    }

    public final void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public final int getBorderType() {
        return this.borderType;
    }

    public final void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public final ArrayList<Integer> getPatterns() {
        return this.patterns;
    }

    public final void setPatterns(ArrayList<Integer> patterns) {
        this.patterns = patterns;
    }

    public final int getGradient() {
        return this.gradient;
    }

    public final void setGradient(int gradient) {
        this.gradient = gradient;
    }

    public final ArrayList<Integer> getCollisions() {
        return this.collisions;
    }

    public final void setCollisions(ArrayList<Integer> collisions) {
        this.collisions = collisions;
    }

    /**
     * Assigns every field in tag order; the two lists are stored by reference, so later changes to
     * the caller's lists show up in this object.
     */
    public CircleInfo(int level, int centerX, int centerY, float radius, int fillColor, int borderColor, float borderWidth, boolean drawFill, boolean drawBorder, boolean isVisible, int zIndex, int borderType, ArrayList<Integer> patterns, int gradient, ArrayList<Integer> collisions) {
        this.level = level;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.drawFill = drawFill;
        this.drawBorder = drawBorder;
        this.isVisible = isVisible;
        this.zIndex = zIndex;
        this.borderType = borderType;
        this.patterns = patterns;
        this.gradient = gradient;
        this.collisions = collisions;
    }

    public final boolean equals(Object o) {

        if (!(o instanceof CircleInfo)) {
            return false;
        }
        CircleInfo other = (CircleInfo) o;
        // Compares every field, floats included, with JceUtil.equals and stops at the first field
        // that differs.
        return JceUtil.equals(this.level, other.level) && JceUtil.equals(this.centerX, other.centerX) && JceUtil.equals(this.centerY, other.centerY) && JceUtil.equals(this.radius, other.radius) && JceUtil.equals(this.fillColor, other.fillColor) && JceUtil.equals(this.borderColor, other.borderColor) && JceUtil.equals(this.borderWidth, other.borderWidth) && JceUtil.equals(this.drawFill, other.drawFill) && JceUtil.equals(this.drawBorder, other.drawBorder) && JceUtil.equals(this.isVisible, other.isVisible) && JceUtil.equals(this.zIndex, other.zIndex) && JceUtil.equals(this.borderType, other.borderType) && JceUtil.equals(this.patterns, other.patterns) && JceUtil.equals(this.gradient, other.gradient) && JceUtil.equals(this.collisions, other.collisions);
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
     * super.clone copies fields one by one, so the clone shares the patterns and collisions lists
     * with the original instead of holding copies.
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
     * Writes tags in ascending order from 0 to 14. With all defaults, for example, tags 0 to 11
     * and 13 are written, and 12 and 14 are absent because both lists are null.
     */
    public final void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.level, 0);
        jceoutputstream.write(this.centerX, 1);
        jceoutputstream.write(this.centerY, 2);
        jceoutputstream.write(this.radius, 3);
        jceoutputstream.write(this.fillColor, 4);
        jceoutputstream.write(this.borderColor, 5);
        jceoutputstream.write(this.borderWidth, 6);
        jceoutputstream.write(this.drawFill, 7);
        jceoutputstream.write(this.drawBorder, 8);
        jceoutputstream.write(this.isVisible, 9);
        jceoutputstream.write(this.zIndex, 10);
        jceoutputstream.write(this.borderType, 11);
        // A null list is skipped rather than written, so a reader finds no tag 12.
        if (this.patterns != null) {
            jceoutputstream.write(this.patterns, 12);
        }
        jceoutputstream.write(this.gradient, 13);
        if (this.collisions != null) {
            jceoutputstream.write(this.collisions, 14);
        }
    }

    /**
     * Sample lists passed to readFrom for tags 12 and 14; they are static, so every CircleInfo
     * shares the same two instances.
     */
    static ArrayList<Integer> cache_patterns = new ArrayList<>();
    static ArrayList<Integer> cache_collisions = new ArrayList<>();

    /**
     * Tags here mirror writeTo one for one; changing a tag on only one side reads a value into the
     * wrong field or leaves a field at its prior value.
     */
    public final void readFrom(JceInputStream jceinputstream) {
        this.level = jceinputstream.read(this.level, 0, false);
        this.centerX = jceinputstream.read(this.centerX, 1, false);
        this.centerY = jceinputstream.read(this.centerY, 2, false);
        this.radius = jceinputstream.read(this.radius, 3, false);
        this.fillColor = jceinputstream.read(this.fillColor, 4, false);
        this.borderColor = jceinputstream.read(this.borderColor, 5, false);
        this.borderWidth = jceinputstream.read(this.borderWidth, 6, false);
        this.drawFill = jceinputstream.read(this.drawFill, 7, false);
        this.drawBorder = jceinputstream.read(this.drawBorder, 8, false);
        this.isVisible = jceinputstream.read(this.isVisible, 9, false);
        this.zIndex = jceinputstream.read(this.zIndex, 10, false);
        this.borderType = jceinputstream.read(this.borderType, 11, false);
        // The list is read against cache_patterns, not this.patterns, and the returned list
        // replaces the field.
        this.patterns = (ArrayList<Integer>) jceinputstream.read(cache_patterns, 12, false);
        this.gradient = jceinputstream.read(this.gradient, 13, false);
        this.collisions = (ArrayList<Integer>) jceinputstream.read(cache_collisions, 14, false);
    }

    /**
     * Appends each field with its name to the builder at indent level i, in tag order.
     */
    public final void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.level, "level");
        jcedisplayer.display(this.centerX, "centerX");
        jcedisplayer.display(this.centerY, "centerY");
        jcedisplayer.display(this.radius, "radius");
        jcedisplayer.display(this.fillColor, "fillColor");
        jcedisplayer.display(this.borderColor, "borderColor");
        jcedisplayer.display(this.borderWidth, "borderWidth");
        jcedisplayer.display(this.drawFill, "drawFill");
        jcedisplayer.display(this.drawBorder, "drawBorder");
        jcedisplayer.display(this.isVisible, "isVisible");
        jcedisplayer.display(this.zIndex, "zIndex");
        jcedisplayer.display(this.borderType, "borderType");
        jcedisplayer.display(this.patterns, "patterns");
        jcedisplayer.display(this.gradient, "gradient");
        jcedisplayer.display(this.collisions, "collisions");
    }

    /**
     * Prints values without names; the flag is true for every field but the last, so a separator
     * follows each value except collisions.
     */
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(this.level, true);
        jcedisplayer.displaySimple(this.centerX, true);
        jcedisplayer.displaySimple(this.centerY, true);
        jcedisplayer.displaySimple(this.radius, true);
        jcedisplayer.displaySimple(this.fillColor, true);
        jcedisplayer.displaySimple(this.borderColor, true);
        jcedisplayer.displaySimple(this.borderWidth, true);
        jcedisplayer.displaySimple(this.drawFill, true);
        jcedisplayer.displaySimple(this.drawBorder, true);
        jcedisplayer.displaySimple(this.isVisible, true);
        jcedisplayer.displaySimple(this.zIndex, true);
        jcedisplayer.displaySimple(this.borderType, true);
        jcedisplayer.displaySimple(this.patterns, true);
        jcedisplayer.displaySimple(this.gradient, true);
        jcedisplayer.displaySimple(this.collisions, false);
    }

    static {
        // Gives each sample list one Integer element during class initialization, which finishes
        // before any readFrom can run.
        cache_patterns.add(0);
        cache_collisions.add(0);
    }

    /**
     * Short name without the Java package prefix, paired with the package-qualified fullClassName
     * below.
     */
    public final String className() {
        return "tx_mapsdk.CircleInfo";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.CircleInfo";
    }
}
