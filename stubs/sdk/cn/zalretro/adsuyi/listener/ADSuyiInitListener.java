// Stand-in for the ADSuyi ad SDK core (not served by any registry here): no ad is loaded; listeners hear failure so the flow goes on.
package cn.zalretro.adsuyi.listener;

public interface ADSuyiInitListener {
    void onSuccess();

    void onFailed(String error);
}
