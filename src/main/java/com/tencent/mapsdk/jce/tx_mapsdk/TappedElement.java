/*
 * Defines a record describing a tapped map element that the Jce library can write to and read from
 * a tagged binary stream. Each of the thirteen public fields has a fixed tag from 0 to 12, in
 * declaration order, and writeTo and readFrom must use the same tag for each field. Strings are
 * left out of the stream when null, and readFrom treats those tags as optional. The coordinates,
 * type and item fields are required on read. display and displaySimple render the same fields, in
 * the same order, as text into a caller-supplied StringBuilder.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TappedElement extends JceStruct implements Cloneable {
    /**
     * Short name in the Jce namespace; fullClassName returns the Java package-qualified form.
     */
    public final String className() {
        return "tx_mapsdk.TappedElement";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.TappedElement";
    }

    /**
     * Tag 0; the fields below take tags 1 to 12 in the order they are declared here.
     */
    public int type;
    public int x;
    public int y;
    public String name;
    public int drawPriority;
    public long itemId;
    public int itemType;
    public String poiId;
    public int poiType;
    public int poiClassCode;
    public String buildingId;
    public String buildingName;
    public String floorName;

    /**
     * Strings start as "" rather than null, so a freshly built instance writes every tag,
     * including 3, 7, 10, 11 and 12.
     */
    public TappedElement() {
        this.type = 0;
        this.x = 0;
        this.y = 0;
        this.name = "";
        this.drawPriority = 0;
        this.itemId = 0;
        this.itemType = 0;
        this.poiId = "";
        this.poiType = 0;
        this.poiClassCode = 0;
        this.buildingId = "";
        this.buildingName = "";
        this.floorName = "";
    }

    /**
     * Fields are first reset to the same defaults as the no-argument constructor and then
     * overwritten, so only the arguments decide the final state; a null string argument makes
     * writeTo skip that tag.
     */
    public TappedElement(int type, int x, int y, String name, int drawPriority, long itemId, int itemType,
            String poiId, int poiType, int poiClassCode, String buildingId, String buildingName,
            String floorName) {
        this.type = 0;
        this.x = 0;
        this.y = 0;
        this.name = "";
        this.drawPriority = 0;
        this.itemId = 0;
        this.itemType = 0;
        this.poiId = "";
        this.poiType = 0;
        this.poiClassCode = 0;
        this.buildingId = "";
        this.buildingName = "";
        this.floorName = "";
        this.type = type;
        this.x = x;
        this.y = y;
        this.name = name;
        this.drawPriority = drawPriority;
        this.itemId = itemId;
        this.itemType = itemType;
        this.poiId = poiId;
        this.poiType = poiType;
        this.poiClassCode = poiClassCode;
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.floorName = floorName;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getX() {
        return this.x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getDrawPriority() {
        return this.drawPriority;
    }

    public final void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }

    public final long getItemId() {
        return this.itemId;
    }

    public final void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public final int getItemType() {
        return this.itemType;
    }

    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public final String getPoiId() {
        return this.poiId;
    }

    public final void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public final int getPoiType() {
        return this.poiType;
    }

    public final void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public final int getPoiClassCode() {
        return this.poiClassCode;
    }

    public final void setPoiClassCode(int poiClassCode) {
        this.poiClassCode = poiClassCode;
    }

    public final String getBuildingId() {
        return this.buildingId;
    }

    public final void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public final String getBuildingName() {
        return this.buildingName;
    }

    public final void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public final String getFloorName() {
        return this.floorName;
    }

    public final void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    /**
     * Compares all thirteen fields pairwise through JceUtil.equals; a null or any object that is
     * not a TappedElement fails the instanceof test and yields false.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof TappedElement)) {
            return false;
        }
        TappedElement tappedElement = (TappedElement) obj;
        return (((((((((((JceUtil.equals(this.type, tappedElement.type) && JceUtil.equals(this.x,
                tappedElement.x)) && JceUtil.equals(this.y, tappedElement.y)) && JceUtil.equals(
                this.name, tappedElement.name)) && JceUtil.equals(this.drawPriority,
                tappedElement.drawPriority)) && JceUtil.equals(this.itemId,
                tappedElement.itemId)) && JceUtil.equals(this.itemType,
                tappedElement.itemType)) && JceUtil.equals(this.poiId, tappedElement.poiId)) && JceUtil
                .equals(this.poiType, tappedElement.poiType)) && JceUtil.equals(this.poiClassCode,
                tappedElement.poiClassCode)) && JceUtil.equals(this.buildingId,
                tappedElement.buildingId)) && JceUtil.equals(this.buildingName,
                tappedElement.buildingName)) && JceUtil.equals(this.floorName, tappedElement.floorName);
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
     * Object.clone gives a shallow copy: the primitive fields are copied and the String fields
     * share the same references.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Tag numbers here must match readFrom exactly; changing or reordering one breaks decoding of
     * data written by the other side.
     */
    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.type, 0);
        jceOutputStream.write(this.x, 1);
        jceOutputStream.write(this.y, 2);
        // A null string is simply not written, so the reader sees the tag as absent; readFrom
        // reads tag 3 as optional and accepts that.
        if (this.name != null) {
            jceOutputStream.write(this.name, 3);
        }
        // Always written, even though readFrom treats tag 4 as optional.
        jceOutputStream.write(this.drawPriority, 4);
        jceOutputStream.write(this.itemId, 5);
        jceOutputStream.write(this.itemType, 6);
        if (this.poiId != null) {
            jceOutputStream.write(this.poiId, 7);
        }
        jceOutputStream.write(this.poiType, 8);
        jceOutputStream.write(this.poiClassCode, 9);
        if (this.buildingId != null) {
            jceOutputStream.write(this.buildingId, 10);
        }
        if (this.buildingName != null) {
            jceOutputStream.write(this.buildingName, 11);
        }
        if (this.floorName != null) {
            jceOutputStream.write(this.floorName, 12);
        }
    }

    /**
     * Calls with true make the tag mandatory, so a stream missing tag 0, 1, 2, 5 or 6 fails to
     * decode. Calls with false tolerate an absent tag.
     */
    public final void readFrom(JceInputStream jceInputStream) {
        this.type = jceInputStream.read(this.type, 0, true);
        this.x = jceInputStream.read(this.x, 1, true);
        this.y = jceInputStream.read(this.y, 2, true);
        this.name = jceInputStream.readString(3, false);
        // For an optional primitive, the current field value is passed as the fallback. A missing
        // tag 4 therefore keeps whatever drawPriority held before the call, such as 0 on a new
        // instance.
        this.drawPriority = jceInputStream.read(this.drawPriority, 4, false);
        // itemId is read as a long under tag 5 and is required, like itemType at tag 6.
        this.itemId = jceInputStream.read(this.itemId, 5, true);
        this.itemType = jceInputStream.read(this.itemType, 6, true);
        // Optional string tags 7, 10, 11 and 12 are read the same way as name at tag 3.
        this.poiId = jceInputStream.readString(7, false);
        this.poiType = jceInputStream.read(this.poiType, 8, false);
        this.poiClassCode = jceInputStream.read(this.poiClassCode, 9, false);
        this.buildingId = jceInputStream.readString(10, false);
        this.buildingName = jceInputStream.readString(11, false);
        this.floorName = jceInputStream.readString(12, false);
    }

    /**
     * Writes each field with its label at indent level i, in the same order as the tags.
     */
    public final void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.type, "type");
        jceDisplayer.display(this.x, "x");
        jceDisplayer.display(this.y, "y");
        jceDisplayer.display(this.name, "name");
        jceDisplayer.display(this.drawPriority, "drawPriority");
        jceDisplayer.display(this.itemId, "itemId");
        jceDisplayer.display(this.itemType, "itemType");
        jceDisplayer.display(this.poiId, "poiId");
        jceDisplayer.display(this.poiType, "poiType");
        jceDisplayer.display(this.poiClassCode, "poiClassCode");
        jceDisplayer.display(this.buildingId, "buildingId");
        jceDisplayer.display(this.buildingName, "buildingName");
        jceDisplayer.display(this.floorName, "floorName");
    }

    /**
     * The boolean is true for every field but the last, so a separator follows each value except
     * floorName.
     */
    public final void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.type, true);
        jceDisplayer.displaySimple(this.x, true);
        jceDisplayer.displaySimple(this.y, true);
        jceDisplayer.displaySimple(this.name, true);
        jceDisplayer.displaySimple(this.drawPriority, true);
        jceDisplayer.displaySimple(this.itemId, true);
        jceDisplayer.displaySimple(this.itemType, true);
        jceDisplayer.displaySimple(this.poiId, true);
        jceDisplayer.displaySimple(this.poiType, true);
        jceDisplayer.displaySimple(this.poiClassCode, true);
        jceDisplayer.displaySimple(this.buildingId, true);
        jceDisplayer.displaySimple(this.buildingName, true);
        // false here ends the line without a trailing separator.
        jceDisplayer.displaySimple(this.floorName, false);
    }
}
