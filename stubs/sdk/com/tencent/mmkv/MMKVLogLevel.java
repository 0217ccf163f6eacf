// Stand-in for MMKV's log level (MMKV's native library can't load on this host; see MMKV.java).
package com.tencent.mmkv;

public enum MMKVLogLevel { LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone }
