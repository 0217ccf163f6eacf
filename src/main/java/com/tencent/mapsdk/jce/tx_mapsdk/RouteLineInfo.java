/*
 * Holds the settings for one drawn route line (ids, image name, width, draw type, flags and two
 * integer lists) and moves them to and from the JCE tagged binary format. writeTo emits each field
 * under a fixed tag from 0 to 11, and readFrom reads the same tags back with every one optional,
 * so the two methods must keep identical tag numbers and types. The static sample lists serve
 * readFrom's list decoding, and display and displaySimple render the fields as text in declaration
 * order.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RouteLineInfo extends JceStruct implements Cloneable {

   public int routeID = 0;
   public int type = 0;
   /**
    * Starts as an empty string, but readFrom replaces it with whatever readString returns for tag
    * 2, because no default is passed there.
    */
   public String imageName = "";
   public float lineWidth = 0.0F;
   public int routeDrawType = 0;
   public boolean turnArrow = true;
   public boolean forceLoad = true;
   /**
    * Null by default, and in that case writeTo leaves tag 7 out of the output entirely.
    */
   public ArrayList<Integer> changelist = null;
   public boolean isARGBColor = false;
   public boolean isSingleColor = false;
   public boolean isGradient = false;
   /**
    * Follows the same rule as changelist: while null, tag 11 is not written.
    */
   public ArrayList<Integer> collisions = null;
   /**
    * Sample lists holding one Integer each, shared by all instances, which readFrom hands to the
    * stream for tags 7 and 11 as the element-type template.
    */
   static ArrayList<Integer> cache_changelist = new ArrayList();
   static ArrayList<Integer> cache_collisions;


   static {
      // Filled once at class load, so both samples already hold their single element when readFrom
      // first runs.
      cache_changelist.add(Integer.valueOf(0));
      cache_collisions = new ArrayList();
      Integer zero = Integer.valueOf(0);
      cache_collisions.add(zero);
   }

   public RouteLineInfo() {}

   /**
    * Stores both lists by reference, so later changes made through the caller's lists show up in
    * this object and in what writeTo emits.
    */
   public RouteLineInfo(int routeID, int type, String imageName, float lineWidth, int routeDrawType, boolean turnArrow, boolean forceLoad, ArrayList<Integer> changelist, boolean isARGBColor, boolean isSingleColor, boolean isGradient, ArrayList<Integer> collisions) {
      this.routeID = routeID;
      this.type = type;
      this.imageName = imageName;
      this.lineWidth = lineWidth;
      this.routeDrawType = routeDrawType;
      this.turnArrow = turnArrow;
      this.forceLoad = forceLoad;
      this.changelist = changelist;
      this.isARGBColor = isARGBColor;
      this.isSingleColor = isSingleColor;
      this.isGradient = isGradient;
      this.collisions = collisions;
   }

   public final int getRouteID() {
      return this.routeID;
   }

   public final void setRouteID(int routeID) {
      this.routeID = routeID;
   }

   public final int getType() {
      return this.type;
   }

   public final void setType(int type) {
      this.type = type;
   }

   public final String getImageName() {
      return this.imageName;
   }

   public final void setImageName(String imageName) {
      this.imageName = imageName;
   }

   public final float getLineWidth() {
      return this.lineWidth;
   }

   public final void setLineWidth(float lineWidth) {
      this.lineWidth = lineWidth;
   }

   public final int getRouteDrawType() {
      return this.routeDrawType;
   }

   public final void setRouteDrawType(int routeDrawType) {
      this.routeDrawType = routeDrawType;
   }

   public final boolean getTurnArrow() {
      return this.turnArrow;
   }

   public final void setTurnArrow(boolean turnArrow) {
      this.turnArrow = turnArrow;
   }

   public final boolean getForceLoad() {
      return this.forceLoad;
   }

   public final void setForceLoad(boolean forceLoad) {
      this.forceLoad = forceLoad;
   }

   public final ArrayList<Integer> getChangelist() {
      return this.changelist;
   }

   public final void setChangelist(ArrayList<Integer> changelist) {
      this.changelist = changelist;
   }

   public final boolean getIsARGBColor() {
      return this.isARGBColor;
   }

   public final void setIsARGBColor(boolean isARGBColor) {
      this.isARGBColor = isARGBColor;
   }

   public final boolean getIsSingleColor() {
      return this.isSingleColor;
   }

   public final void setIsSingleColor(boolean isSingleColor) {
      this.isSingleColor = isSingleColor;
   }

   public final boolean getIsGradient() {
      return this.isGradient;
   }

   public final void setIsGradient(boolean isGradient) {
      this.isGradient = isGradient;
   }

   public final ArrayList<Integer> getCollisions() {
      return this.collisions;
   }

   public final void setCollisions(ArrayList<Integer> collisions) {
      this.collisions = collisions;
   }

   /**
    * Compares all twelve fields in order with JceUtil.equals and stops at the first difference; a
    * null argument yields false.
    */
   public final boolean equals(Object o) {
      if(!(o instanceof RouteLineInfo)) {
         return false;
      } else {
         RouteLineInfo info = (RouteLineInfo)o;
         return JceUtil.equals(this.routeID, info.routeID) && JceUtil.equals(this.type, info.type) && JceUtil.equals(this.imageName, info.imageName) && JceUtil.equals(this.lineWidth, info.lineWidth) && JceUtil.equals(this.routeDrawType, info.routeDrawType) && JceUtil.equals(this.turnArrow, info.turnArrow) && JceUtil.equals(this.forceLoad, info.forceLoad) && JceUtil.equals(this.changelist, info.changelist) && JceUtil.equals(this.isARGBColor, info.isARGBColor) && JceUtil.equals(this.isSingleColor, info.isSingleColor) && JceUtil.equals(this.isGradient, info.isGradient) && JceUtil.equals(this.collisions, info.collisions);
      }
   }

   /**
    * Throws and immediately catches its own exception, printing its stack trace, so every call
    * returns 0 whatever the field values.
    */
   public final int hashCode() {
      try {
         throw new Exception("Need define key first!");
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   /**
    * The result comes straight from super.clone, and nothing here duplicates the changelist and
    * collisions lists; null is returned only if that call throws CloneNotSupportedException.
    */
   public final Object clone() {
      Object result = null;

      try {
         result = super.clone();
      } catch (CloneNotSupportedException e) {
         ;
      }

      return result;
   }

   /**
    * Writes fields in ascending tag order from 0 to 11; primitives always go out, while the string
    * and the two lists are written only when non-null.
    */
   public final void writeTo(JceOutputStream stream) {
      stream.write(this.routeID, 0);
      stream.write(this.type, 1);
      if(this.imageName != null) {
         stream.write(this.imageName, 2);
      }

      stream.write(this.lineWidth, 3);
      stream.write(this.routeDrawType, 4);
      stream.write(this.turnArrow, 5);
      stream.write(this.forceLoad, 6);
      if(this.changelist != null) {
         stream.write(this.changelist, 7);
      }

      stream.write(this.isARGBColor, 8);
      stream.write(this.isSingleColor, 9);
      stream.write(this.isGradient, 10);
      if(this.collisions != null) {
         stream.write(this.collisions, 11);
      }

   }

   /**
    * Every read is optional, so a missing tag leaves a primitive at the value passed in, which is
    * its current field value. The tags must match writeTo: for example, lineWidth reads back as a
    * float only because writeTo put it under tag 3.
    */
   public final void readFrom(JceInputStream stream) {
      this.routeID = stream.read(this.routeID, 0, false);
      this.type = stream.read(this.type, 1, false);
      this.imageName = stream.readString(2, false);
      this.lineWidth = stream.read(this.lineWidth, 3, false);
      this.routeDrawType = stream.read(this.routeDrawType, 4, false);
      this.turnArrow = stream.read(this.turnArrow, 5, false);
      this.forceLoad = stream.read(this.forceLoad, 6, false);
      // The cast restores the list type; cache_changelist is passed only as the element-type
      // template, not as a destination.
      this.changelist = (ArrayList)stream.read(cache_changelist, 7, false);
      this.isARGBColor = stream.read(this.isARGBColor, 8, false);
      this.isSingleColor = stream.read(this.isSingleColor, 9, false);
      this.isGradient = stream.read(this.isGradient, 10, false);
      this.collisions = (ArrayList)stream.read(cache_collisions, 11, false);
   }

   /**
    * Appends each field with its name at the given indent level, in the same order as the tags.
    */
   public final void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.routeID, "routeID");
      displayer.display(this.type, "type");
      displayer.display(this.imageName, "imageName");
      displayer.display(this.lineWidth, "lineWidth");
      displayer.display(this.routeDrawType, "routeDrawType");
      displayer.display(this.turnArrow, "turnArrow");
      displayer.display(this.forceLoad, "forceLoad");
      displayer.display(this.changelist, "changelist");
      displayer.display(this.isARGBColor, "isARGBColor");
      displayer.display(this.isSingleColor, "isSingleColor");
      displayer.display(this.isGradient, "isGradient");
      displayer.display(this.collisions, "collisions");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.displaySimple(this.routeID, true);
      displayer.displaySimple(this.type, true);
      displayer.displaySimple(this.imageName, true);
      displayer.displaySimple(this.lineWidth, true);
      displayer.displaySimple(this.routeDrawType, true);
      displayer.displaySimple(this.turnArrow, true);
      displayer.displaySimple(this.forceLoad, true);
      displayer.displaySimple(this.changelist, true);
      displayer.displaySimple(this.isARGBColor, true);
      displayer.displaySimple(this.isSingleColor, true);
      displayer.displaySimple(this.isGradient, true);
      // Every field passes true except this last one, which passes false; a field added after
      // collisions should take over the false and give true to collisions.
      displayer.displaySimple(this.collisions, false);
   }

   /**
    * Both names are fixed strings and must be edited by hand if the class or package is renamed.
    */
   public final String className() {
      return "tx_mapsdk.RouteLineInfo";
   }

   public final String fullClassName() {
      return "com.tencent.mapsdk.jce.tx_mapsdk.RouteLineInfo";
   }
}
