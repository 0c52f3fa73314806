package download;

/** Holds the download task that a callback reports on. */
public final class DownloadHolder {
    public DownloadTask task;
}
