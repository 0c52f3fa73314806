// Stand-in for the video player SDK's media metadata (the SDK is not served): the fields its callers read, under the names they use.
package com.jwplayer.pub.api.media.meta;

import java.util.List;
import playermeta.MetadataBuilder;

public class Metadata {
    /** Video: bitrate, frame rate, height, width, id, MIME type, dropped frames. */
    public final int a, c, d, n;
    public final float b;
    public final String e, f;
    /** Audio: channels, sampling rate, bitrate, id, language, MIME type. */
    public final int g, h, i;
    public final String j, k, l;
    /** The ID3 frames. */
    public final List<Object> m;

    public Metadata(MetadataBuilder builder) {
        a = builder.videoBitrate; b = builder.frameRate; c = builder.height; d = builder.width;
        e = builder.videoId; f = builder.videoMimeType; n = builder.droppedFrames;
        g = builder.audioChannels; h = builder.samplingRate; i = builder.audioBitrate;
        j = builder.audioId; k = builder.language; l = builder.audioMimeType; m = builder.id3Frames;
    }
}
