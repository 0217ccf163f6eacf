/*
 * Describes text styling, a bold flag and a font size, as a Jce struct under tags 0 and 1. Both
 * fields are always written and are optional on read, with the current value as the fallback.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TextInfo extends JceStruct implements Cloneable {
    public final String className() {
        return "tx_mapsdk.TextInfo";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.TextInfo";
    }

    public boolean bold;
    public int fontSize;

    public TextInfo() {
        // bold defaults to true, not false. A stream without tag 0, read into a new instance,
        // therefore yields bold text.
        this.bold = true;
        this.fontSize = 0;
    }

    /**
     * Both fields are reset to the defaults and then replaced by the arguments.
     */
    public TextInfo(boolean bold, int fontSize) {
        this.bold = true;
        this.fontSize = 0;
        this.bold = bold;
        this.fontSize = fontSize;
    }

    public final boolean getBold() {
        return this.bold;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    public final int getFontSize() {
        return this.fontSize;
    }

    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof TextInfo)) {
            return false;
        }
        TextInfo textInfo = (TextInfo) obj;
        // Equal only when both bold and fontSize match.
        return JceUtil.equals(this.bold, textInfo.bold) && JceUtil.equals(this.fontSize, textInfo.fontSize);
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
     * bold goes under tag 0 and fontSize under tag 1; readFrom must use the same tags.
     */
    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.bold, 0);
        jceOutputStream.write(this.fontSize, 1);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // If tag 0 is absent, bold keeps its current value, for example true on a freshly
        // constructed instance.
        this.bold = jceInputStream.read(this.bold, 0, false);
        this.fontSize = jceInputStream.read(this.fontSize, 1, false);
    }

    public final void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.bold, "bold");
        jceDisplayer.display(this.fontSize, "fontSize");
    }

    public final void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.bold, true);
        // false marks fontSize as the last value, so no separator is appended after it.
        jceDisplayer.displaySimple(this.fontSize, false);
    }
}
