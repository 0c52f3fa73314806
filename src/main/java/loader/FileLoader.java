package loader;

import callbacks.LoadListener;

import com.google.android.gms.common.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads the bytes at {@link #url}. */
public final class FileLoader {
    public final String url;
    public final int mode;

    public FileLoader(String url, int mode) {
        this.url = url;
        this.mode = mode;
    }

    /** Downloads on the calling thread: onStart, then onSuccess with the bytes or onError. */
    public final void load(LoadListener listener) {
        listener.onStart();
        byte[] data;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
                IOUtils.copyStream(in, out);
                data = out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        listener.onSuccess(data);
    }
}
