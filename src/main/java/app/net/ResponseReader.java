/*
 * Reads an HttpURLConnection's whole body into memory and returns it as UTF-8 text. readBody does
 * the reading and cleanup, while transform turns the collected bytes into the returned String.
 */
package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public final class ResponseReader {
    public final Object readBody(HttpURLConnection connection) throws IOException {
        InputStream inputStream = null;
        ByteArrayOutputStream buffer = null;
        try {
            // If getInputStream throws, the exception propagates and the finally block finds both
            // references still null, so nothing is closed.
            inputStream = connection.getInputStream();
            buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            while (true) {
                int read = inputStream.read(chunk);
                // The chunk is never empty, so read returns -1 only at end of stream; a 2500-byte
                // body arrives as 1024, 1024 and 452 bytes.
                if (read <= 0) {
                    break;
                }
                buffer.write(chunk, 0, read);
            }
            byte[] data = buffer.toByteArray();
            return transform(data);
        } finally {
            // errors while flushing or closing are ignored
            if (buffer != null) {
                try {
                    buffer.flush();
                } catch (Throwable ignored) {
                }
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (Throwable ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Nullable
    public Object transform(@NonNull Object obj) {
        byte[] data = (byte[]) obj;
        // Malformed UTF-8 becomes the replacement character instead of failing, and an empty body
        // yields an empty string.
        return new String(data, StandardCharsets.UTF_8);
    }
}
