/*
 * Holds the drawing style of a line body (sections, fill and border colours, patterns, width,
 * visibility and ordering values) as a Jce struct that can be written to and read from a Jce byte
 * stream. writeTo emits each field under a fixed numeric tag from 0 to 11, and readFrom decodes
 * the same tags, so the two methods must keep tag numbers and field types in step. The static
 * cache_ lists give readFrom the element type of each list field. display and displaySimple render
 * the same twelve fields, in the same order, as text. Instances are plain mutable holders: setters
 * store references as given, and nothing checks that sectionCount matches the size of sections.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

// class to store lineBody style info
final public class LineBodyStyle extends JceStruct implements Cloneable
{

    /**
     * Type templates handed to JceInputStream.read in readFrom; they are shared by every instance
     * and filled once in the static block below.
     */
    static ArrayList<RouteSection> cache_sections;
    static ArrayList<Integer> cache_rgbaColors;
    static ArrayList<Integer> cache_rgbaBorderColors;
    static ArrayList<Integer> cache_patterns;
    
    /**
     * Each template list holds exactly one element because Jce decodes a list by using its first
     * element as the pattern for every decoded entry, so the reader needs that sample element to
     * know what to build.
     */
    static 
    {
        // init
        cache_sections = new ArrayList<RouteSection>();
        
        // add
        RouteSection routeTmp = new RouteSection();
        cache_sections.add(routeTmp);
        
        // init
        cache_rgbaColors = new ArrayList<Integer>();
        
        // add
        cache_rgbaColors.add(0);
        
        // init
        cache_rgbaBorderColors = new ArrayList<Integer>();
        
        // add
        cache_rgbaBorderColors.add(0);
        
        // init
        cache_patterns = new ArrayList<Integer>();
        
        // add
        cache_patterns.add(0);
    }
    /**
     * Reference fields start as null and are then left out by writeTo, while primitives are always
     * written; a default instance therefore sends isVisible and drawCap as true and every number
     * as 0.
     */
    public ArrayList<RouteSection> sections = null;
    /**
     * Kept separately from sections; no method here keeps it equal to the list length.
     */
    public int sectionCount = 0;
    public float spacing = 0F;
    public boolean isVisible = true;
    public float alpha = 0F;
    public ArrayList<Integer> rgbaColors = null;
    public ArrayList<Integer> rgbaBorderColors = null;
    public ArrayList<Integer> patterns = null;
    public boolean drawCap = true;
    public float borderWidth = 0F;
    public int priority = 0;
    public int displayLevel = 0;
    
    public LineBodyStyle ()
    {
    }
    
    /**
     * Stores every argument by reference, lists included, so later changes to a caller's list show
     * up in this object.
     */
    public LineBodyStyle (ArrayList<RouteSection> sections, int sectionCount, float spacing, boolean isVisible, float alpha, ArrayList<Integer> rgbaColors, ArrayList<Integer> rgbaBorderColors, ArrayList<Integer> patterns, boolean drawCap, float borderWidth, int priority, int displayLevel)
    {
        this.sections = sections;
        this.sectionCount = sectionCount;
        this.spacing = spacing;
        this.isVisible = isVisible;
        this.alpha = alpha;
        this.rgbaColors = rgbaColors;
        this.rgbaBorderColors = rgbaBorderColors;
        this.patterns = patterns;
        this.drawCap = drawCap;
        this.borderWidth = borderWidth;
        this.priority = priority;
        this.displayLevel = displayLevel;
    }
    
    public void setSections(ArrayList<RouteSection> sections)
    {
        this.sections = sections;
    }
    
    public ArrayList<RouteSection> getSections()
    {
        return this.sections;
    }
    
    public void setSectionCount(int sectionCount)
    {
        this.sectionCount = sectionCount;
    }
    
    public int getSectionCount()
    {
        return this.sectionCount;
    }
    
    public void setSpacing(float spacing)
    {
        this.spacing = spacing;
    }
    
    public float getSpacing()
    {
        return this.spacing;
    }
    
    public void setIsVisible(boolean isVisible)
    {
        this.isVisible = isVisible;
    }
    
    public boolean getIsVisible()
    {
        return this.isVisible;
    }
    
    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }
    
    public float getAlpha()
    {
        return this.alpha;
    }
    
    public void setRgbaColors(ArrayList<Integer> rgbaColors)
    {
        this.rgbaColors = rgbaColors;
    }
    
    public ArrayList<Integer> getRgbaColors()
    {
        return this.rgbaColors;
    }
    
    public void setRgbaBorderColors(ArrayList<Integer> rgbaBorderColors)
    {
        this.rgbaBorderColors = rgbaBorderColors;
    }
    
    public ArrayList<Integer> getRgbaBorderColors()
    {
        return this.rgbaBorderColors;
    }
    
    public void setPatterns(ArrayList<Integer> patterns)
    {
        this.patterns = patterns;
    }
    
    public ArrayList<Integer> getPatterns()
    {
        return this.patterns;
    }
    
    public void setDrawCap(boolean drawCap)
    {
        this.drawCap = drawCap;
    }
    
    public boolean getDrawCap()
    {
        return this.drawCap;
    }
    
    public void setBorderWidth(float borderWidth)
    {
        this.borderWidth = borderWidth;
    }
    
    public float getBorderWidth()
    {
        return this.borderWidth;
    }
    
    public void setPriority(int priority)
    {
        this.priority = priority;
    }
    
    public int getPriority()
    {
        return this.priority;
    }
    
    public void setDisplayLevel(int displayLevel)
    {
        this.displayLevel = displayLevel;
    }
    
    public int getDisplayLevel()
    {
        return this.displayLevel;
    }
    
    

    

    /**
     * Compares all twelve fields through JceUtil.equals; the lists are compared with their own
     * equals, so each element must match in order, which relies on RouteSection's own equals.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof LineBodyStyle))
        {
            return false;
        }
        LineBodyStyle displayer = (LineBodyStyle) o;
        return (JceUtil.equals(this.sections, displayer.sections) && JceUtil.equals(this.sectionCount, displayer.sectionCount) && JceUtil.equals(this.spacing, displayer.spacing) && JceUtil.equals(this.isVisible, displayer.isVisible) && JceUtil.equals(this.alpha, displayer.alpha) && JceUtil.equals(this.rgbaColors, displayer.rgbaColors) && JceUtil.equals(this.rgbaBorderColors, displayer.rgbaBorderColors) && JceUtil.equals(this.patterns, displayer.patterns) && JceUtil.equals(this.drawCap, displayer.drawCap) && JceUtil.equals(this.borderWidth, displayer.borderWidth) && JceUtil.equals(this.priority, displayer.priority) && JceUtil.equals(this.displayLevel, displayer.displayLevel));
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
     * Object.clone makes a shallow copy: the sections, colour and pattern lists are shared with
     * the original, so changing one copy's list also changes the other's.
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
     * Writes fields in tag order from 0 to 11. A null list is skipped entirely, so the stream
     * simply lacks that tag rather than holding an empty list.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (null != this.sections)
        {
            _os.write(this.sections, 0);
        }
        _os.write(this.sectionCount, 1);
        _os.write(this.spacing, 2);
        _os.write(this.isVisible, 3);
        _os.write(this.alpha, 4);
        if (null != this.rgbaColors)
        {
            _os.write(this.rgbaColors, 5);
        }
        if (null != this.rgbaBorderColors)
        {
            _os.write(this.rgbaBorderColors, 6);
        }
        if (null != this.patterns)
        {
            _os.write(this.patterns, 7);
        }
        _os.write(this.drawCap, 8);
        _os.write(this.borderWidth, 9);
        _os.write(this.priority, 10);
        _os.write(this.displayLevel, 11);
    }
    
    public void readFrom(JceInputStream _is)
    {
        // Every read is optional (false). For a primitive whose tag is missing, the value passed
        // in comes back unchanged, so defaults such as isVisible = true survive a stream that
        // omits tag 3.
        this.sections = (ArrayList<RouteSection>) _is.read(cache_sections, 0, false);
        this.sectionCount = _is.read(this.sectionCount, 1, false);
        this.spacing = _is.read(this.spacing, 2, false);
        this.isVisible = _is.read(this.isVisible, 3, false);
        this.alpha = _is.read(this.alpha, 4, false);
        // The cache_ templates tell the stream to decode tags 5 to 7 as lists of Integer.
        this.rgbaColors = (ArrayList<Integer>) _is.read(cache_rgbaColors, 5, false);
        this.rgbaBorderColors = (ArrayList<Integer>) _is.read(cache_rgbaBorderColors, 6, false);
        this.patterns = (ArrayList<Integer>) _is.read(cache_patterns, 7, false);
        this.drawCap = _is.read(this.drawCap, 8, false);
        this.borderWidth = _is.read(this.borderWidth, 9, false);
        this.priority = _is.read(this.priority, 10, false);
        this.displayLevel = _is.read(this.displayLevel, 11, false);
    }
    
    /**
     * Appends each field with its name through JceDisplayer, indented by _level, in the same order
     * as the tags.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sections, "sections");
        _ds.display(this.sectionCount, "sectionCount");
        _ds.display(this.spacing, "spacing");
        _ds.display(this.isVisible, "isVisible");
        _ds.display(this.alpha, "alpha");
        _ds.display(this.rgbaColors, "rgbaColors");
        _ds.display(this.rgbaBorderColors, "rgbaBorderColors");
        _ds.display(this.patterns, "patterns");
        _ds.display(this.drawCap, "drawCap");
        _ds.display(this.borderWidth, "borderWidth");
        _ds.display(this.priority, "priority");
        _ds.display(this.displayLevel, "displayLevel");
    }
    
    /**
     * Compact form without field names. The true flag after each value adds a separator, and only
     * the last field, displayLevel, passes false, so the line has no trailing separator.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sections, true);
        _ds.displaySimple(this.sectionCount, true);
        _ds.displaySimple(this.spacing, true);
        _ds.displaySimple(this.isVisible, true);
        _ds.displaySimple(this.alpha, true);
        _ds.displaySimple(this.rgbaColors, true);
        _ds.displaySimple(this.rgbaBorderColors, true);
        _ds.displaySimple(this.patterns, true);
        _ds.displaySimple(this.drawCap, true);
        _ds.displaySimple(this.borderWidth, true);
        _ds.displaySimple(this.priority, true);
        _ds.displaySimple(this.displayLevel, false);
    }

    
    /**
     * Returns the short name with the tx_mapsdk module prefix; fullClassName below gives the Java
     * package-qualified form.
     */
    public String className()
    {
        return "tx_mapsdk.LineBodyStyle";
    }

    
    public String fullClassName()
    {
        return "com.tencent.mapsdk.jce.tx_mapsdk.LineBodyStyle";
    }
}
