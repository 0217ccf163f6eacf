/*
 * Carries the erase setting for a route line as a three-tag Jce struct: a flag, an optional
 * insertion Point and that point's index. writeTo emits tags 0 to 2, and readFrom decodes the same
 * tags, with the static cache_insertPoint telling the reader to build a Point for tag 1. equals
 * compares all three fields, and clone shares the Point with the original.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// class to store lineErase style info
final public class LineEraseStyle extends JceStruct implements Cloneable
{

    /**
     * Shared template only; readFrom passes it so the stream knows that tag 1 holds a Point
     * struct.
     */
    static Point cache_insertPoint;
    
    static 
    {
        // init
        cache_insertPoint = new Point();
    }
    public boolean isEraseRoute = false;
    /**
     * Null by default; while it is null, writeTo omits tag 1, and only the flag and the index are
     * written.
     */
    public Point insertPoint = null;
    public int insertPointIndex = 0;
    
    public LineEraseStyle ()
    {
    }
    
    /**
     * insertPoint is stored by reference, so the caller's Point and this object share it.
     */
    public LineEraseStyle (boolean isEraseRoute, Point insertPoint, int insertPointIndex)
    {
        this.isEraseRoute = isEraseRoute;
        this.insertPoint = insertPoint;
        this.insertPointIndex = insertPointIndex;
    }
    
    public void setIsEraseRoute(boolean isEraseRoute)
    {
        this.isEraseRoute = isEraseRoute;
    }
    
    public boolean getIsEraseRoute()
    {
        return this.isEraseRoute;
    }
    
    public void setInsertPoint(Point insertPoint)
    {
        this.insertPoint = insertPoint;
    }
    
    public Point getInsertPoint()
    {
        return this.insertPoint;
    }
    
    public void setInsertPointIndex(int insertPointIndex)
    {
        this.insertPointIndex = insertPointIndex;
    }
    
    public int getInsertPointIndex()
    {
        return this.insertPointIndex;
    }
    
    

    

    /**
     * Compares field by field; equality of insertPoint depends on Point's own equals.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof LineEraseStyle))
        {
            return false;
        }
        LineEraseStyle displayer = (LineEraseStyle) o;
        return (JceUtil.equals(this.isEraseRoute, displayer.isEraseRoute) && JceUtil.equals(this.insertPoint, displayer.insertPoint) && JceUtil.equals(this.insertPointIndex, displayer.insertPointIndex));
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
     * Shallow copy, so the clone and the original share the same insertPoint object.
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
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.isEraseRoute, 0);
        if (null != this.insertPoint)
        {
            _os.write(this.insertPoint, 1);
        }
        _os.write(this.insertPointIndex, 2);
    }
    
    /**
     * All three tags are optional. A missing tag 0 or tag 2 leaves the current isEraseRoute or
     * insertPointIndex unchanged.
     */
    public void readFrom(JceInputStream _is)
    {
        this.isEraseRoute = _is.read(this.isEraseRoute, 0, false);
        this.insertPoint = (Point) _is.read(cache_insertPoint, 1, false);
        this.insertPointIndex = _is.read(this.insertPointIndex, 2, false);
    }
    
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.isEraseRoute, "isEraseRoute");
        _ds.display(this.insertPoint, "insertPoint");
        _ds.display(this.insertPointIndex, "insertPointIndex");
    }
    
    /**
     * Only the last value passes false, so no separator follows insertPointIndex.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.isEraseRoute, true);
        _ds.displaySimple(this.insertPoint, true);
        _ds.displaySimple(this.insertPointIndex, false);
    }

    
    public String className()
    {
        return "tx_mapsdk.LineEraseStyle";
    }

    
    public String fullClassName()
    {
        return "com.tencent.mapsdk.jce.tx_mapsdk.LineEraseStyle";
    }
}
