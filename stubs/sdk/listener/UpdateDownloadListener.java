// Stand-in for UpdateAppUtils (not served by any registry here): the download progress callback.
// The stand-in downloads nothing (the system handles the APK link), so it never calls this.
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
