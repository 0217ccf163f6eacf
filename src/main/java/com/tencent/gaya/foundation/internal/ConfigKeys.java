/*
 * Builds config lookup keys by joining type, group and id with hyphens: ("a", "g", "c") gives
 * "a-g-c".
 */
package com.tencent.gaya.foundation.internal;

public class ConfigKeys {

    public static String keyOf(DiffConfigResponse.DiffConfigItem item) {
        return joinKey(item.dcType, item.groupId, item.cfgId);
    }

    public static String joinKey(String dcType, String groupId, String cfgId) {
        return dcType + "-" + groupId + "-" + cfgId;
    }

}
