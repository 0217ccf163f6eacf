/*
 * Describes one route section by start and end numbers, a color and a float speed, and converts it
 * to and from JCE tagged data under tags 0 to 3. Because no field is a reference type, writeTo
 * emits all four tags unconditionally, while readFrom reads them as optional and keeps the current
 * value for any tag that is absent.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RouteSection extends JceStruct implements Cloneable {

   public int startNum = 0;
   public int endNum = 0;
   public int color = 0;
   public float speed = 0.0F;


   public RouteSection() {}

   /**
    * Stores the range and speed unchecked, so startNum may exceed endNum and speed may be
    * negative.
    */
   public RouteSection(int startNum, int endNum, int color, float speed) {
      this.startNum = startNum;
      this.endNum = endNum;
      this.color = color;
      this.speed = speed;
   }

   public final int getStartNum() {
      return this.startNum;
   }

   public final void setStartNum(int startNum) {
      this.startNum = startNum;
   }

   public final int getEndNum() {
      return this.endNum;
   }

   public final void setEndNum(int endNum) {
      this.endNum = endNum;
   }

   public final int getColor() {
      return this.color;
   }

   public final void setColor(int color) {
      this.color = color;
   }

   public final float getSpeed() {
      return this.speed;
   }

   public final void setSpeed(float speed) {
      this.speed = speed;
   }

   /**
    * Compares each field with JceUtil.equals, including the float speed; a null argument gives
    * false.
    */
   public final boolean equals(Object o) {
      if(!(o instanceof RouteSection)) {
         return false;
      } else {
         RouteSection section = (RouteSection)o;
         return JceUtil.equals(this.startNum, section.startNum) && JceUtil.equals(this.endNum, section.endNum) && JceUtil.equals(this.color, section.color) && JceUtil.equals(this.speed, section.speed);
      }
   }

   /**
    * Returns 0 for every instance after printing the stack trace of an exception it throws and
    * catches itself.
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
    * All four fields are primitives, so the copy from super.clone is fully independent of the
    * original.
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
      stream.write(this.startNum, 0);
      stream.write(this.endNum, 1);
      stream.write(this.color, 2);
      // speed goes out as a float under tag 3, and readFrom reads tag 3 with the float field as
      // its default so the types line up.
      stream.write(this.speed, 3);
   }

   public final void readFrom(JceInputStream stream) {
      this.startNum = stream.read(this.startNum, 0, false);
      this.endNum = stream.read(this.endNum, 1, false);
      this.color = stream.read(this.color, 2, false);
      this.speed = stream.read(this.speed, 3, false);
   }

   public final void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.startNum, "startNum");
      displayer.display(this.endNum, "endNum");
      displayer.display(this.color, "color");
      displayer.display(this.speed, "speed");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.displaySimple(this.startNum, true);
      displayer.displaySimple(this.endNum, true);
      displayer.displaySimple(this.color, true);
      // speed is the last field and passes false; the others pass true.
      displayer.displaySimple(this.speed, false);
   }

   public final String className() {
      return "tx_mapsdk.RouteSection";
   }

   public final String fullClassName() {
      return "com.tencent.mapsdk.jce.tx_mapsdk.RouteSection";
   }
}
