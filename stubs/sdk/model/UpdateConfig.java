// Stand-in for UpdateAppUtils (not served by any registry here): the update options, as plain
// Java setters (Kotlin callers call them as methods). Only "force" changes what the stand-in
// does; the download-related options are kept but unused, as nothing is downloaded.
package model;

public class UpdateConfig {
    private boolean checkWifi;
    private boolean debug;
    private boolean needCheckMd5;
    private boolean force;
    private boolean alwaysShowDownLoadDialog;
    private int notifyImgRes;
    private boolean showNotification = true;

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isForce() {
        return force;
    }
}
