/*
 * Holds one variant's URI and format, plus the ids of its audio, video, subtitle and
 * closed-caption groups. MultivariantPlaylist reads each variant's URI to build its list of
 * distinct URIs.
 */
package app.playlist;

import android.net.Uri;

public final class VariantInfo
{
    public final Uri uri;
    public final androidx.media3.common.b_2 format;

    public final String audioGroup;
    public final String videoGroup;
    public final String subtitleGroup;
    public final String closedCaptionGroup;

    public VariantInfo(Uri uri, androidx.media3.common.b_2 format, String audioGroupId, String videoGroupId, String subtitleGroupId, String closedCaptionGroupId)
    {
        this.uri = uri;
        this.format = format;
        this.audioGroup = audioGroupId;
        this.videoGroup = videoGroupId;
        this.subtitleGroup = subtitleGroupId;
        this.closedCaptionGroup = closedCaptionGroupId;
    }
}
