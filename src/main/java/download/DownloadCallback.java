package download;

import callbacks.ImageCallback;

/** Hears a download that a {@link DownloadHolder} runs. */
public interface DownloadCallback extends ImageCallback {
}
