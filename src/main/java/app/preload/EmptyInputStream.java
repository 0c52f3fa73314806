package app.preload;

import java.io.InputStream;

/**
 * An InputStream whose read returns -1 (end of stream) when variant is 0 and a zero byte for any
 * other variant.
 */
public final class EmptyInputStream extends InputStream {
    public final int variant;

    public EmptyInputStream(int variant) {
        this.variant = variant;
    }

    @Override
    public final int read() {
        switch (this.variant) {
            case 0:
                return -1;
            default:
                return 0;
        }
    }
}
