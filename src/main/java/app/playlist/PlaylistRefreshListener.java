/*
 * Callback for playlist changes and for load errors on a given URI.
 */
package app.playlist;

import android.net.Uri;

import app.loader.LoadErrorInfo;

public interface PlaylistRefreshListener
{
    void onPlaylistChanged();

    boolean onLoadError(Uri uri, LoadErrorInfo loadError, boolean excluded);
}
