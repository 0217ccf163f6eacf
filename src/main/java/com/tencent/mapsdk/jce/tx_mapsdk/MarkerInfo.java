/*
 * Describes one map marker as a Jce struct. It holds the icon, the position, anchor, rotation,
 * alpha and scale, collision and avoidance flags, the display level and priority, and the
 * scale-level range and icon size. It can also hold a nested SubMarkerInfo and a list of collision
 * integers. writeTo emits tags 0 to 22 in declaration order and readFrom reads them back in that
 * order. The two static cache objects act as type prototypes so the stream knows which struct and
 * which list element type to build. Because readFrom falls back to the current field values, the
 * non-zero initializers also act as defaults when decoding.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MarkerInfo extends JceStruct implements Cloneable {

	/**
	 * type starts at 1 rather than 0. A new marker decoded from a stream that has no tag 0
	 * therefore reports type 1.
	 */
	public int type = 1;
	public String iconName = "";
	/**
	 * Latitude and longitude are doubles and are written as such at tags 2 and 3, while the
	 * anchor, angle, alpha and scale values below are floats.
	 */
	public double latitude = 0.0;
	public double longitude = 0.0;
	public float anchorX = 0.0F;
	public float anchorY = 0.0F;
	public float angle = 0.0F;
	/**
	 * alpha and both scales start at 0.0 here. They stay 0.0 after a decode unless the stream
	 * carries tags 7 to 9.
	 */
	public float alpha = 0.0F;
	public float scaleX = 0.0F;
	public float scaleY = 0.0F;
	public boolean avoidAnnotation = false;
	/**
	 * interactive starts as true. forceLoad and visibility, declared below, also start true, and
	 * maxScaleLevel starts at 30 while minScaleLevel starts at 0. A decode missing those tags
	 * keeps the values, so it yields an interactive, visible marker with a scale-level range of 0
	 * to 30.
	 */
	public boolean interactive = true;
	public int displayLevel = 0;
	public int priority = 0;
	/**
	 * 是否强制加载
	 */
	public boolean forceLoad = true;

	/**
	 * 最小显示层级
	 */
	public int minScaleLevel = 0;
	/**
	 * 最大显示层级
	 */
	public int maxScaleLevel = 30;
	/**
	 * 可见性
	 */
	public boolean visibility = true;
	/**
	 * 是否避让地图上的其他标记
	 */

	public boolean avoidOtherMarker = false;

	/**
	 * 标记宽度
	 */
	public int iconWidth = 0;
	/**
	 * 标记高度
	 */
	public int iconHeight = 0;

	/**
	 * 子标点信息
	 */
	public SubMarkerInfo subMarkerInfo = null;

	/**
	 * 标点碰撞设置
	 */
	public ArrayList<Integer> collisions = null;

	public MarkerInfo() {

	}

	/**
	 * Arguments arrive in tag order, 0 to 22, and are stored without validation. The minScaleLevel
	 * to maxScaleLevel order is not checked, and subMarkerInfo and the collisions list are kept by
	 * reference.
	 */
	public MarkerInfo(int type, String iconName, double latitude, double longitude, float anchorX, float anchorY,
			float angle, float alpha, float scaleX, float scaleY, boolean avoidAnnotation, boolean interactive,
			int displayLevel, int priority, boolean forceLoad, int minScaleLevel, int maxScaleLevel,
			boolean visibility, boolean avoidOtherMarker, int iconWidth, int iconHeight, SubMarkerInfo subMarkerInfo,
			ArrayList<Integer> collisions) {
		this.type = type;
		this.iconName = iconName;
		this.latitude = latitude;
		this.longitude = longitude;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.angle = angle;
		this.alpha = alpha;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.avoidAnnotation = avoidAnnotation;
		this.interactive = interactive;
		this.displayLevel = displayLevel;
		this.priority = priority;
		this.forceLoad = forceLoad;
		this.minScaleLevel = minScaleLevel;
		this.maxScaleLevel = maxScaleLevel;
		this.visibility = visibility;
		this.avoidOtherMarker = avoidOtherMarker;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
		this.subMarkerInfo = subMarkerInfo;
		this.collisions = collisions;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getIconName() {
		return iconName;
	}

	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final float getAnchorX() {
		return anchorX;
	}

	public final void setAnchorX(float anchorX) {
		this.anchorX = anchorX;
	}

	public final float getAnchorY() {
		return anchorY;
	}

	public final void setAnchorY(float anchorY) {
		this.anchorY = anchorY;
	}

	public final float getAngle() {
		return angle;
	}

	public final void setAngle(float angle) {
		this.angle = angle;
	}

	public final float getAlpha() {
		return alpha;
	}

	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public final float getScaleX() {
		return scaleX;
	}

	public final void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public final float getScaleY() {
		return scaleY;
	}

	public final void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public final boolean getAvoidAnnotation() {
		return avoidAnnotation;
	}

	public final void setAvoidAnnotation(boolean avoidAnnotation) {
		this.avoidAnnotation = avoidAnnotation;
	}

	public final boolean getInteractive() {
		return interactive;
	}

	public final void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public final int getDisplayLevel() {
		return displayLevel;
	}

	public final void setDisplayLevel(int displayLevel) {
		this.displayLevel = displayLevel;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final boolean getForceLoad() {
		return forceLoad;
	}

	public final void setForceLoad(boolean forceLoad) {
		this.forceLoad = forceLoad;
	}

	public final int getMinScaleLevel() {
		return minScaleLevel;
	}

	public final void setMinScaleLevel(int minScaleLevel) {
		this.minScaleLevel = minScaleLevel;
	}

	public final int getMaxScaleLevel() {
		return maxScaleLevel;
	}

	public final void setMaxScaleLevel(int maxScaleLevel) {
		this.maxScaleLevel = maxScaleLevel;
	}

	public final boolean getVisibility() {
		return visibility;
	}

	public final void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public final boolean getAvoidOtherMarker() {
		return avoidOtherMarker;
	}

	public final void setAvoidOtherMarker(boolean avoidOtherMarker) {
		this.avoidOtherMarker = avoidOtherMarker;
	}

	public final int getIconWidth() {
		return iconWidth;
	}

	public final void setIconWidth(int iconWidth) {
		this.iconWidth = iconWidth;
	}

	public final int getIconHeight() {
		return iconHeight;
	}

	public final void setIconHeight(int iconHeight) {
		this.iconHeight = iconHeight;
	}

	public final SubMarkerInfo getSubMarkerInfo() {
		return subMarkerInfo;
	}

	public final void setSubMarkerInfo(SubMarkerInfo subMarkerInfo) {
		this.subMarkerInfo = subMarkerInfo;
	}

	public final ArrayList<Integer> getCollisions() {
		return collisions;
	}

	/**
	 * The list is stored by reference, so later edits the caller makes to it show up in what
	 * writeTo emits.
	 */
	public final void setCollisions(ArrayList<Integer> collisions) {
		this.collisions = collisions;
	}

	/**
	 * The comparison covers all 23 fields, including the nested subMarkerInfo and the collisions
	 * list, which are both compared through JceUtil.
	 */
	public final boolean equals(Object o) {
		if (!(o instanceof MarkerInfo)) {
			return false;
		}
		MarkerInfo t = (MarkerInfo) o;
		return (JceUtil.equals(this.type, t.type)) && (JceUtil.equals(this.iconName, t.iconName))
				&& (JceUtil.equals(this.latitude, t.latitude)) && (JceUtil.equals(this.longitude, t.longitude))
				&& (JceUtil.equals(this.anchorX, t.anchorX)) && (JceUtil.equals(this.anchorY, t.anchorY))
				&& (JceUtil.equals(this.angle, t.angle)) && (JceUtil.equals(this.alpha, t.alpha))
				&& (JceUtil.equals(this.scaleX, t.scaleX)) && (JceUtil.equals(this.scaleY, t.scaleY))
				&& (JceUtil.equals(this.avoidAnnotation, t.avoidAnnotation))
				&& (JceUtil.equals(this.interactive, t.interactive))
				&& (JceUtil.equals(this.displayLevel, t.displayLevel)) && (JceUtil.equals(this.priority, t.priority))
				&& (JceUtil.equals(this.forceLoad, t.forceLoad)) && (JceUtil.equals(this.minScaleLevel, t.minScaleLevel))
				&& (JceUtil.equals(this.maxScaleLevel, t.maxScaleLevel))
				&& (JceUtil.equals(this.visibility, t.visibility))
				&& (JceUtil.equals(this.avoidOtherMarker, t.avoidOtherMarker))
				&& (JceUtil.equals(this.iconWidth, t.iconWidth)) && (JceUtil.equals(this.iconHeight, t.iconHeight))
				&& (JceUtil.equals(this.subMarkerInfo, t.subMarkerInfo))
				&& (JceUtil.equals(this.collisions, t.collisions));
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
	 * The copy is shallow, so the clone shares subMarkerInfo and the collisions list with the
	 * original. Adding to the copy's list also changes the original's list.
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
	 * Primitive fields are always written, so false flags and zero sizes still appear on the wire.
	 * iconName, subMarkerInfo and collisions are the only fields that are left out when null.
	 */
	public final void writeTo(JceOutputStream _os) {
		_os.write(this.type, 0);
		if (this.iconName != null) {
			_os.write(this.iconName, 1);

		}
		_os.write(this.latitude, 2);
		_os.write(this.longitude, 3);
		_os.write(this.anchorX, 4);
		_os.write(this.anchorY, 5);
		_os.write(this.angle, 6);
		_os.write(this.alpha, 7);
		_os.write(this.scaleX, 8);
		_os.write(this.scaleY, 9);
		_os.write(this.avoidAnnotation, 10);
		_os.write(this.interactive, 11);
		_os.write(this.displayLevel, 12);
		_os.write(this.priority, 13);
		_os.write(this.forceLoad, 14);
		_os.write(this.minScaleLevel, 15);
		_os.write(this.maxScaleLevel, 16);
		_os.write(this.visibility, 17);
		_os.write(this.avoidOtherMarker, 18);
		_os.write(this.iconWidth, 19);
		_os.write(this.iconHeight, 20);
		// The nested struct is written as a whole under tag 21, which delegates its encoding to
		// SubMarkerInfo.
		if (this.subMarkerInfo != null) {
			_os.write(this.subMarkerInfo, 21);

		}

		if (this.collisions != null) {
			_os.write(this.collisions, 22);

		}
	}

	/**
	 * Each read passes the current field value as its fallback, with required set to false. For
	 * example, on a new marker a stream with tags 0 to 15 only leaves maxScaleLevel at 30,
	 * visibility true and both icon sizes at 0.
	 */
	public final void readFrom(JceInputStream _is) {
		this.type = _is.read(this.type, 0, false);
		// The icon name is read as a string from tag 1, with no fallback value passed in.
		this.iconName = _is.readString(1, false);
		this.latitude = _is.read(this.latitude, 2, false);
		this.longitude = _is.read(this.longitude, 3, false);
		this.anchorX = _is.read(this.anchorX, 4, false);
		this.anchorY = _is.read(this.anchorY, 5, false);
		this.angle = _is.read(this.angle, 6, false);
		this.alpha = _is.read(this.alpha, 7, false);
		this.scaleX = _is.read(this.scaleX, 8, false);
		this.scaleY = _is.read(this.scaleY, 9, false);
		this.avoidAnnotation = _is.read(this.avoidAnnotation, 10, false);
		this.interactive = _is.read(this.interactive, 11, false);
		this.displayLevel = _is.read(this.displayLevel, 12, false);
		this.priority = _is.read(this.priority, 13, false);
		this.forceLoad = _is.read(this.forceLoad, 14, false);
		this.minScaleLevel = _is.read(this.minScaleLevel, 15, false);
		this.maxScaleLevel = _is.read(this.maxScaleLevel, 16, false);
		this.visibility = _is.read(this.visibility, 17, false);
		this.avoidOtherMarker = _is.read(this.avoidOtherMarker, 18, false);
		this.iconWidth = _is.read(this.iconWidth, 19, false);
		this.iconHeight = _is.read(this.iconHeight, 20, false);
		// cache_subMarkerInfo only tells the stream which struct class to build for tag 21, and
		// the result is cast back to SubMarkerInfo.
		this.subMarkerInfo = ((SubMarkerInfo) _is.read(cache_subMarkerInfo, 21, false));
		// The raw ArrayList cast is unchecked. Its element type comes from the single Integer in
		// cache_collisions, so tag 22 is decoded as a list of integers.
		this.collisions = ((ArrayList) _is.read(cache_collisions, 22, false));
	}

	/**
	 * Each field is printed with its name, in the same order as its tag.
	 */
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.type, "type");
		_ds.display(this.iconName, "iconName");
		_ds.display(this.latitude, "latitude");
		_ds.display(this.longitude, "longitude");
		_ds.display(this.anchorX, "anchorX");
		_ds.display(this.anchorY, "anchorY");
		_ds.display(this.angle, "angle");
		_ds.display(this.alpha, "alpha");
		_ds.display(this.scaleX, "scaleX");
		_ds.display(this.scaleY, "scaleY");
		_ds.display(this.avoidAnnotation, "avoidAnnotation");
		_ds.display(this.interactive, "interactive");
		_ds.display(this.displayLevel, "displayLevel");
		_ds.display(this.priority, "priority");
		_ds.display(this.forceLoad, "forceLoad");
		_ds.display(this.minScaleLevel, "minScaleLevel");
		_ds.display(this.maxScaleLevel, "maxScaleLevel");
		_ds.display(this.visibility, "visibility");
		_ds.display(this.avoidOtherMarker, "avoidOtherMarker");
		_ds.display(this.iconWidth, "iconWidth");
		_ds.display(this.iconHeight, "iconHeight");
		_ds.display(this.subMarkerInfo, "subMarkerInfo");
		_ds.display(this.collisions, "collisions");
	}

	/**
	 * Only the last value, collisions, passes false, so the separator appears between values and
	 * not after the final one.
	 */
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.type, true);
		_ds.displaySimple(this.iconName, true);
		_ds.displaySimple(this.latitude, true);
		_ds.displaySimple(this.longitude, true);
		_ds.displaySimple(this.anchorX, true);
		_ds.displaySimple(this.anchorY, true);
		_ds.displaySimple(this.angle, true);
		_ds.displaySimple(this.alpha, true);
		_ds.displaySimple(this.scaleX, true);
		_ds.displaySimple(this.scaleY, true);
		_ds.displaySimple(this.avoidAnnotation, true);
		_ds.displaySimple(this.interactive, true);
		_ds.displaySimple(this.displayLevel, true);
		_ds.displaySimple(this.priority, true);
		_ds.displaySimple(this.forceLoad, true);
		_ds.displaySimple(this.minScaleLevel, true);
		_ds.displaySimple(this.maxScaleLevel, true);
		_ds.displaySimple(this.visibility, true);
		_ds.displaySimple(this.avoidOtherMarker, true);
		_ds.displaySimple(this.iconWidth, true);
		_ds.displaySimple(this.iconHeight, true);
		_ds.displaySimple(this.subMarkerInfo, true);
		_ds.displaySimple(this.collisions, false);
	}

	/**
	 * A single shared instance used only as the decode prototype for tag 21. Every marker's
	 * readFrom passes this same object.
	 */
	static SubMarkerInfo cache_subMarkerInfo = new SubMarkerInfo();

	static ArrayList<Integer> cache_collisions = new ArrayList<Integer>();
	static {
		// The list's single element 0 exists only to mark Integer as the element type for
		// decoding. An empty list would give the stream no element to take the type from.
		cache_collisions.add(Integer.valueOf(0));
	}

	/**
	 * Returns the short module-qualified name, while fullClassName below returns the full package
	 * path.
	 */
	public final String className() {
		return "tx_mapsdk.MarkerInfo";
	}

	public final String fullClassName() {
		return "com.tencent.mapsdk.jce.tx_mapsdk.MarkerInfo";
	}

}
