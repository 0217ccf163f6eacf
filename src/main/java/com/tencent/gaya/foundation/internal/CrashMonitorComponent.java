/*
 * Chooses one crash-monitor implementation when the component is created and forwards every
 * SDKCrashMonitor call to it. onCreated reads the switches, probes for optional classes by name,
 * and picks a monitor from the switches and the classes found. It then calls that monitor's
 * onCreated. Each forwarding method checks the field first, so calls made before creation, or
 * after construction failed, do nothing.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.monitor.CrashHandler;
import com.tencent.gaya.foundation.api.comps.monitor.CrashInfo;
import com.tencent.gaya.foundation.api.comps.monitor.SDKCrashMonitor;
import com.tencent.gaya.foundation.monitor.bugly.BuglyCrashMonitor;
import com.tencent.gaya.foundation.monitor.bugly.BuglyMonitorAdapter;
import com.tencent.gaya.foundation.monitor.bugly.BuglyQQMonitor;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.StatelessComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.ReflectTool;

import java.util.List;

@SDKCompRefer(interfaceCls = SDKCrashMonitor.class, optionsClasses = {CrashMonitorOptions.class})
public class CrashMonitorComponent extends StatelessComponent implements SDKCrashMonitor {

    // Assigned in onCreated; it stays null if the selected class cannot be constructed.
    public BuglyCrashMonitor monitor;

    @Override
    public void onCreated(SDKContext context) {
        // Must run first, because the switch values read below come from this call.
        BuglySwitches.init(context);

        Class<? extends BuglyCrashMonitor> buglyMonitor = null;
        Class<?> bugly = null;
        Class<?> buglyLibrary = null;
        try {
            // Passing false loads the class without running its static initializers; a missing
            // class is caught and leaves the variable null.
            buglyMonitor = (Class<? extends BuglyCrashMonitor>) Class.forName("com.tencent.gaya.foundation.monitor.bugly.GayaBuglyMonitor",
                    false,
                    getClass().getClassLoader());
        } catch (Exception ignored) {
        }
        // The second monitor class is probed only when the first one is absent.
        if (buglyMonitor == null) {
            try {
                buglyMonitor = (Class<? extends BuglyCrashMonitor>) Class.forName("com.tencent.gaya.foundation.monitor.bugly.GayaBuglyProMonitor",
                        false,
                        getClass().getClassLoader());
            } catch (Exception ignored) {
            }
        }

        // The external libraries are probed only when neither monitor class exists, and the
        // library class only when CrashReport is also absent, so at most one of the three
        // variables is non-null.
        if (buglyMonitor == null) {
            try {
                bugly = Class.forName("com.tencent.bugly.crashreport.CrashReport",
                        false,
                        getClass().getClassLoader());
            } catch (Exception ignored) {
            }
        }
        if (buglyMonitor == null && bugly == null) {
            try {
                buglyLibrary = Class.forName("com.tencent.bugly.library.Bugly",
                        false,
                        getClass().getClassLoader());
            } catch (Exception ignored) {
            }
        }
        try {
            // For example, if GayaBuglyMonitor is present but gayaMonitorEnabled is false, the
            // other two classes were never probed, so the no-op monitor is chosen.
            if (BuglySwitches.gayaMonitorEnabled && buglyMonitor != null) {
                // Created by reflection, since only its Class object is at hand.
                monitor = (BuglyCrashMonitor) ReflectTool.newInstance(buglyMonitor);
            } else if (BuglySwitches.buglyEnabled && bugly != null) {
                monitor = new BuglyQQMonitor();
            } else if (BuglySwitches.buglyEnabled && buglyLibrary != null) {
                monitor = new BuglyMonitorAdapter();
            } else {
                monitor = new NoopCrashMonitor();
            }

            // Called on whichever monitor was chosen, the no-op one included; if it throws, the
            // field stays assigned and calls keep being forwarded.
            monitor.onCreated(context);
        } catch (Exception e) {
            // Failures are printed rather than rethrown, so component creation continues even
            // without a working monitor.
            e.printStackTrace();
        }
    }

    @Override
    public void onBizContextChange(SDKContext bizContext) {
        if (monitor != null) {
            monitor.onBizContextChange(bizContext);
        }
    }

    @Override
    public void setProductKey(String productKey, String packageName) {
        if (monitor != null) {
            monitor.setProductKey(productKey, packageName);
        }
    }

    @Override
    public void setDeviceId(String id) {
        if (monitor != null) {
            monitor.setDeviceId(id);
        }
    }

    @Override
    public void setDeviceModel(String model) {
        if (monitor != null) {
            monitor.setDeviceModel(model);
        }
    }

    @Override
    public void setProductVersion(String version, String packageName) {
        if (monitor != null) {
            monitor.setProductVersion(version, packageName);
        }
    }

    @Override
    public void setProductUserId(String userId, String packageName) {
        if (monitor != null) {
            monitor.setProductUserId(userId, packageName);
        }
    }

    @Override
    public void putExtraData(String key, String val) {
        if (monitor != null) {
            monitor.putExtraData(key, val);
        }
    }

    @Override
    public void updateUserSceneTag(int sceneTagId) {
        if (monitor != null) {
            monitor.updateUserSceneTag(sceneTagId);
        }
    }

    @Override
    public void registerCrashHandler(CrashHandler handler) {
        if (monitor != null) {
            monitor.registerCrashHandler(handler);
        }
    }

    @Override
    public void unregisterCrashHandler(CrashHandler handler) {
        if (monitor != null) {
            monitor.unregisterCrashHandler(handler);
        }
    }

    @Override
    public void reportCrash(CrashInfo crashInfo) {
        if (monitor != null) {
            monitor.reportCrash(crashInfo);
        }
    }

    @Override
    public void reportCaughtException(Thread t, Throwable e, String name, byte[] crashData, boolean isNative) {
        if (monitor != null) {
            monitor.reportCaughtException(t, e, name, crashData, isNative);
        }
    }

    @Override
    public void log(String level, String msg) {
        if (monitor != null) {
            monitor.log(level, msg);
        }
    }

    @Override
    public void enterUserScene(String tag) {
        if (monitor != null) {
            monitor.enterUserScene(tag);
        }
    }

    @Override
    public void exitUserScene(String tag) {
        if (monitor != null) {
            monitor.exitUserScene(tag);
        }
    }

    @Override
    public void addFilterRules(List<String> rules) {
        if (monitor != null) {
            monitor.addFilterRules(rules);
        }
    }
}
