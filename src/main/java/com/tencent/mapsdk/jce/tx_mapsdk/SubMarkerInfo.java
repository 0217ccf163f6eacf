/*
 * Describes a secondary marker icon by its name, width and height, plus three flags that default
 * to true, and converts it to and from JCE tagged data. Tag 0 holds the name and tags 1 to 5 hold
 * the numbers and flags. writeTo skips tag 0 when the name is null, and readFrom treats every tag
 * as optional. display and displaySimple print the same six fields in tag order.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SubMarkerInfo extends JceStruct implements Cloneable {

   public String iconName = "";
   public int iconWidth = 0;
   public int iconHeight = 0;
   /**
    * The three flags start at true, so an instance made with the no-argument constructor and read
    * from data lacking tags 3 to 5 keeps all three true.
    */
   public boolean interactive = true;
   public boolean avoidAnnotation = true;
   public boolean avoidOtherMarker = true;


   public SubMarkerInfo() {}

   /**
    * Sets every field from the arguments, so here the flags take whatever the caller passes
    * instead of their true defaults.
    */
   public SubMarkerInfo(String iconName, int iconWidth, int iconHeight, boolean interactive, boolean avoidAnnotation, boolean avoidOtherMarker) {
      this.iconName = iconName;
      this.iconWidth = iconWidth;
      this.iconHeight = iconHeight;
      this.interactive = interactive;
      this.avoidAnnotation = avoidAnnotation;
      this.avoidOtherMarker = avoidOtherMarker;
   }

   public final String getIconName() {
      return this.iconName;
   }

   public final void setIconName(String iconName) {
      this.iconName = iconName;
   }

   public final int getIconWidth() {
      return this.iconWidth;
   }

   public final void setIconWidth(int iconWidth) {
      this.iconWidth = iconWidth;
   }

   public final int getIconHeight() {
      return this.iconHeight;
   }

   public final void setIconHeight(int iconHeight) {
      this.iconHeight = iconHeight;
   }

   public final boolean getInteractive() {
      return this.interactive;
   }

   public final void setInteractive(boolean interactive) {
      this.interactive = interactive;
   }

   public final boolean getAvoidAnnotation() {
      return this.avoidAnnotation;
   }

   public final void setAvoidAnnotation(boolean avoidAnnotation) {
      this.avoidAnnotation = avoidAnnotation;
   }

   public final boolean getAvoidOtherMarker() {
      return this.avoidOtherMarker;
   }

   public final void setAvoidOtherMarker(boolean avoidOtherMarker) {
      this.avoidOtherMarker = avoidOtherMarker;
   }

   /**
    * Compares the six fields in order with JceUtil.equals, starting with iconName; a null argument
    * gives false.
    */
   public final boolean equals(Object o) {
      if(!(o instanceof SubMarkerInfo)) {
         return false;
      } else {
         SubMarkerInfo info = (SubMarkerInfo)o;
         return JceUtil.equals(this.iconName, info.iconName) && JceUtil.equals(this.iconWidth, info.iconWidth) && JceUtil.equals(this.iconHeight, info.iconHeight) && JceUtil.equals(this.interactive, info.interactive) && JceUtil.equals(this.avoidAnnotation, info.avoidAnnotation) && JceUtil.equals(this.avoidOtherMarker, info.avoidOtherMarker);
      }
   }

   /**
    * Throws and catches its own exception, printing the trace, so every instance hashes to 0.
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
    * Returns what super.clone produces; iconName is the only reference field, and it is a String
    * shared with the original.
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

   public final void writeTo(JceOutputStream stream) {
      // Unlike the other structs here, the optional string sits at tag 0, so a null iconName makes
      // the encoding begin at tag 1.
      if(this.iconName != null) {
         stream.write(this.iconName, 0);
      }

      stream.write(this.iconWidth, 1);
      stream.write(this.iconHeight, 2);
      stream.write(this.interactive, 3);
      stream.write(this.avoidAnnotation, 4);
      stream.write(this.avoidOtherMarker, 5);
   }

   public final void readFrom(JceInputStream stream) {
      // No default goes in, so this read replaces the "" initializer with readString's result for
      // tag 0, while the reads that follow use the current field values as defaults.
      this.iconName = stream.readString(0, false);
      this.iconWidth = stream.read(this.iconWidth, 1, false);
      this.iconHeight = stream.read(this.iconHeight, 2, false);
      this.interactive = stream.read(this.interactive, 3, false);
      this.avoidAnnotation = stream.read(this.avoidAnnotation, 4, false);
      this.avoidOtherMarker = stream.read(this.avoidOtherMarker, 5, false);
   }

   public final void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.iconName, "iconName");
      displayer.display(this.iconWidth, "iconWidth");
      displayer.display(this.iconHeight, "iconHeight");
      displayer.display(this.interactive, "interactive");
      displayer.display(this.avoidAnnotation, "avoidAnnotation");
      displayer.display(this.avoidOtherMarker, "avoidOtherMarker");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.displaySimple(this.iconName, true);
      displayer.displaySimple(this.iconWidth, true);
      displayer.displaySimple(this.iconHeight, true);
      displayer.displaySimple(this.interactive, true);
      displayer.displaySimple(this.avoidAnnotation, true);
      // avoidOtherMarker is the last field and passes false, while the five before it pass true.
      displayer.displaySimple(this.avoidOtherMarker, false);
   }

   public final String className() {
      return "tx_mapsdk.SubMarkerInfo";
   }

   public final String fullClassName() {
      return "com.tencent.mapsdk.jce.tx_mapsdk.SubMarkerInfo";
   }
}
