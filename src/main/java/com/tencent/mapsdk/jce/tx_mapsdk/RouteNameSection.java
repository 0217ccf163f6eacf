/*
 * Carries one route section (start and end numbers, a color and a road name) and encodes it to,
 * and decodes it from, the JCE tagged format under tags 0 to 3. writeTo and readFrom must agree on
 * those tags, and display and displaySimple print the same four fields in the same order.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RouteNameSection extends JceStruct implements Cloneable {

   public int startNum = 0;
   public int endNum = 0;
   public int color = 0;
   public String roadName = "";


   public RouteNameSection() {}

   /**
    * No check is made that startNum is at most endNum; a pair such as 10 and 5 is stored exactly
    * as given.
    */
   public RouteNameSection(int startNum, int endNum, int color, String roadName) {
      this.startNum = startNum;
      this.endNum = endNum;
      this.color = color;
      this.roadName = roadName;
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

   public final String getRoadName() {
      return this.roadName;
   }

   public final void setRoadName(String roadName) {
      this.roadName = roadName;
   }

   /**
    * Compares the four fields in order with JceUtil.equals; a null argument gives false.
    */
   public final boolean equals(Object o) {
      if(!(o instanceof RouteNameSection)) {
         return false;
      } else {
         RouteNameSection section = (RouteNameSection)o;
         return JceUtil.equals(this.startNum, section.startNum) && JceUtil.equals(this.endNum, section.endNum) && JceUtil.equals(this.color, section.color) && JceUtil.equals(this.roadName, section.roadName);
      }
   }

   /**
    * Throws and catches its own exception, printing the trace, so it returns 0 for every instance.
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
    * Returns what super.clone produces; the roadName String is shared with the original, which has
    * no effect because Strings cannot change.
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
      // A null roadName is skipped, so tag 3 is absent from the output; readFrom reads tag 3 as
      // optional to match.
      if(this.roadName != null) {
         stream.write(this.roadName, 3);
      }

   }

   public final void readFrom(JceInputStream stream) {
      this.startNum = stream.read(this.startNum, 0, false);
      this.endNum = stream.read(this.endNum, 1, false);
      this.color = stream.read(this.color, 2, false);
      // No default is passed here, so roadName becomes whatever readString yields for tag 3,
      // rather than keeping the "" initializer.
      this.roadName = stream.readString(3, false);
   }

   public final void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.startNum, "startNum");
      displayer.display(this.endNum, "endNum");
      displayer.display(this.color, "color");
      displayer.display(this.roadName, "roadName");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.displaySimple(this.startNum, true);
      displayer.displaySimple(this.endNum, true);
      displayer.displaySimple(this.color, true);
      // roadName is the last field, so it passes false while the three before it pass true.
      displayer.displaySimple(this.roadName, false);
   }

   public final String className() {
      return "tx_mapsdk.RouteNameSection";
   }

   public final String fullClassName() {
      return "com.tencent.mapsdk.jce.tx_mapsdk.RouteNameSection";
   }
}
