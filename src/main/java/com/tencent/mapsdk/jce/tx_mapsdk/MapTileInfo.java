/*
 * Carries one tile's payload as a Jce struct: its url, the raw bytes, the tile's x, y and z, and
 * the id of the overlay it belongs to. writeTo and readFrom use tags 0 to 5 in field order, and
 * the display methods print the same sequence. Decoding the byte array depends on the static
 * cache_data prototype, which is passed into the stream read.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MapTileInfo extends JceStruct implements Cloneable {

	/**
	 * 数据的url
	 */
	public String url = "";
	/**
	 * 数据的二进制流数据
	 */
	public byte[] data = null;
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
	 * 瓦片图层ID
	 */
	public int tileOverlayId = 0;

	public MapTileInfo() {

	}

	/**
	 * The data array reference is stored without a copy. Later changes the caller makes to that
	 * array are seen by this object and by anything that encodes it.
	 */
	public MapTileInfo(String url, byte[] data, int x, int y, int z, int tileOverlayId) {
		this.url = url;
		this.data = data;
		this.x = x;
		this.y = y;
		this.z = z;
		this.tileOverlayId = tileOverlayId;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final byte[] getData() {
		return data;
	}

	public final void setData(byte[] data) {
		this.data = data;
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

	public final int getTileOverlayId() {
		return tileOverlayId;
	}

	public final void setTileOverlayId(int tileOverlayId) {
		this.tileOverlayId = tileOverlayId;
	}

	public final boolean equals(Object o) {
		if (!(o instanceof MapTileInfo)) {
			return false;
		}
		MapTileInfo t = (MapTileInfo) o;
		return (JceUtil.equals(this.url, t.url)) && (JceUtil.equals(this.data, t.data))
				&& (JceUtil.equals(this.x, t.x)) && (JceUtil.equals(this.y, t.y)) && (JceUtil.equals(this.z, t.z))
				&& (JceUtil.equals(this.tileOverlayId, t.tileOverlayId));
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
	 * The copy is shallow, so the clone shares the same data array as the original. Writing into
	 * one array changes both objects.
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
	 * Both url and data are left out when null, so tags 0 and 1 may be absent. x, y, z and
	 * tileOverlayId are always written.
	 */
	public final void writeTo(JceOutputStream _os) {
		if (this.url != null) {
			_os.write(this.url, 0);

		}
		if (this.data != null) {
			_os.write(this.data, 1);

		}
		_os.write(this.x, 2);
		_os.write(this.y, 3);
		_os.write(this.z, 4);
		_os.write(this.tileOverlayId, 5);
	}

	public final void readFrom(JceInputStream _is) {
		this.url = _is.readString(0, false);
		// cache_data only tells the stream to decode a byte array at tag 1. The field receives
		// whatever array read returns, not the prototype itself.
		this.data = _is.read(cache_data, 1, false);
		this.x = _is.read(this.x, 2, false);
		this.y = _is.read(this.y, 3, false);
		this.z = _is.read(this.z, 4, false);
		this.tileOverlayId = _is.read(this.tileOverlayId, 5, false);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.url, "url");
		_ds.display(this.data, "data");
		_ds.display(this.x, "x");
		_ds.display(this.y, "y");
		_ds.display(this.z, "z");
		_ds.display(this.tileOverlayId, "tileOverlayId");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.url, true);
		_ds.displaySimple(this.data, true);
		_ds.displaySimple(this.x, true);
		_ds.displaySimple(this.y, true);
		_ds.displaySimple(this.z, true);
		_ds.displaySimple(this.tileOverlayId, false);
	}

	/**
	 * This one-element array is shared by every instance and serves only as the type prototype for
	 * readFrom. No code here writes to it after the static initializer sets its single byte.
	 */
	static byte[] cache_data = new byte[1];
	static {
		cache_data[0] = (byte) 0;
	}

	public final String className() {
		return "tx_mapsdk.MapTileInfo";
	}

	public final String fullClassName() {
		return "com.tencent.mapsdk.jce.tx_mapsdk.MapTileInfo";
	}

}
