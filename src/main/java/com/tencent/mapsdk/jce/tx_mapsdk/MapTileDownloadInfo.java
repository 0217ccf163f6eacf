/*
 * Holds one tile download request as a Jce struct: its url, priority, the tile's x, y and z, a
 * data source and a tile tag. writeTo and readFrom walk the same fields in the same fixed tag
 * order, 0 to 6. display and displaySimple print those fields in that order for logging. Each
 * value is identified on the wire by its numeric tag and not by its field name, so any peer must
 * use the same numbering.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MapTileDownloadInfo extends JceStruct implements Cloneable {

	/**
	 * 下载的url
	 */
	public String url = "";
	/**
	 * 下载的优先级
	 */
	public int priority = 0;

	/**
	 * 瓦片的x
	 */
	public int x = 0;
	/**
	 * 瓦片的y
	 */
	public int y = 0;
	/**
	 * 瓦片的z
	 */
	public int z = 0;
	/**
	 * 数据源
	 */
	public int datasource = 0;
	/**
	 * 瓦片的属性信息
	 */
	public int tileTag = 0;

	/**
	 * Every field keeps its initializer here. readFrom later passes these values back in as
	 * fallbacks for tags that are absent.
	 */
	public MapTileDownloadInfo() {

	}

	/**
	 * Stores each argument as given, with no checks. A null url is accepted here, and writeTo then
	 * simply leaves tag 0 out.
	 */
	public MapTileDownloadInfo(String url, int priority, int x, int y, int z, int datasource, int tileTag) {
		this.url = url;
		this.priority = priority;
		this.x = x;
		this.y = y;
		this.z = z;
		this.datasource = datasource;
		this.tileTag = tileTag;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getZ() {
		return z;
	}

	public final void setZ(int z) {
		this.z = z;
	}

	public final int getDatasource() {
		return datasource;
	}

	public final void setDatasource(int datasource) {
		this.datasource = datasource;
	}

	public final int getTileTag() {
		return tileTag;
	}

	public final void setTileTag(int tileTag) {
		this.tileTag = tileTag;
	}

	public final boolean equals(Object o) {
		if (!(o instanceof MapTileDownloadInfo)) {
			return false;
		}
		MapTileDownloadInfo t = (MapTileDownloadInfo) o;
		return (JceUtil.equals(this.url, t.url)) && (JceUtil.equals(this.priority, t.priority))
				&& (JceUtil.equals(this.x, t.x)) && (JceUtil.equals(this.y, t.y)) && (JceUtil.equals(this.z, t.z))
				&& (JceUtil.equals(this.datasource, t.datasource)) && (JceUtil.equals(this.tileTag, t.tileTag));
	}

	public final int hashCode() {
		int result = 0;
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Object.clone makes a shallow copy, so the copy and the original share the same url String.
	 * The empty catch leaves the result null only if cloning were refused.
	 */
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	/**
	 * A null url is skipped, so tag 0 is simply missing from the output. The int fields are always
	 * written, even when they are zero.
	 */
	public final void writeTo(JceOutputStream _os) {
		if (this.url != null) {
			_os.write(this.url, 0);

		}
		_os.write(this.priority, 1);
		_os.write(this.x, 2);
		_os.write(this.y, 3);
		_os.write(this.z, 4);
		_os.write(this.datasource, 5);
		_os.write(this.tileTag, 6);
	}

	/**
	 * Every int read passes the field's current value with required set to false, so a missing tag
	 * leaves that field unchanged. For example, a new object reading a stream that has no tag 1
	 * keeps priority at 0.
	 */
	public final void readFrom(JceInputStream _is) {
		this.url = _is.readString(0, false);
		this.priority = _is.read(this.priority, 1, false);
		this.x = _is.read(this.x, 2, false);
		this.y = _is.read(this.y, 3, false);
		this.z = _is.read(this.z, 4, false);
		this.datasource = _is.read(this.datasource, 5, false);
		this.tileTag = _is.read(this.tileTag, 6, false);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.url, "url");
		_ds.display(this.priority, "priority");
		_ds.display(this.x, "x");
		_ds.display(this.y, "y");
		_ds.display(this.z, "z");
		_ds.display(this.datasource, "datasource");
		_ds.display(this.tileTag, "tileTag");
	}

	/**
	 * Each value except the last passes true, which asks for a separator after it. tileTag passes
	 * false so the line ends without a trailing separator.
	 */
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.url, true);
		_ds.displaySimple(this.priority, true);
		_ds.displaySimple(this.x, true);
		_ds.displaySimple(this.y, true);
		_ds.displaySimple(this.z, true);
		_ds.displaySimple(this.datasource, true);
		_ds.displaySimple(this.tileTag, false);
	}

	public final String className() {
		return "tx_mapsdk.MapTileDownloadInfo";
	}

	public final String fullClassName() {
		return "com.tencent.mapsdk.jce.tx_mapsdk.MapTileDownloadInfo";
	}

}
