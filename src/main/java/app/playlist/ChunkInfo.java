/*
 * Immutable value describing one chunk. It holds a URI or an encryption URI, timing, a byte range,
 * tags, bitrate, rendition lists, a key lookup, codecs and a MIME type. The constructor checks
 * that exactly one URI is set and stores the rest, passing the rendition lists through
 * CollectionUtils.copyOf and the key list through CollectionUtils.indexBy. equals and hashCode
 * cover the same seventeen fields, so chunks that compare equal also hash alike.
 */
package app.playlist;

import app.collections.Assertions;
import app.immutable.CollectionUtils;
import app.immutable.ImmutableIterator;
import app.util.IntKeyFunction;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Objects;

public final class ChunkInfo
{
    public final String label;

    // exactly one of these must be non-null
    public final Uri uri;

    public final Uri encryptionUri;
    public final long startTimeUs;
    public final long durationUs;
    public final long byteOffset;
    public final long byteLength;
    public final ArrayList tags;
    public final boolean hasGap;
    public final long bitrate;
    public final long timestampUs;
    public final CollectionUtils audioRenditions;
    public final CollectionUtils subtitleRenditions;
    public final ImmutableIterator drmKeys;
    public final boolean isIFrame;
    public final String codecs;
    public final String mimeType;

    public ChunkInfo(String label, Uri uri, Uri encryptionUri, long startTimeUs, long durationUs,
            long byteOffset, long byteLength, ArrayList tags, boolean hasGap, long bitrate, long timestampUs,
            ArrayList audios, ArrayList subtitles, ArrayList keyInfos, boolean isIFrame,
            String codecs, String mimeType)
    {
        // Worked cases: both null fails the second clause, both set fails the first, and exactly
        // one set with the other null passes both.
        Assertions.checkArgument((uri == null || encryptionUri == null) && (uri != null || encryptionUri != null));
        this.label = label;
        this.uri = uri;
        this.encryptionUri = encryptionUri;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.byteOffset = byteOffset;
        this.byteLength = byteLength;
        // Unlike the rendition lists, tags is stored as the caller's own list. Later changes to
        // that list therefore change this chunk's equals and hashCode results.
        this.tags = tags;
        this.hasGap = hasGap;
        this.bitrate = bitrate;
        this.timestampUs = timestampUs;
        this.audioRenditions = CollectionUtils.copyOf(audios);
        this.subtitleRenditions = CollectionUtils.copyOf(subtitles);
        this.drmKeys = CollectionUtils.indexBy(new IntKeyFunction(3), keyInfos);
        this.isIFrame = isIFrame;
        this.codecs = codecs;
        this.mimeType = mimeType;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Identity returns true at once, and a null or non-ChunkInfo argument falls through to
        // false. Primitive fields are compared first, then object fields through Objects.equals,
        // which treats two nulls as equal.
        if (this != obj)
        {
            if (obj instanceof ChunkInfo)
            {
                ChunkInfo other = (ChunkInfo)obj;
                if (startTimeUs == other.startTimeUs && durationUs == other.durationUs && byteOffset == other.byteOffset
                        && byteLength == other.byteLength && hasGap == other.hasGap && bitrate == other.bitrate
                        && timestampUs == other.timestampUs && isIFrame == other.isIFrame
                        && Objects.equals(label, other.label) && Objects.equals(uri, other.uri)
                        && Objects.equals(encryptionUri, other.encryptionUri) && Objects.equals(tags, other.tags)
                        && Objects.equals(audioRenditions, other.audioRenditions)
                        && Objects.equals(subtitleRenditions, other.subtitleRenditions)
                        && Objects.equals(drmKeys, other.drmKeys) && Objects.equals(codecs, other.codecs)
                        && Objects.equals(mimeType, other.mimeType))
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Objects.hash boxes the primitive fields and combines all seventeen fields in a fixed
        // order. These are the same fields that equals compares.
        return Objects.hash(label, uri, encryptionUri, startTimeUs, durationUs, byteOffset, byteLength, tags, hasGap, bitrate, timestampUs, audioRenditions, subtitleRenditions, drmKeys, isIFrame, codecs, mimeType);
    }
}
