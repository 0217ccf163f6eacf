/*
 * Carries a set of service endpoint addresses as a Jce struct, one optional string per tag from 0
 * to 8. The endpoints are driving route, traffic, location upload, walking route, action upload,
 * reflux, enlarged-map replacement, toll station and traffic light. Every field holds a built-in
 * default, so a config made with the no-argument constructor already names each endpoint. One
 * decoded with readFrom takes only what the stream carries. writeTo emits only the non-null
 * fields, and readFrom reads them back by the same tags.
 */
package com.tencent.opensdk.jce.tx_opensdk_protocol;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class JCUrlConfig extends JceStruct implements Cloneable {

    /**
     * These defaults apply only to instances made with the no-argument constructor. The full
     * constructor and readFrom overwrite all nine fields.
     */
    public String drive_route_url = "https://sdkgw.map.qq.com/nav/route";
    public String drive_traffic_url = "https://sdkgw.map.qq.com/nav/traffic";
    public String upload_location_url = "https://sdkgw.map.qq.com/nav/trackupload";
    public String walk_route_url = "https://sdkgw.map.qq.com/nav/walk";
    public String action_url = "https://sdkgw.map.qq.com/nav/actionupload";
    /**
     * reflux_url and replaced_enlarged_map_url hold a bare host with no path, unlike the other
     * seven defaults.
     */
    public String reflux_url = "https://newsso.map.qq.com";
    public String replaced_enlarged_map_url = "https://mvectors.map.qq.com";
    public String toll_station_url = "https://sdkgw.map.qq.com/nav/etctoll";
    public String traffic_light_url = "https://sdkgw.map.qq.com/nav/traffic/light_sync";

    public JCUrlConfig() {
    }

    /**
     * Assigns all nine addresses as given, with no null check. Passing null for one drops that tag
     * from later writeTo output.
     */
    public JCUrlConfig(String drive_route_url, String drive_traffic_url, String upload_location_url, String walk_route_url, String action_url, String reflux_url, String replaced_enlarged_map_url, String toll_station_url, String traffic_light_url) {
        this.drive_route_url = drive_route_url;
        this.drive_traffic_url = drive_traffic_url;
        this.upload_location_url = upload_location_url;
        this.walk_route_url = walk_route_url;
        this.action_url = action_url;
        this.reflux_url = reflux_url;
        this.replaced_enlarged_map_url = replaced_enlarged_map_url;
        this.toll_station_url = toll_station_url;
        this.traffic_light_url = traffic_light_url;
    }

    /**
     * The getters and setters below read and write the public fields directly and do no
     * validation. A setter may store null, which writeTo then skips.
     */
    public final String getDrive_route_url() {
        return drive_route_url;
    }

    public final void setDrive_route_url(String drive_route_url) {
        this.drive_route_url = drive_route_url;
    }

    public final String getDrive_traffic_url() {
        return drive_traffic_url;
    }

    public final void setDrive_traffic_url(String drive_traffic_url) {
        this.drive_traffic_url = drive_traffic_url;
    }

    public final String getUpload_location_url() {
        return upload_location_url;
    }

    public final void setUpload_location_url(String upload_location_url) {
        this.upload_location_url = upload_location_url;
    }

    public final String getWalk_route_url() {
        return walk_route_url;
    }

    public final void setWalk_route_url(String walk_route_url) {
        this.walk_route_url = walk_route_url;
    }

    public final String getAction_url() {
        return action_url;
    }

    public final void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public final String getReflux_url() {
        return reflux_url;
    }

    public final void setReflux_url(String reflux_url) {
        this.reflux_url = reflux_url;
    }

    public final String getReplaced_enlarged_map_url() {
        return replaced_enlarged_map_url;
    }

    public final void setReplaced_enlarged_map_url(String replaced_enlarged_map_url) {
        this.replaced_enlarged_map_url = replaced_enlarged_map_url;
    }

    public final String getToll_station_url() {
        return toll_station_url;
    }

    public final void setToll_station_url(String toll_station_url) {
        this.toll_station_url = toll_station_url;
    }

    public final String getTraffic_light_url() {
        return traffic_light_url;
    }

    public final void setTraffic_light_url(String traffic_light_url) {
        this.traffic_light_url = traffic_light_url;
    }

    /**
     * Equal only when all nine addresses match pairwise through JceUtil.equals, checked in field
     * order and stopping at the first mismatch. A null argument is never equal.
     */
    public final boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        JCUrlConfig other = (JCUrlConfig) obj;
        return (com.qq.taf.jce.JceUtil.equals(this.drive_route_url, other.drive_route_url))
                && (com.qq.taf.jce.JceUtil.equals(this.drive_traffic_url, other.drive_traffic_url))
                && (com.qq.taf.jce.JceUtil.equals(this.upload_location_url, other.upload_location_url))
                && (com.qq.taf.jce.JceUtil.equals(this.walk_route_url, other.walk_route_url))
                && (com.qq.taf.jce.JceUtil.equals(this.action_url, other.action_url))
                && (com.qq.taf.jce.JceUtil.equals(this.reflux_url, other.reflux_url))
                && (com.qq.taf.jce.JceUtil.equals(this.replaced_enlarged_map_url, other.replaced_enlarged_map_url))
                && (com.qq.taf.jce.JceUtil.equals(this.toll_station_url, other.toll_station_url))
                && (com.qq.taf.jce.JceUtil.equals(this.traffic_light_url, other.traffic_light_url));
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Each address is written only when non-null, under a fixed tag from 0 to 8 that must match
     * readFrom. A null field leaves a gap in the tag sequence, which the reader tolerates because
     * every tag is optional there.
     */
    public final void writeTo(JceOutputStream _os) {
        if (null != this.drive_route_url) {
            _os.write(this.drive_route_url, 0);
        }
        if (null != this.drive_traffic_url) {
            _os.write(this.drive_traffic_url, 1);
        }
        if (null != this.upload_location_url) {
            _os.write(this.upload_location_url, 2);
        }
        if (null != this.walk_route_url) {
            _os.write(this.walk_route_url, 3);
        }
        if (null != this.action_url) {
            _os.write(this.action_url, 4);
        }
        if (null != this.reflux_url) {
            _os.write(this.reflux_url, 5);
        }
        if (null != this.replaced_enlarged_map_url) {
            _os.write(this.replaced_enlarged_map_url, 6);
        }
        if (null != this.toll_station_url) {
            _os.write(this.toll_station_url, 7);
        }
        if (null != this.traffic_light_url) {
            _os.write(this.traffic_light_url, 8);
        }
    }

    /**
     * Reads every tag as optional with no fallback, so any tag missing from the stream sets its
     * field to null and the built-in default is lost. Example: a stream carrying only tags 0 and 8
     * leaves drive_route_url and traffic_light_url set and the other seven null. A later writeTo
     * on that instance then writes only tags 0 and 8.
     */
    public final void readFrom(JceInputStream _is) {
        this.drive_route_url = _is.readString(0, false);
        this.drive_traffic_url = _is.readString(1, false);
        this.upload_location_url = _is.readString(2, false);
        this.walk_route_url = _is.readString(3, false);
        this.action_url = _is.readString(4, false);
        this.reflux_url = _is.readString(5, false);
        this.replaced_enlarged_map_url = _is.readString(6, false);
        this.toll_station_url = _is.readString(7, false);
        this.traffic_light_url = _is.readString(8, false);
    }

    /**
     * Labels each address with its field name at indent _level, in the same order as the tags.
     */
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.drive_route_url, "drive_route_url");
        _ds.display(this.drive_traffic_url, "drive_traffic_url");
        _ds.display(this.upload_location_url, "upload_location_url");
        _ds.display(this.walk_route_url, "walk_route_url");
        _ds.display(this.action_url, "action_url");
        _ds.display(this.reflux_url, "reflux_url");
        _ds.display(this.replaced_enlarged_map_url, "replaced_enlarged_map_url");
        _ds.display(this.toll_station_url, "toll_station_url");
        _ds.display(this.traffic_light_url, "traffic_light_url");
    }

    /**
     * Prints the bare values. It passes true for the separator on the first eight and false on
     * traffic_light_url, so nothing trails the last value.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.drive_route_url, true);
        _ds.displaySimple(this.drive_traffic_url, true);
        _ds.displaySimple(this.upload_location_url, true);
        _ds.displaySimple(this.walk_route_url, true);
        _ds.displaySimple(this.action_url, true);
        _ds.displaySimple(this.reflux_url, true);
        _ds.displaySimple(this.replaced_enlarged_map_url, true);
        _ds.displaySimple(this.toll_station_url, true);
        _ds.displaySimple(this.traffic_light_url, false);
    }

    /**
     * Returns the name with only the protocol prefix; fullClassName below returns the full Java
     * class name.
     */
    public final String className() {
        return "tx_opensdk_protocol.JCUrlConfig";
    }

    public final String fullClassName() {
        return "com.tencent.opensdk.jce.tx_opensdk_protocol.JCUrlConfig";
    }

}
