/*
 * Describes one polyline primitive for the map: an id, type, colour, width, a point count, an
 * origin point, the point list, display level, priority, visibility and collision ids. As a Jce
 * struct it writes these under tags 0 to 10 in writeTo and reads the same tags in readFrom, with
 * every tag optional. The tag numbers tie this class to whatever else reads or writes the format.
 * Null origin, points and collisions are skipped on write, while all primitives are always
 * written.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PolylineInfo extends JceStruct implements Cloneable {
  public int primitiveID;
  public int type;
  public int color;
  public float lineWidth;
  public int pointsCount;
  public Point origin;
  public ArrayList<Point> points;
  public int displayLevel;
  public int priority;
  public boolean isVisible;
  public ArrayList<Integer> collisions;
  /**
   * Template for tag 5 that makes the reader decode it as a Point; it is shared by all instances.
   */
  static Point cache_origin = new Point();

  static ArrayList<Point> cache_points = new ArrayList();

  static ArrayList<Integer> cache_collisions = new ArrayList();

  // Each cache list holds one sample element that tells the reader the element type.
  static {
    cache_points.add(new Point());
    cache_collisions.add(0);
  }

  /**
   * These defaults also act as read fallbacks: a primitive tag absent from the stream keeps the
   * value already in the field.
   */
  public PolylineInfo()
  {
    // Starts at -1 rather than 0; decoding a stream without tag 0 into a new PolylineInfo leaves
    // primitiveID at -1.
    this.primitiveID = -1;

    this.type = 0;

    this.color = 0;

    this.lineWidth = 0.0F;

    // pointsCount is a separate field, and nothing here keeps it equal to points.size(), so
    // callers must set both.
    this.pointsCount = 0;

    this.origin = null;

    this.points = null;

    this.displayLevel = 0;

    this.priority = 0;

    // Visible by default, and it stays true after a read whose stream lacks tag 9.
    this.isVisible = true;

    this.collisions = null;
  }

  /**
   * Keeps origin and both lists by reference.
   */
  public PolylineInfo(int primitiveID, int type, int color, float lineWidth, int pointsCount, Point origin, ArrayList<Point> points, int displayLevel, int priority, boolean isVisible, ArrayList<Integer> collisions)
  {
    this.primitiveID = primitiveID;

    this.type = type;

    this.color = color;

    this.lineWidth = lineWidth;

    this.pointsCount = pointsCount;

    this.origin = origin;

    this.points = points;

    this.displayLevel = displayLevel;

    this.priority = priority;

    this.isVisible = isVisible;

    this.collisions = collisions;
  }

  public final int getPrimitiveID() {
    return this.primitiveID;
  }

  public final void setPrimitiveID(int primitiveID) {
    this.primitiveID = primitiveID;
  }

  public final int getType() {
    return this.type;
  }

  public final void setType(int type) {
    this.type = type;
  }

  public final int getColor() {
    return this.color;
  }

  public final void setColor(int color) {
    this.color = color;
  }

  public final float getLineWidth() {
    return this.lineWidth;
  }

  public final void setLineWidth(float lineWidth) {
    this.lineWidth = lineWidth;
  }

  public final int getPointsCount() {
    return this.pointsCount;
  }

  public final void setPointsCount(int pointsCount) {
    this.pointsCount = pointsCount;
  }

  public final Point getOrigin() {
    return this.origin;
  }

  public final void setOrigin(Point origin) {
    this.origin = origin;
  }

  public final ArrayList<Point> getPoints() {
    return this.points;
  }

  public final void setPoints(ArrayList<Point> points) {
    this.points = points;
  }

  public final int getDisplayLevel() {
    return this.displayLevel;
  }

  public final void setDisplayLevel(int displayLevel) {
    this.displayLevel = displayLevel;
  }

  public final int getPriority() {
    return this.priority;
  }

  public final void setPriority(int priority) {
    this.priority = priority;
  }

  public final boolean getIsVisible() {
    return this.isVisible;
  }

  public final void setIsVisible(boolean isVisible) {
    this.isVisible = isVisible;
  }

  public final ArrayList<Integer> getCollisions() {
    return this.collisions;
  }

  public final void setCollisions(ArrayList<Integer> collisions) {
    this.collisions = collisions;
  }

  /**
   * Compares all eleven fields with JceUtil.equals, including the nested origin and both lists.
   */
  public final boolean equals(Object o) {
    if (!(o instanceof PolylineInfo))
      return false;

    PolylineInfo t = (PolylineInfo)o;
    return (JceUtil.equals(this.primitiveID, t.primitiveID)) && 
      (JceUtil.equals(this.type, t.type)) && 
      (JceUtil.equals(this.color, t.color)) && 
      (JceUtil.equals(this.lineWidth, t.lineWidth)) && 
      (JceUtil.equals(this.pointsCount, t.pointsCount)) && 
      (JceUtil.equals(this.origin, t.origin)) && 
      (JceUtil.equals(this.points, t.points)) && 
      (JceUtil.equals(this.displayLevel, t.displayLevel)) && 
      (JceUtil.equals(this.priority, t.priority)) && 
      (JceUtil.equals(this.isVisible, t.isVisible)) && 
      (JceUtil.equals(this.collisions, t.collisions));
  }

  /**
   * Returns 0 for every instance after printing the stack trace of an exception it creates and
   * catches.
   */
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Returns null only if super.clone throws CloneNotSupportedException.
   */
  public final Object clone()
  {
    Object o = null;
    try
    {
      o = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
    }
    return o;
  }

  public final void writeTo(JceOutputStream _os)
  {
    _os.write(this.primitiveID, 0);

    _os.write(this.type, 1);

    _os.write(this.color, 2);

    _os.write(this.lineWidth, 3);

    _os.write(this.pointsCount, 4);

    if (null != this.origin) {
      _os.write(this.origin, 5);
    }

    if (null != this.points) {
      _os.write(this.points, 6);
    }

    _os.write(this.displayLevel, 7);

    _os.write(this.priority, 8);

    // The boolean is written like every primitive, so a false isVisible is still sent explicitly.
    _os.write(this.isVisible, 9);

    if (null != this.collisions)
      _os.write(this.collisions, 10);
  }

  /**
   * Tags and their order mirror writeTo; changing a tag number here without the same change there
   * would put values into the wrong fields.
   */
  public final void readFrom(JceInputStream _is)
  {
    this.primitiveID = _is.read(this.primitiveID, 0, false);

    this.type = _is.read(this.type, 1, false);

    this.color = _is.read(this.color, 2, false);

    this.lineWidth = _is.read(this.lineWidth, 3, false);

    this.pointsCount = _is.read(this.pointsCount, 4, false);

    // origin and the two lists are replaced with whatever the reader returns, and no current value
    // is used as a fallback.
    this.origin = ((Point)_is.read(cache_origin, 5, false));

    this.points = ((ArrayList)_is.read(cache_points, 6, false));

    this.displayLevel = _is.read(this.displayLevel, 7, false);

    this.priority = _is.read(this.priority, 8, false);

    this.isVisible = _is.read(this.isVisible, 9, false);

    this.collisions = ((ArrayList)_is.read(cache_collisions, 10, false));
  }

  public final void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.primitiveID, "primitiveID");
    _ds.display(this.type, "type");
    _ds.display(this.color, "color");
    _ds.display(this.lineWidth, "lineWidth");
    _ds.display(this.pointsCount, "pointsCount");
    _ds.display(this.origin, "origin");
    _ds.display(this.points, "points");
    _ds.display(this.displayLevel, "displayLevel");
    _ds.display(this.priority, "priority");
    _ds.display(this.isVisible, "isVisible");
    _ds.display(this.collisions, "collisions");
  }

  /**
   * Every call but the last asks for a separator after its value, so collisions ends the output
   * with false.
   */
  public final void displaySimple(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(this.primitiveID, true);
    _ds.displaySimple(this.type, true);
    _ds.displaySimple(this.color, true);
    _ds.displaySimple(this.lineWidth, true);
    _ds.displaySimple(this.pointsCount, true);
    _ds.displaySimple(this.origin, true);
    _ds.displaySimple(this.points, true);
    _ds.displaySimple(this.displayLevel, true);
    _ds.displaySimple(this.priority, true);
    _ds.displaySimple(this.isVisible, true);
    _ds.displaySimple(this.collisions, false);
  }

  public final String className()
  {
    return "tx_mapsdk.PolylineInfo";
  }

  public final String fullClassName() {
    return "com.tencent.mapsdk.jce.tx_mapsdk.PolylineInfo";
  }
}
