/*
 * Carries a named point of interest, a name plus a MapCoordinate, as a Jce struct that is written
 * to and read back from a Jce stream by numbered tags. writeTo and readFrom must use the same
 * tags: 0 for name and 1 for latlng. Both treat each field as optional, so a null field is simply
 * left out on write. display and displaySimple render the same two fields as text, and equals
 * compares them pairwise.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PoiInfo extends JceStruct implements Cloneable {
  public String name;
  public MapCoordinate latlng;
  /**
   * Shared by every readFrom call as the template that tells the reader which struct type tag 1
   * holds.
   */
  static MapCoordinate cache_latlng = new MapCoordinate();

  public PoiInfo() {
    this.name = "";

    this.latlng = null;
  }

  public PoiInfo(String name, MapCoordinate latlng) {
    this.name = name;

    this.latlng = latlng;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final MapCoordinate getLatlng() {
    return this.latlng;
  }

  public final void setLatlng(MapCoordinate latlng) {
    this.latlng = latlng;
  }

  /**
   * Equality holds only when both name and latlng match under JceUtil.equals.
   */
  public final boolean equals(Object o) {
    if (!(o instanceof PoiInfo))
      return false;

    PoiInfo t = (PoiInfo)o;
    return (JceUtil.equals(this.name, t.name)) && 
      (JceUtil.equals(this.latlng, t.latlng));
  }

  /**
   * Always returns 0, after printing the stack trace of an exception it throws and catches itself,
   * so every instance hashes alike and equal objects still share a hash.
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
    return o;
  }

  public final void writeTo(JceOutputStream _os)
  {
    if (null != this.name) {
      _os.write(this.name, 0);
    }

    if (null != this.latlng)
      _os.write(this.latlng, 1);
  }

  public final void readFrom(JceInputStream _is)
  {
    this.name = _is.readString(0, false);

    // Unlike a primitive read, this replaces latlng with whatever the reader returns for tag 1 and
    // passes no current value as a fallback.
    this.latlng = ((MapCoordinate)_is.read(cache_latlng, 1, false));
  }

  public final void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.name, "name");
    _ds.display(this.latlng, "latlng");
  }

  public final void displaySimple(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(this.name, true);
    _ds.displaySimple(this.latlng, false);
  }

  public final String className()
  {
    return "tx_mapsdk.PoiInfo";
  }

  public final String fullClassName() {
    return "com.tencent.mapsdk.jce.tx_mapsdk.PoiInfo";
  }
}
