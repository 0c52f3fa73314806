/*
 * Immutable triple of a URI, a long start offset and an int length.
 */
package app.playlist;

import android.net.Uri;

public final class ByteRangeInfo
{
    public final Uri uri;

    public final long offset;

    public final int length;

    public ByteRangeInfo(Uri uri, long startOffset, int length)
    {
        this.uri = uri;
        this.offset = startOffset;
        this.length = length;
    }
}
