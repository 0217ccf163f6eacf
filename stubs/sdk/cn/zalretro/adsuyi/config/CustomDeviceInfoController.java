// Stand-in for the ADSuyi ad SDK core (not served by any registry here): no ad is loaded; listeners hear failure so the flow goes on.
package cn.zalretro.adsuyi.config;

public class CustomDeviceInfoController {
    public CustomDeviceInfoController() {
    }
}
