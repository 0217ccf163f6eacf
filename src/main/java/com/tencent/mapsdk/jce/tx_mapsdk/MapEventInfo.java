/*
 * Describes one map event as a Jce struct: an integer type plus three generic parameter slots (an
 * int, a String and a byte array) under tags 0 to 3. writeTo skips the String and the byte array
 * when they are null. readFrom reads every tag as optional and uses cache_paramBytes only as a
 * template, so the stream decodes tag 3 as bytes. Which slot carries meaning depends on type, and
 * nothing here checks that.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// class to store map event info
final public class MapEventInfo extends JceStruct implements Cloneable
{

    /**
     * One-byte sample array; its type selects the byte[] form of JceInputStream.read in readFrom.
     */
    static byte[] cache_paramBytes;
    
    static 
    {
        // init
        cache_paramBytes = (new byte[]
        {
            0
        });
    }
    public int type = 0;
    public int paramInt = 0;
    /**
     * Starts as an empty string, so a default instance still writes tag 2; setting it to null
     * drops tag 2 from the output.
     */
    public String paramStr = "";
    /**
     * Null by default, so tag 3 is absent from the output unless bytes are set.
     */
    public byte[] paramBytes = null;
    
    public MapEventInfo ()
    {
    }
    
    public MapEventInfo (int type, int paramInt, String paramStr, byte[] paramBytes)
    {
        this.type = type;
        this.paramInt = paramInt;
        this.paramStr = paramStr;
        this.paramBytes = paramBytes;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
    
    public int getType()
    {
        return this.type;
    }
    
    public void setParamInt(int paramInt)
    {
        this.paramInt = paramInt;
    }
    
    public int getParamInt()
    {
        return this.paramInt;
    }
    
    public void setParamStr(String paramStr)
    {
        this.paramStr = paramStr;
    }
    
    public String getParamStr()
    {
        return this.paramStr;
    }
    
    public void setParamBytes(byte[] paramBytes)
    {
        this.paramBytes = paramBytes;
    }
    
    public byte[] getParamBytes()
    {
        return this.paramBytes;
    }
    
    

    

    public boolean equals(Object o)
    {
        if (!(o instanceof MapEventInfo))
        {
            return false;
        }
        MapEventInfo displayer = (MapEventInfo) o;
        // All four fields must match through JceUtil.equals for two events to be equal.
        return (JceUtil.equals(this.type, displayer.type) && JceUtil.equals(this.paramInt, displayer.paramInt) && JceUtil.equals(this.paramStr, displayer.paramStr) && JceUtil.equals(this.paramBytes, displayer.paramBytes));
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
     * Shallow copy: the clone and the original share the paramBytes array, so writing into it
     * changes both.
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
        _os.write(this.type, 0);
        _os.write(this.paramInt, 1);
        if (null != this.paramStr)
        {
            _os.write(this.paramStr, 2);
        }
        if (null != this.paramBytes)
        {
            _os.write(this.paramBytes, 3);
        }
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.type = _is.read(this.type, 0, false);
        this.paramInt = _is.read(this.paramInt, 1, false);
        // Unlike the other reads, this one does not pass the current value in, so the result for
        // tag 2 comes only from readString.
        this.paramStr = _is.readString(2, false);
        this.paramBytes = _is.read(cache_paramBytes, 3, false);
    }
    
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.type, "type");
        _ds.display(this.paramInt, "paramInt");
        _ds.display(this.paramStr, "paramStr");
        _ds.display(this.paramBytes, "paramBytes");
    }
    
    /**
     * Only paramBytes, the last value, passes false, so no separator follows it.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.paramInt, true);
        _ds.displaySimple(this.paramStr, true);
        _ds.displaySimple(this.paramBytes, false);
    }

    
    public String className()
    {
        return "tx_mapsdk.MapEventInfo";
    }

    
    public String fullClassName()
    {
        return "com.tencent.mapsdk.jce.tx_mapsdk.MapEventInfo";
    }
}
