/*
 * Holds logger settings in a KVMap.KeyValues that starts with logging, console and file cache
 * disabled and level 3; each fluent setter writes its attribute into the same map and returns this
 * for chaining.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.framework.tools.KVMap;

public class LoggerOptionsImpl implements Logger.Options {

    public final KVMap.KeyValues values;

    public LoggerOptionsImpl() {
        this.values = new KVMap.KeyValues();
        values.addValue(Logger.Options.Attribute.ENABLE, boolean.class, false);
        values.addValue(Logger.Options.Attribute.LEVEL, int.class, 3);
        values.addValue(Logger.Options.Attribute.CONSOLE_ENABLE, boolean.class, false);
        values.addValue(Logger.Options.Attribute.CACHE_ENABLE, boolean.class, false);
    }

    @Override
    public KVMap.KeyValues data() {
        return values;
    }

    @Override
    public Logger.Options cache2file(boolean enable, String path, String... whiteTags) {
        values.addValue(Attribute.CACHE_ENABLE, boolean.class, enable);
        values.addValue(Attribute.CACHE_DIRNAME, String.class, path);
        // An empty whiteTags leaves any earlier CACHE_TAGS in place, and the path is stored even
        // when enable is false.
        if (whiteTags.length != 0) {
            values.addValue(Attribute.CACHE_TAGS, String[].class, whiteTags);
        }
        return this;
    }

    @Override
    public Logger.Options console(boolean enable) {
        values.addValue(Attribute.CONSOLE_ENABLE, boolean.class, enable);
        return this;
    }

    @Override
    public Logger.Options debuggable(boolean enable) {
        values.addValue(Attribute.ENABLE, boolean.class, enable);
        return  this;
    }

    @Override
    public Logger.Options headInfo(String head) {
        values.addValue(Attribute.HEAD_INFO, String.class, head);
        return this;
    }

    @Override
    public Logger.Options logCallback(LogCallback listener) {
        return this;
    }

    @Override
    public Logger.Options blackTags(String... tags) {
        values.addValue(Attribute.BLACK_TAGS, String[].class, tags);
        return this;
    }

    @Override
    public Logger.Options whiteTags(int level, String... tags) {
        // Level and white tags are always written together; e.g. whiteTags(5) with no tags sets
        // level 5 and stores an empty tag array.
        values.addValue(Attribute.LEVEL, int.class, level);
        values.addValue(Attribute.WHITE_TAGS, String[].class, tags);
        return this;
    }

}
