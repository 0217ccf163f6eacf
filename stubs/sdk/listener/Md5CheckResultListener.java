// Stand-in for UpdateAppUtils (not served by any registry here): the MD5 check callback. The
// stand-in downloads nothing, so it never calls this.
package listener;

public interface Md5CheckResultListener {
    void onResult(boolean result);
}
