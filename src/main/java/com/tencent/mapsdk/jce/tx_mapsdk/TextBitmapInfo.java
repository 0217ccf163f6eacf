/*
 * Holds the size and text style of a text bitmap as a Jce struct with five tagged fields: density,
 * width, height and pitch at tags 0 to 3, and a nested TextInfo at tag 4. writeTo always emits the
 * four numbers and emits tag 4 only when textInfo is non-null. readFrom reads every tag as
 * optional. For the nested struct, readFrom passes a static TextInfo instance to the stream and
 * casts the result back. The display methods render the same five fields as text.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TextBitmapInfo extends JceStruct implements Cloneable {
    public final String className() {
        return "tx_mapsdk.TextBitmapInfo";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.TextBitmapInfo";
    }

    /**
     * One static instance shared by every TextBitmapInfo. It is handed to the input stream as the
     * TextInfo argument when tag 4 is read.
     */
    static TextInfo cache_textInfo = new TextInfo();
    public float density;
    public int width;
    public int height;
    public int pitch;
    public TextInfo textInfo;

    public TextBitmapInfo() {
        this.density = 0.0f;
        this.width = 0;
        this.height = 0;
        this.pitch = 0;
        // Unlike the numeric fields, textInfo starts as null, so a default instance writes only
        // tags 0 to 3.
        this.textInfo = null;
    }

    public TextBitmapInfo(float density, int width, int height, int pitch, TextInfo textInfo) {
        this.density = 0.0f;
        this.width = 0;
        this.height = 0;
        this.pitch = 0;
        this.textInfo = null;
        this.density = density;
        this.width = width;
        this.height = height;
        this.pitch = pitch;
        this.textInfo = textInfo;
    }

    public final float getDensity() {
        return this.density;
    }

    public final void setDensity(float density) {
        this.density = density;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getPitch() {
        return this.pitch;
    }

    public final void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public final TextInfo getTextInfo() {
        return this.textInfo;
    }

    public final void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof TextBitmapInfo)) {
            return false;
        }
        TextBitmapInfo textBitmapInfo = (TextBitmapInfo) obj;
        // The first four fields are compared as primitives; textInfo is compared through
        // JceUtil.equals on the object references.
        return (((JceUtil.equals(this.density, textBitmapInfo.density) && JceUtil.equals(this.width,
                textBitmapInfo.width)) && JceUtil.equals(this.height, textBitmapInfo.height)) && JceUtil
                .equals(this.pitch, textBitmapInfo.pitch)) && JceUtil.equals(this.textInfo,
                textBitmapInfo.textInfo);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * density is written as a float under tag 0; the tags must stay in step with readFrom.
     */
    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.density, 0);
        jceOutputStream.write(this.width, 1);
        jceOutputStream.write(this.height, 2);
        jceOutputStream.write(this.pitch, 3);
        // Skipping a null textInfo leaves tag 4 absent; readFrom reads that tag as optional.
        if (this.textInfo != null) {
            jceOutputStream.write(this.textInfo, 4);
        }
    }

    /**
     * Every tag is optional here. For the four numbers, the current field value is the fallback
     * when a tag is missing, so a missing width on a new instance stays 0.
     */
    public final void readFrom(JceInputStream jceInputStream) {
        this.density = jceInputStream.read(this.density, 0, false);
        this.width = jceInputStream.read(this.width, 1, false);
        this.height = jceInputStream.read(this.height, 2, false);
        this.pitch = jceInputStream.read(this.pitch, 3, false);
        // The value read for tag 4 comes back as the general struct type, so it is cast to
        // TextInfo.
        this.textInfo = (TextInfo) jceInputStream.read(cache_textInfo, 4, false);
    }

    public final void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.density, "density");
        jceDisplayer.display(this.width, "width");
        jceDisplayer.display(this.height, "height");
        jceDisplayer.display(this.pitch, "pitch");
        jceDisplayer.display(this.textInfo, "textInfo");
    }

    public final void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.density, true);
        jceDisplayer.displaySimple(this.width, true);
        jceDisplayer.displaySimple(this.height, true);
        jceDisplayer.displaySimple(this.pitch, true);
        // false on the last field only, so no separator follows textInfo.
        jceDisplayer.displaySimple(this.textInfo, false);
    }
}
