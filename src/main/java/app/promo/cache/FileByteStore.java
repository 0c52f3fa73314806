/*
 * Reads and writes the whole contents of a single file as a byte array. Both operations
 * synchronize on the instance, so callers that share one FileByteStore are serialized.
 * PromoCreativeImageHandler hands out one instance per path through its pool map, so handlers that
 * resolve the same path share this lock.
 */
package app.promo.cache;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileByteStore {
    public final String filePath;

    public FileByteStore(String filePath) {
        Preconditions.checkNotEmpty(filePath, "filePath must not be empty");
        this.filePath = filePath;
    }

    public final byte[] read() throws IOException {
        byte[] bytes;
        synchronized (this) {
            File file = new File(this.filePath);
            // A missing file gives null, while an existing empty file gives a zero-length array,
            // so callers can tell the two apart.
            if (!file.exists()) {
                bytes = null;
            } else {
                File source = new File(this.filePath);
                try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(source))) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(4096);
                    IOUtils.copyStream(inputStream, outputStream);
                    bytes = outputStream.toByteArray();
                }
            }

            return bytes;
        }
    }

    public final void write(byte[] data) throws IOException {
        synchronized (this) {
            File dir = new File(this.filePath);
            String parent = dir.getParent();
            // getParent is null for a path with no directory part, and new File(null) then throws
            // NullPointerException, so filePath needs a parent component.
            dir = new File(parent);
            dir.mkdirs();
            String path = this.filePath;
            int size = data.length;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            File target = new File(path);
            // FileOutputStream truncates any existing file, so every write replaces the previous
            // contents completely.
            try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(target))) {
                IOUtils.copyStream(inputStream, outputStream);
            }
        }
    }
}
