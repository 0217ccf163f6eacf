/*
 * Declares a map interface with debug hooks and the option builders for its engine logger.
 * LoggerOptions.Builder and EngineLoggerOptions.Builder write each setting into a single Impl
 * options model, under keys made from their Attribute enums, and build returns that same model.
 * TencentDebugMap.Builder then copies a built logger model's data into a TencentMapOptions, so the
 * logger settings travel with the map options. The Companion classes and the static newMapOptions
 * are the entry points that create these builders.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import com.tencent.gaya.foundation.api.comps.models.IKVOptionsModel;
import com.tencent.gaya.foundation.api.comps.models.OptionsModel;
import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.framework.interfaces.IBuilder;
import com.tencent.gaya.framework.tools.KVMap;

import java.lang.ref.WeakReference;

public interface TencentDebugMap extends TencentMap {

    /**
     * Static entry point that delegates to Companion and returns a new Builder on each call.
     */
    public static TencentDebugMap.Builder newMapOptions() {
        return TencentDebugMap.Companion.newMapOptions();
    }

    void setEngineLogger(LoggerOptions loggerOptions);

    void develop(Bundle bundle);

    /**
     * Concrete options model behind both logger builders. It implements only LoggerOptions, so
     * even EngineLoggerOptions.Builder builds a LoggerOptions.
     */
    class Impl extends OptionsModel implements TencentDebugMap.LoggerOptions {}

    interface LoggerOptions extends IKVOptionsModel {

        class Builder implements IBuilder<LoggerOptions> {

            /**
             * The single model that every setter writes into. build returns this same instance, so
             * setters called after build still change what was returned.
             */
            Impl thisOptions;

            public Builder() {
                thisOptions = new Impl();
            }

            public Builder enable(boolean logOpen) {
                thisOptions.asBundle().set(Attribute.ENABLE, logOpen);
                return Builder.this;
            }

            /**
             * Clamps before storing: a size under 20 MB becomes 20, and a day count of 0 or less
             * becomes 1, so (5, 0) stores 20 and 1. EngineLoggerOptions.Builder does not override
             * this method, so chaining through it returns the base Builder type.
             */
            public Builder engineSizeTimeLimit(int engineSizeLimitMB, int engineTimeLimitDay) {
                if (engineSizeLimitMB < 20) {
                    engineSizeLimitMB = 20;
                }
                if (engineTimeLimitDay <= 0) {
                    engineTimeLimitDay = 1;
                }
                thisOptions.asBundle().set(Attribute.ENGINE_SIZE_LIMIT, engineSizeLimitMB);
                thisOptions.asBundle().set(Attribute.ENGINE_TIME_LIMIT, engineTimeLimitDay);
                return Builder.this;
            }

            public Builder toConsole(boolean printLogToConsole) {
                thisOptions.asBundle().set(Attribute.ENABLE_TO_CONSOLE, printLogToConsole);
                return Builder.this;
            }

            public Builder toFile(boolean printLogToFile) {
                thisOptions.asBundle().set(Attribute.ENABLE_TO_FILE, printLogToFile);
                return Builder.this;
            }

            public Builder level(Level logLevel) {
                thisOptions.asBundle().set(Attribute.LEVEL, logLevel);
                return Builder.this;
            }

            public Builder tags(String[] logTags) {
                thisOptions.asBundle().set(Attribute.TAGS, logTags);
                return Builder.this;
            }

            public Builder outHandler(Logger.Options.LogCallback outCallback) {
                // Only a WeakReference is stored, so the callback can be garbage-collected unless
                // the caller keeps its own strong reference to it.
                thisOptions.asBundle().setObj(Attribute.OUT_HANDLE_CLASS, new WeakReference<>(outCallback));
                return Builder.this;
            }

            @Override
            public LoggerOptions build() {
                return thisOptions;
            }
        }

        class Companion {
            public static Builder newBuilder() {
                return new TencentDebugMap.LoggerOptions.Builder();
            }
        }

        /**
         * Bundle keys for the general logger settings.
         */
        enum Attribute implements KVMap.KVAttributes {
            ENABLE, ENGINE_SIZE_LIMIT, ENGINE_TIME_LIMIT,

            ENABLE_TO_FILE, ENABLE_TO_CONSOLE, LEVEL, TAGS,
            OUT_HANDLE_CLASS;

            /**
             * The key is the enum's class name, a '#', then the constant name. Keys from this enum
             * and from EngineLoggerOptions.Attribute therefore differ even when constant names
             * match.
             */
            @Override
            public final String keyName() {
                return getClass().getName() + "#" + name();
            }
        }

        /**
         * Levels mapped onto android.util.Log priorities. Fatal uses Log.ASSERT, and None uses 0,
         * which matches no Log priority.
         */
        enum Level {
            Verbose(Log.VERBOSE), Debug(Log.DEBUG), Info(Log.INFO),
            Warn(Log.WARN),
            Error(Log.ERROR), Fatal(Log.ASSERT), None(0);

            int logLevel;

            Level(int androidLogLevel) {
                this.logLevel = androidLogLevel;
            }

            public final int toAndroidLogLevel() {
                return this.logLevel;
            }

            /**
             * Searches the values in declaration order and returns the first level whose priority
             * matches; an input that matches none, such as 1, returns None, as 0 does.
             */
            public static TencentDebugMap.LoggerOptions.Level fromAndroidLogLevel(int androidLogLevel) {
                TencentDebugMap.LoggerOptions.Level[] values = TencentDebugMap.LoggerOptions.Level.values();
                for (int i = 0; i < values.length; i++) {
                    TencentDebugMap.LoggerOptions.Level value = values[i];
                    if (value.logLevel == androidLogLevel) {
                        return value;
                    }
                }
                return TencentDebugMap.LoggerOptions.Level.None;
            }
        }
    }

    /**
     * Adds settings for an on-screen frame to the logger options, with keys from its own Attribute
     * enum.
     */
    interface EngineLoggerOptions extends TencentDebugMap.LoggerOptions {

        /**
         * Overrides the base setters only to narrow their return type, so calls chain with
         * enableFrame.
         */
        class Builder extends TencentDebugMap.LoggerOptions.Builder {

            @Override
            public TencentDebugMap.EngineLoggerOptions.Builder enable(boolean logOpen) {
                super.enable(logOpen);
                return EngineLoggerOptions.Builder.this;
            }

            @Override
            public TencentDebugMap.EngineLoggerOptions.Builder toConsole(boolean printLogToConsole) {
                super.toConsole(printLogToConsole);
                return EngineLoggerOptions.Builder.this;
            }

            @Override
            public TencentDebugMap.EngineLoggerOptions.Builder toFile(boolean printLogToFile) {
                super.toFile(printLogToFile);
                return EngineLoggerOptions.Builder.this;
            }

            @Override
            public TencentDebugMap.EngineLoggerOptions.Builder level(TencentDebugMap.LoggerOptions.Level logLevel) {
                super.level(logLevel);
                return EngineLoggerOptions.Builder.this;
            }

            /**
             * Writes all five frame values into the shared model in one call, each under its own
             * EngineLoggerOptions key.
             */
            public EngineLoggerOptions.Builder enableFrame(boolean logOpen, Point framePos, float frameAlpha, int frameFontColor, int frameFontSize) {
                thisOptions.asBundle().set(Attribute.ENABLE_FRAME, logOpen);
                thisOptions.asBundle().set(Attribute.FRAME_POS, framePos);
                thisOptions.asBundle().set(Attribute.FRAME_ALPHA, frameAlpha);
                thisOptions.asBundle().set(Attribute.FRAME_FONT_COLOR, frameFontColor);
                thisOptions.asBundle().set(Attribute.FRAME_FONT_SIZE, frameFontSize);
                return EngineLoggerOptions.Builder.this;
            }

            @Override
            public TencentDebugMap.EngineLoggerOptions.Builder tags(String[] logTags) {
                super.tags(logTags);
                return EngineLoggerOptions.Builder.this;
            }

            @Override
            public TencentDebugMap.EngineLoggerOptions.Builder outHandler(Logger.Options.LogCallback outCallback) {
                super.outHandler(outCallback);
                return EngineLoggerOptions.Builder.this;
            }

            /**
             * Returns the same Impl that the base builder fills, typed as LoggerOptions.
             */
            @Override
            public TencentDebugMap.LoggerOptions build() {
                return thisOptions;
            }
        }

        class Companion {
            public static EngineLoggerOptions.Builder newBuilder() {
                return new TencentDebugMap.EngineLoggerOptions.Builder();
            }
        }

        enum Attribute implements KVMap.KVAttributes {
            ENABLE_FRAME, FRAME_POS,
            FRAME_ALPHA, FRAME_FONT_SIZE, FRAME_FONT_COLOR;

            @Override
            public final String keyName() {
                return getClass().getName() + "#" + name();
            }
        }
    }

    /**
     * Builds TencentMapOptions. The constructor is package-private, so outside code obtains a
     * builder through newMapOptions.
     */
    class Builder implements IBuilder<TencentMapOptions> {

        TencentMapOptions thisMapOptions;

        Builder() {
            thisMapOptions = new TencentMapOptions();
        }

        public TencentDebugMap.Builder setEngineLogger(LoggerOptions loggerOptions) {
            // Pulls the built logger model's key-value data into the map options' data through
            // copyFrom, so the logger options should be fully set before this call.
            thisMapOptions.data().copyFrom(loggerOptions.data());
            return Builder.this;
        }

        @Override
        public TencentMapOptions build() {
            // Returns the same options instance on every call.
            return thisMapOptions;
        }
    }

    /**
     * TencentDebugMap配置
     */
    class Companion {
        public static TencentDebugMap.Builder newMapOptions() {
            return new TencentDebugMap.Builder();
        }
    }

}
