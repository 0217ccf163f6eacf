/*
 * Bundles four integers (text color, background color, font size and rank) and serializes them
 * through JCE under tags 0 to 3, all optional on read. Every field is a primitive, so writeTo
 * always emits all four tags and no field is ever null.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RouteNameStyle extends JceStruct implements Cloneable {

   public int color = 0;
   public int bgcolor = 0;
   public int fontSize = 0;
   public int rank = 0;


   public RouteNameStyle() {}

   /**
    * Values are stored unchecked; a negative fontSize or rank is kept as given.
    */
   public RouteNameStyle(int color, int bgcolor, int fontSize, int rank) {
      this.color = color;
      this.bgcolor = bgcolor;
      this.fontSize = fontSize;
      this.rank = rank;
   }

   public final int getColor() {
      return this.color;
   }

   public final void setColor(int color) {
      this.color = color;
   }

   public final int getBgcolor() {
      return this.bgcolor;
   }

   public final void setBgcolor(int bgcolor) {
      this.bgcolor = bgcolor;
   }

   public final int getFontSize() {
      return this.fontSize;
   }

   public final void setFontSize(int fontSize) {
      this.fontSize = fontSize;
   }

   public final int getRank() {
      return this.rank;
   }

   public final void setRank(int rank) {
      this.rank = rank;
   }

   /**
    * Compares the fields one by one with JceUtil.equals and returns false for null.
    */
   public final boolean equals(Object o) {
      if(!(o instanceof RouteNameStyle)) {
         return false;
      } else {
         RouteNameStyle style = (RouteNameStyle)o;
         return JceUtil.equals(this.color, style.color) && JceUtil.equals(this.bgcolor, style.bgcolor) && JceUtil.equals(this.fontSize, style.fontSize) && JceUtil.equals(this.rank, style.rank);
      }
   }

   /**
    * Always returns 0 after printing the stack trace of an exception it throws and catches itself.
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
    * All fields are primitives, so the object returned by super.clone holds its own copies and
    * shares no mutable state with the original.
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
    * The tag order must match readFrom: swapping tags 0 and 1 here alone would load the background
    * color into color on the next read.
    */
   public final void writeTo(JceOutputStream stream) {
      stream.write(this.color, 0);
      stream.write(this.bgcolor, 1);
      stream.write(this.fontSize, 2);
      stream.write(this.rank, 3);
   }

   /**
    * These are optional reads, so a missing tag leaves the field at its current value, which is 0
    * on a fresh instance.
    */
   public final void readFrom(JceInputStream stream) {
      this.color = stream.read(this.color, 0, false);
      this.bgcolor = stream.read(this.bgcolor, 1, false);
      this.fontSize = stream.read(this.fontSize, 2, false);
      this.rank = stream.read(this.rank, 3, false);
   }

   public final void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.color, "color");
      displayer.display(this.bgcolor, "bgcolor");
      displayer.display(this.fontSize, "fontSize");
      displayer.display(this.rank, "rank");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.displaySimple(this.color, true);
      displayer.displaySimple(this.bgcolor, true);
      displayer.displaySimple(this.fontSize, true);
      // rank, as the last field, passes false, and the three before it pass true.
      displayer.displaySimple(this.rank, false);
   }

   public final String className() {
      return "tx_mapsdk.RouteNameStyle";
   }

   public final String fullClassName() {
      return "com.tencent.mapsdk.jce.tx_mapsdk.RouteNameStyle";
   }
}
