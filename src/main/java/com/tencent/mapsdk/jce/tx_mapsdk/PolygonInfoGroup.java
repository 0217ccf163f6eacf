/*
 * Wraps a list of PolygonInfo so a batch of polygons travels as one Jce struct under tag 0.
 * writeTo leaves the tag out when the list is null, and readFrom treats it as optional, using
 * cache_polygonInfos as the element template. equals and display delegate to the contained
 * structs.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PolygonInfoGroup extends JceStruct implements Cloneable {
  public ArrayList<PolygonInfo> polygonInfos;
  static ArrayList<PolygonInfo> cache_polygonInfos = new ArrayList();

  // The cache list holds one sample element that tells the reader the element type.
  static {
    cache_polygonInfos.add(new PolygonInfo());
  }

  public PolygonInfoGroup()
  {
    this.polygonInfos = null;
  }

  /**
   * Keeps the caller's list by reference, so no copy is made.
   */
  public PolygonInfoGroup(ArrayList<PolygonInfo> polygonInfos) {
    this.polygonInfos = polygonInfos;
  }

  public final ArrayList<PolygonInfo> getPolygonInfos() {
    return this.polygonInfos;
  }

  public final void setPolygonInfos(ArrayList<PolygonInfo> polygonInfos) {
    this.polygonInfos = polygonInfos;
  }

  public final boolean equals(Object o) {
    if (!(o instanceof PolygonInfoGroup))
      return false;

    PolygonInfoGroup t = (PolygonInfoGroup)o;
    return JceUtil.equals(this.polygonInfos, t.polygonInfos);
  }

  /**
   * Always returns 0, after printing the stack trace of an exception caught right here.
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
    // Null only when super.clone throws CloneNotSupportedException.
    return o;
  }

  public final void writeTo(JceOutputStream _os)
  {
    if (null != this.polygonInfos)
      _os.write(this.polygonInfos, 0);
  }

  public final void readFrom(JceInputStream _is)
  {
    // The template's single PolygonInfo tells the reader to decode each element as a PolygonInfo,
    // so each element is filled by that class's own readFrom.
    this.polygonInfos = ((ArrayList)_is.read(cache_polygonInfos, 0, false));
  }

  public final void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.polygonInfos, "polygonInfos");
  }

  public final void displaySimple(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    // Passes false because polygonInfos is the only value, so no separator follows it.
    _ds.displaySimple(this.polygonInfos, false);
  }

  public final String className()
  {
    return "tx_mapsdk.PolygonInfoGroup";
  }

  public final String fullClassName() {
    return "com.tencent.mapsdk.jce.tx_mapsdk.PolygonInfoGroup";
  }
}
