/*
 * Describes one filled polygon for the map: fill and border colours, border width, outline points,
 * ids, display and scale limits, a pattern, a texture, holes, collision ids and hole border ids.
 * As a Jce struct, writeTo emits each field under a fixed tag from 0 to 15 and readFrom reads the
 * same tags back in the same order, so both methods and the format of any peer must change
 * together. Every field is optional on read, and lists and strings that are null are left out on
 * write. PolygonInfoGroup carries lists of these.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PolygonInfo extends JceStruct implements Cloneable {
  public int color;
  public int borderColor;
  public float borderWidth;
  public ArrayList<Point> points;
  public int polygonId;
  public int borderLineId;
  public int displayLevel;
  public int priority;
  public int minScaleLevel;
  public int maxScaleLevel;
  public ArrayList<Integer> pattern;
  public String textureName;
  public int textureSpacing;
  public ArrayList<HoleInfo> holes;
  public ArrayList<Integer> collisions;
  public ArrayList<Integer> holeBorderIds;
  /**
   * Static templates shared by all instances; readFrom passes them so the reader learns each
   * list's element type, and no real data is ever put in them here.
   */
  static ArrayList<Point> cache_points = new ArrayList();

  static ArrayList<Integer> cache_pattern = new ArrayList();

  static ArrayList<HoleInfo> cache_holes = new ArrayList();

  static ArrayList<Integer> cache_collisions = new ArrayList();

  static ArrayList<Integer> cache_holeBorderIds = new ArrayList();

  // Each cache list holds one sample element that tells the reader the element type.
  static {
    cache_points.add(new Point());
    // Integer lists use 0 as the sample, since only its type matters to the reader.
    cache_pattern.add(0);
    cache_holes.add(new HoleInfo());
    cache_collisions.add(0);
    cache_holeBorderIds.add(0);
  }

  /**
   * These defaults matter beyond construction: readFrom passes each primitive field's current
   * value as the fallback, so a tag missing from the stream leaves these values in place.
   */
  public PolygonInfo()
  {
    this.color = 0;

    this.borderColor = 0;

    this.borderWidth = 0.0F;

    this.points = null;

    this.polygonId = 0;

    this.borderLineId = 0;

    // Example: reading a stream with no tag 6 into a new PolygonInfo keeps displayLevel at 2, not
    // 0.
    this.displayLevel = 2;

    this.priority = 0;

    this.minScaleLevel = 0;

    // The default scale range runs from 0 to 30, and nothing here checks that minScaleLevel stays
    // at or below maxScaleLevel.
    this.maxScaleLevel = 30;

    this.pattern = null;

    this.textureName = "";

    this.textureSpacing = 0;

    this.holes = null;

    this.collisions = null;

    this.holeBorderIds = null;
  }

  /**
   * Stores the given lists by reference, so later changes the caller makes to them show through
   * this object.
   */
  public PolygonInfo(int color, int borderColor, float borderWidth, ArrayList<Point> points, int polygonId, int borderLineId, int displayLevel, int priority, int minScaleLevel, int maxScaleLevel, ArrayList<Integer> pattern, String textureName, int textureSpacing, ArrayList<HoleInfo> holes, ArrayList<Integer> collisions, ArrayList<Integer> holeBorderIds)
  {
    this.color = color;

    this.borderColor = borderColor;

    this.borderWidth = borderWidth;

    this.points = points;

    this.polygonId = polygonId;

    this.borderLineId = borderLineId;

    this.displayLevel = displayLevel;

    this.priority = priority;

    this.minScaleLevel = minScaleLevel;

    this.maxScaleLevel = maxScaleLevel;

    this.pattern = pattern;

    this.textureName = textureName;

    this.textureSpacing = textureSpacing;

    this.holes = holes;

    this.collisions = collisions;

    this.holeBorderIds = holeBorderIds;
  }

  public final int getColor() {
    return this.color;
  }

  public final void setColor(int color) {
    this.color = color;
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

  public final ArrayList<Point> getPoints() {
    return this.points;
  }

  public final void setPoints(ArrayList<Point> points) {
    this.points = points;
  }

  public final int getPolygonId() {
    return this.polygonId;
  }

  public final void setPolygonId(int polygonId) {
    this.polygonId = polygonId;
  }

  public final int getBorderLineId() {
    return this.borderLineId;
  }

  public final void setBorderLineId(int borderLineId) {
    this.borderLineId = borderLineId;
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

  public final int getMinScaleLevel() {
    return this.minScaleLevel;
  }

  public final void setMinScaleLevel(int minScaleLevel) {
    this.minScaleLevel = minScaleLevel;
  }

  public final int getMaxScaleLevel() {
    return this.maxScaleLevel;
  }

  public final void setMaxScaleLevel(int maxScaleLevel) {
    this.maxScaleLevel = maxScaleLevel;
  }

  public final ArrayList<Integer> getPattern() {
    return this.pattern;
  }

  public final void setPattern(ArrayList<Integer> pattern) {
    this.pattern = pattern;
  }

  public final String getTextureName() {
    return this.textureName;
  }

  public final void setTextureName(String textureName) {
    this.textureName = textureName;
  }

  public final int getTextureSpacing() {
    return this.textureSpacing;
  }

  public final void setTextureSpacing(int textureSpacing) {
    this.textureSpacing = textureSpacing;
  }

  public final ArrayList<HoleInfo> getHoles() {
    return this.holes;
  }

  public final void setHoles(ArrayList<HoleInfo> holes) {
    this.holes = holes;
  }

  public final ArrayList<Integer> getCollisions() {
    return this.collisions;
  }

  public final void setCollisions(ArrayList<Integer> collisions) {
    this.collisions = collisions;
  }

  public final ArrayList<Integer> getHoleBorderIds() {
    return this.holeBorderIds;
  }

  public final void setHoleBorderIds(ArrayList<Integer> holeBorderIds) {
    this.holeBorderIds = holeBorderIds;
  }

  /**
   * Compares all sixteen fields with JceUtil.equals, lists included, so two structs match only
   * when every field matches.
   */
  public final boolean equals(Object o) {
    if (!(o instanceof PolygonInfo))
      return false;

    PolygonInfo t = (PolygonInfo)o;
    return (JceUtil.equals(this.color, t.color)) && 
      (JceUtil.equals(this.borderColor, t.borderColor)) && 
      (JceUtil.equals(this.borderWidth, t.borderWidth)) && 
      (JceUtil.equals(this.points, t.points)) && 
      (JceUtil.equals(this.polygonId, t.polygonId)) && 
      (JceUtil.equals(this.borderLineId, t.borderLineId)) && 
      (JceUtil.equals(this.displayLevel, t.displayLevel)) && 
      (JceUtil.equals(this.priority, t.priority)) && 
      (JceUtil.equals(this.minScaleLevel, t.minScaleLevel)) && 
      (JceUtil.equals(this.maxScaleLevel, t.maxScaleLevel)) && 
      (JceUtil.equals(this.pattern, t.pattern)) && 
      (JceUtil.equals(this.textureName, t.textureName)) && 
      (JceUtil.equals(this.textureSpacing, t.textureSpacing)) && 
      (JceUtil.equals(this.holes, t.holes)) && 
      (JceUtil.equals(this.collisions, t.collisions)) && 
      (JceUtil.equals(this.holeBorderIds, t.holeBorderIds));
  }

  /**
   * Returns 0 for every instance after printing the stack trace of an exception it creates and
   * catches; this stays consistent with equals but puts all instances in one hash bucket.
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
   * Returns null only if super.clone throws CloneNotSupportedException, which the catch swallows.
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

  /**
   * Primitive fields are always written. Only the reference fields (points, pattern, textureName,
   * holes, collisions, holeBorderIds) are guarded against null, and a skipped one simply has no
   * tag in the output.
   */
  public final void writeTo(JceOutputStream _os)
  {
    _os.write(this.color, 0);

    _os.write(this.borderColor, 1);

    _os.write(this.borderWidth, 2);

    if (null != this.points) {
      _os.write(this.points, 3);
    }

    _os.write(this.polygonId, 4);

    _os.write(this.borderLineId, 5);

    _os.write(this.displayLevel, 6);

    _os.write(this.priority, 7);

    _os.write(this.minScaleLevel, 8);

    _os.write(this.maxScaleLevel, 9);

    if (null != this.pattern) {
      _os.write(this.pattern, 10);
    }

    // textureName defaults to an empty string, so it is written unless a caller has set it to
    // null.
    if (null != this.textureName) {
      _os.write(this.textureName, 11);
    }

    _os.write(this.textureSpacing, 12);

    if (null != this.holes) {
      _os.write(this.holes, 13);
    }

    if (null != this.collisions) {
      _os.write(this.collisions, 14);
    }

    if (null != this.holeBorderIds)
      _os.write(this.holeBorderIds, 15);
  }

  /**
   * Every read passes false for the required flag, so messages that lack some tags still decode;
   * the tag numbers here must match writeTo exactly or values land in the wrong fields.
   */
  public final void readFrom(JceInputStream _is)
  {
    this.color = _is.read(this.color, 0, false);

    this.borderColor = _is.read(this.borderColor, 1, false);

    this.borderWidth = _is.read(this.borderWidth, 2, false);

    // The cast holds because cache_points carries a Point sample, which makes the reader build a
    // list of Point.
    this.points = ((ArrayList)_is.read(cache_points, 3, false));

    this.polygonId = _is.read(this.polygonId, 4, false);

    this.borderLineId = _is.read(this.borderLineId, 5, false);

    this.displayLevel = _is.read(this.displayLevel, 6, false);

    this.priority = _is.read(this.priority, 7, false);

    this.minScaleLevel = _is.read(this.minScaleLevel, 8, false);

    this.maxScaleLevel = _is.read(this.maxScaleLevel, 9, false);

    this.pattern = ((ArrayList)_is.read(cache_pattern, 10, false));

    // Its result replaces textureName outright; unlike the primitive reads, no current value is
    // passed as a fallback.
    this.textureName = _is.readString(11, false);

    this.textureSpacing = _is.read(this.textureSpacing, 12, false);

    this.holes = ((ArrayList)_is.read(cache_holes, 13, false));

    this.collisions = ((ArrayList)_is.read(cache_collisions, 14, false));

    this.holeBorderIds = ((ArrayList)_is.read(cache_holeBorderIds, 15, false));
  }

  /**
   * Writes each field with its name as a label, in tag order, into the given builder at the given
   * indent level.
   */
  public final void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.color, "color");
    _ds.display(this.borderColor, "borderColor");
    _ds.display(this.borderWidth, "borderWidth");
    _ds.display(this.points, "points");
    _ds.display(this.polygonId, "polygonId");
    _ds.display(this.borderLineId, "borderLineId");
    _ds.display(this.displayLevel, "displayLevel");
    _ds.display(this.priority, "priority");
    _ds.display(this.minScaleLevel, "minScaleLevel");
    _ds.display(this.maxScaleLevel, "maxScaleLevel");
    _ds.display(this.pattern, "pattern");
    _ds.display(this.textureName, "textureName");
    _ds.display(this.textureSpacing, "textureSpacing");
    _ds.display(this.holes, "holes");
    _ds.display(this.collisions, "collisions");
    _ds.display(this.holeBorderIds, "holeBorderIds");
  }

  /**
   * Writes the values without labels. Every call but the last passes true, which asks for a
   * separator after the value, so the final holeBorderIds call passes false.
   */
  public final void displaySimple(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(this.color, true);
    _ds.displaySimple(this.borderColor, true);
    _ds.displaySimple(this.borderWidth, true);
    _ds.displaySimple(this.points, true);
    _ds.displaySimple(this.polygonId, true);
    _ds.displaySimple(this.borderLineId, true);
    _ds.displaySimple(this.displayLevel, true);
    _ds.displaySimple(this.priority, true);
    _ds.displaySimple(this.minScaleLevel, true);
    _ds.displaySimple(this.maxScaleLevel, true);
    _ds.displaySimple(this.pattern, true);
    _ds.displaySimple(this.textureName, true);
    _ds.displaySimple(this.textureSpacing, true);
    _ds.displaySimple(this.holes, true);
    _ds.displaySimple(this.collisions, true);
    _ds.displaySimple(this.holeBorderIds, false);
  }

  /**
   * Returns the short name with its module prefix, while fullClassName returns the Java package
   * path.
   */
  public final String className()
  {
    return "tx_mapsdk.PolygonInfo";
  }

  public final String fullClassName() {
    return "com.tencent.mapsdk.jce.tx_mapsdk.PolygonInfo";
  }
}
