/*
 * Player contract that combines volume, playback and progress listener roles with a view and
 * destroy.
 */
package ads.video;

import android.view.View;

import app.imageloader.PlaybackListener;
import app.imageloader.ProgressListener;
import app.imageloader.VolumeListener;

public interface AdPlayer extends VolumeListener, PlaybackListener, ProgressListener {
    public View getView();
    public void destroy();

}
