/*
 * Reads and writes a whole file at one path as a byte array. Both locking on the instance, so
 * reads and writes through one CacheFile never overlap. PromoImageHandler shares one instance per
 * path through CachePool, so every caller of that path uses the same lock.
 */
package promo.cache;

import com.google.android.gms.common.util.IOUtils;

import com.google.android.gms.common.internal.Preconditions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CacheFile {

    public final String filePath;

    public CacheFile(String filePath) {
        // A null or empty path throws here, so filePath is never empty afterwards.
        Preconditions.checkNotEmpty(filePath, "filePath must not be empty");
        this.filePath = filePath;
    }

    /**
     * Returns null when the file does not exist and an empty array for an existing empty file.
     * Callers must tell the two apart.
     */
    public final byte[] read() throws IOException {
        synchronized (this) {
            byte[] content = null;
            File file = new File(filePath);
            if (file.exists()) {
                File cacheFile = new File(filePath);
                BufferedInputStream in = null;
                in = new BufferedInputStream(new FileInputStream(cacheFile));
                // 4 KiB is only the starting size; the array grows as copyStream fills it.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(4 * 1024);
                try {
                    IOUtils.copyStream(in, baos);
                } finally {
                    in.close();
                }
                content = baos.toByteArray();
            }
            return content;
        }
    }

    /**
     * Replaces any existing content. A null content throws at the ByteArrayInputStream, after the
     * directories are made but before the file is opened.
     */
    public final void write(byte[] content) throws IOException {
        synchronized (this) {
            File file = new File(filePath);
            String fileDirPath = file.getParent();
            File fileDir = new File(fileDirPath);
            // filePath must have a parent, or getParent returns null and new File throws. A mkdirs
            // failure is not checked and shows up as the FileOutputStream's FileNotFoundException.
            fileDir.mkdirs();

            ByteArrayInputStream in = new ByteArrayInputStream(content);
            BufferedOutputStream out = null;
            out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
            try {
                IOUtils.copyStream(in, out);
            } finally {
                out.close();
            }
        }
    }
}
