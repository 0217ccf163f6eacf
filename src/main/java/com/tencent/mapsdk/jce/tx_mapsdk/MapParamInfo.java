/*
 * Captures map view parameters as a Jce struct with tags 0 to 5: a double scale, an integer scale
 * level, a camera origin Point, a style code, rotation and skew. writeTo emits them in tag order
 * and omits tag 2 when cameraOrigin is null. readFrom reads all six tags as optional, and
 * cache_cameraOrigin tells the stream to decode tag 2 as a Point. Nothing here ties scale and
 * scaleLevel together, so callers keep them consistent themselves.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// class to store map params
final public class MapParamInfo extends JceStruct implements Cloneable
{

    /**
     * Shared template only, passed to readFrom so the stream knows that tag 2 is a Point struct.
     */
    static Point cache_cameraOrigin;
    
    static 
    {
        // init
        cache_cameraOrigin = new Point();
    }
    /**
     * Field types pick the JceOutputStream.write form used for each tag: scale goes out as a
     * double, while rotate and skew go out as floats. Change a type only together with every
     * reader of that tag.
     */
    public double scale = 0D;
    public int scaleLevel = 0;
    /**
     * Null by default; while it is null, tag 2 is missing from the written stream.
     */
    public Point cameraOrigin = null;
    public int mapStyle = 0;
    public float rotate = 0F;
    public float skew = 0F;
    
    public MapParamInfo ()
    {
    }
    
    /**
     * cameraOrigin is stored by reference, so the caller's Point and this object share it.
     */
    public MapParamInfo (double scale, int scaleLevel, Point cameraOrigin, int mapStyle, float rotate, float skew)
    {
        this.scale = scale;
        this.scaleLevel = scaleLevel;
        this.cameraOrigin = cameraOrigin;
        this.mapStyle = mapStyle;
        this.rotate = rotate;
        this.skew = skew;
    }
    
    public void setScale(double scale)
    {
        this.scale = scale;
    }
    
    public double getScale()
    {
        return this.scale;
    }
    
    public void setScaleLevel(int scaleLevel)
    {
        this.scaleLevel = scaleLevel;
    }
    
    public int getScaleLevel()
    {
        return this.scaleLevel;
    }
    
    public void setCameraOrigin(Point cameraOrigin)
    {
        this.cameraOrigin = cameraOrigin;
    }
    
    public Point getCameraOrigin()
    {
        return this.cameraOrigin;
    }
    
    public void setMapStyle(int mapStyle)
    {
        this.mapStyle = mapStyle;
    }
    
    public int getMapStyle()
    {
        return this.mapStyle;
    }
    
    public void setRotate(float rotate)
    {
        this.rotate = rotate;
    }
    
    public float getRotate()
    {
        return this.rotate;
    }
    
    public void setSkew(float skew)
    {
        this.skew = skew;
    }
    
    public float getSkew()
    {
        return this.skew;
    }
    
    

    

    /**
     * Compares all six fields; cameraOrigin equality depends on Point's own equals.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof MapParamInfo))
        {
            return false;
        }
        MapParamInfo displayer = (MapParamInfo) o;
        return (JceUtil.equals(this.scale, displayer.scale) && JceUtil.equals(this.scaleLevel, displayer.scaleLevel) && JceUtil.equals(this.cameraOrigin, displayer.cameraOrigin) && JceUtil.equals(this.mapStyle, displayer.mapStyle) && JceUtil.equals(this.rotate, displayer.rotate) && JceUtil.equals(this.skew, displayer.skew));
    }
    
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Shallow copy: the clone and the original share the same cameraOrigin Point.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        return o;
    }
    
    /**
     * Writes tags 0 to 5 in order; only cameraOrigin can be skipped, because it is the sole
     * reference field.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.scale, 0);
        _os.write(this.scaleLevel, 1);
        if (null != this.cameraOrigin)
        {
            _os.write(this.cameraOrigin, 2);
        }
        _os.write(this.mapStyle, 3);
        _os.write(this.rotate, 4);
        _os.write(this.skew, 5);
    }
    
    public void readFrom(JceInputStream _is)
    {
        // A missing tag leaves that primitive at its current value. For example, decoding a stream
        // that holds only tags 0 and 1 into a fresh object leaves mapStyle, rotate and skew at 0.
        this.scale = _is.read(this.scale, 0, false);
        this.scaleLevel = _is.read(this.scaleLevel, 1, false);
        this.cameraOrigin = (Point) _is.read(cache_cameraOrigin, 2, false);
        this.mapStyle = _is.read(this.mapStyle, 3, false);
        this.rotate = _is.read(this.rotate, 4, false);
        this.skew = _is.read(this.skew, 5, false);
    }
    
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.scale, "scale");
        _ds.display(this.scaleLevel, "scaleLevel");
        _ds.display(this.cameraOrigin, "cameraOrigin");
        _ds.display(this.mapStyle, "mapStyle");
        _ds.display(this.rotate, "rotate");
        _ds.display(this.skew, "skew");
    }
    
    /**
     * Only skew, the last value, passes false, so the line has no trailing separator.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.scale, true);
        _ds.displaySimple(this.scaleLevel, true);
        _ds.displaySimple(this.cameraOrigin, true);
        _ds.displaySimple(this.mapStyle, true);
        _ds.displaySimple(this.rotate, true);
        _ds.displaySimple(this.skew, false);
    }

    
    /**
     * Returns the short name with the tx_mapsdk module prefix; fullClassName below gives the Java
     * package-qualified form.
     */
    public String className()
    {
        return "tx_mapsdk.MapParamInfo";
    }

    
    public String fullClassName()
    {
        return "com.tencent.mapsdk.jce.tx_mapsdk.MapParamInfo";
    }
}
