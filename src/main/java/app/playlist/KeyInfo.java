/*
 * Holds a URI, a format object and a language string. MultivariantPlaylist reads only the URI from
 * the entries of its rendition lists.
 */
package app.playlist;

import android.net.Uri;

public final class KeyInfo
{
    public final Uri uri;
    public final androidx.media3.common.b_2 format;
    public final String language;

    public KeyInfo(Uri uri, androidx.media3.common.b_2 format, String language)
    {
        this.uri = uri;
        this.format = format;
        this.language = language;
    }
}
