/*
 * Supplies loader tasks for a playlist source and for loading a given playlist.
 */
package app.playlist;

import app.loader.LoaderTask;

public interface PlaylistLoader
{
    LoaderTask getPlaylistSource();
    LoaderTask createPlaylistLoad(MultivariantPlaylist masterPlaylist, MediaPlaylistInfo playlist);
}
