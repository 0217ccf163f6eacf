/*
 * Bundles an engine code with two 64-bit values, engineAddress and engineHandle, into a Jce struct
 * with tags 0 to 2. Unlike the other structs here, readFrom marks all three tags as required, so a
 * stream missing any of them makes decoding fail instead of leaving defaults in place. There are
 * no reference fields, so writeTo writes every tag unconditionally, which always satisfies that
 * requirement.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// class to store Map Engine Context
final public class MapEngineContext extends JceStruct implements Cloneable
{

    public int engineCode = 0;
    /**
     * Both values are longs, so a full 64-bit value passes through tags 1 and 2 unchanged.
     */
    public long engineAddress = 0L;
    public long engineHandle = 0L;
    
    public MapEngineContext ()
    {
    }
    
    public MapEngineContext (int engineCode, long engineAddress, long engineHandle)
    {
        this.engineCode = engineCode;
        this.engineAddress = engineAddress;
        this.engineHandle = engineHandle;
    }
    
    public void setEngineCode(int engineCode)
    {
        this.engineCode = engineCode;
    }
    
    public int getEngineCode()
    {
        return this.engineCode;
    }
    
    public void setEngineAddress(long engineAddress)
    {
        this.engineAddress = engineAddress;
    }
    
    public long getEngineAddress()
    {
        return this.engineAddress;
    }
    
    public void setEngineHandle(long engineHandle)
    {
        this.engineHandle = engineHandle;
    }
    
    public long getEngineHandle()
    {
        return this.engineHandle;
    }
    
    

    

    /**
     * Returns true only when the code, the address and the handle all match.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof MapEngineContext))
        {
            return false;
        }
        MapEngineContext displayer = (MapEngineContext) o;
        return (JceUtil.equals(this.engineCode, displayer.engineCode) && JceUtil.equals(this.engineAddress, displayer.engineAddress) && JceUtil.equals(this.engineHandle, displayer.engineHandle));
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
     * All fields are primitives, so the shallow copy from Object.clone is fully independent of the
     * original.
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
     * Always writes all three tags, which matches readFrom requiring every one of them.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.engineCode, 0);
        _os.write(this.engineAddress, 1);
        _os.write(this.engineHandle, 2);
    }
    
    public void readFrom(JceInputStream _is)
    {
        // isRequire is true for each tag: a stream lacking tag 0, 1 or 2 makes JceInputStream
        // throw rather than keep the current value.
        this.engineCode = _is.read(this.engineCode, 0, true);
        this.engineAddress = _is.read(this.engineAddress, 1, true);
        this.engineHandle = _is.read(this.engineHandle, 2, true);
    }
    
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.engineCode, "engineCode");
        _ds.display(this.engineAddress, "engineAddress");
        _ds.display(this.engineHandle, "engineHandle");
    }
    
    /**
     * Only engineHandle, the last value, passes false, so the line ends without a separator.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.engineCode, true);
        _ds.displaySimple(this.engineAddress, true);
        _ds.displaySimple(this.engineHandle, false);
    }

    
    public String className()
    {
        return "tx_mapsdk.MapEngineContext";
    }

    
    public String fullClassName()
    {
        return "com.tencent.mapsdk.jce.tx_mapsdk.MapEngineContext";
    }
}
