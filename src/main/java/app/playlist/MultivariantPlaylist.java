/*
 * Immutable multivariant playlist. It holds variant and rendition lists, muxed formats, a
 * variants-by-key map and session keys, each stored as a read-only view. The constructor also
 * builds variantUris, listing each distinct URI once. It takes them first from the variants, then
 * from the audio, subtitle, closed-caption and media rendition lists, in that order. copy()
 * narrows the variant, subtitle and caption lists to the entries selected by the given stream keys
 * and builds a new playlist from them.
 */
package app.playlist;

import android.net.Uri;

import androidx.media3.common.StreamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MultivariantPlaylist extends BasePlaylist
{
    /**
     * Shared instance built from empty lists and an empty map, with no muxed audio format and the
     * independent-segments flag false.
     */
    public static final MultivariantPlaylist EMPTY = new MultivariantPlaylist("", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, Collections.emptyList(), false, Collections.emptyMap(), Collections.emptyList());

    // unique variant rendition Urls in insertion order
    public final List variantUris;
    public final List variants;
    public final List audios;
    public final List subtitles;
    public final List closedCaptions;
    public final List mediaRenditions;
    public final androidx.media3.common.b_2 muxedAudioFormat;
    public final List muxedCaptionFormats;
    public final Map variantsByMediaKey;
    public final List sessionKeys;

    public MultivariantPlaylist(String uri, List tags, List variants, List audios, List subtitles, List closedCaptions, List mediaRenditions, androidx.media3.common.b_2 muxedAudioFormat, List muxedCaptionFormats, boolean hasIndependentSegments, Map variantsByMediaKey, List sessionKeys)
    {
        super(uri, tags, hasIndependentSegments);
        ArrayList variantUris = new ArrayList();
        // Deduplication uses List.contains, a linear scan for each URI. For example, variants with
        // URIs a, b, a give [a, b].
        for (int i = 0; i < variants.size(); ++i)
        {
            Uri variantUri = ((VariantInfo)variants.get(i)).uri;
            if (!variantUris.contains(variantUri))
            {
                variantUris.add(variantUri);
            }
        }
        addUniqueUris(audios, variantUris);
        addUniqueUris(subtitles, variantUris);
        addUniqueUris(closedCaptions, variantUris);
        addUniqueUris(mediaRenditions, variantUris);
        this.variantUris = Collections.unmodifiableList(variantUris);
        this.variants = Collections.unmodifiableList(variants);
        this.audios = Collections.unmodifiableList(audios);
        this.subtitles = Collections.unmodifiableList(subtitles);
        this.closedCaptions = Collections.unmodifiableList(closedCaptions);
        this.mediaRenditions = Collections.unmodifiableList(mediaRenditions);
        this.muxedAudioFormat = muxedAudioFormat;
        // A null caption format list stays null. Every other list or map argument must be
        // non-null, because unmodifiableList and unmodifiableMap throw on null.
        this.muxedCaptionFormats = muxedCaptionFormats != null ? Collections.unmodifiableList(muxedCaptionFormats) : null;
        this.variantsByMediaKey = Collections.unmodifiableMap(variantsByMediaKey);
        this.sessionKeys = Collections.unmodifiableList(sessionKeys);
    }

    // Adds the URIs of the given renditions to outUris unless they are already in it.
    public static void addUniqueUris(List renditions, ArrayList outUris)
    {
        // Each rendition is cast to KeyInfo, so every list passed here must hold KeyInfo entries.
        for (int i = 0; i < renditions.size(); ++i)
        {
            Uri rediditionUri = ((KeyInfo)renditions.get(i)).uri;
            if (!outUris.contains(rediditionUri))
            {
                outUris.add(rediditionUri);
            }
        }
    }

    public static ArrayList filterByStreamKeys(int groupId, List items, List streamKeys)
    {
        // streamKeys.size() is an upper bound on the result, because each kept item needs its own
        // key whose c equals that item's index.
        ArrayList filteredItems = new ArrayList(streamKeys.size());
        for (int itemIndex = 0; itemIndex < items.size(); ++itemIndex)
        {
            Object item = items.get(itemIndex);
            // Items keep their own order. The break stops at the first matching key, so duplicate
            // keys never add an item twice. With groupId 0, items [A, B, C] and keys whose (b, c)
            // are (0, 2), (0, 0), (0, 2), the result is [A, C].
            for (int keyIndex = 0; keyIndex < streamKeys.size(); ++keyIndex)
            {
                StreamKey keyToMatchAudio = (StreamKey)streamKeys.get(keyIndex);
                if (keyToMatchAudio.b == groupId && keyToMatchAudio.c == itemIndex)
                {
                    filteredItems.add(item);
                    break;
                }
            }
        }
        return filteredItems;
    }

    @Override
    public Object copy(List streamKeys)
    {
        // Group ids 0, 1 and 2 select variants, subtitles and closed captions respectively. The
        // map and session keys are reused unchanged.
        ArrayList filteredVariants = filterByStreamKeys(0, variants, streamKeys);
        List filteredAudios = Collections.emptyList();
        ArrayList filteredSubtitles = filterByStreamKeys(1, subtitles, streamKeys);
        ArrayList filteredCaptions = filterByStreamKeys(2, closedCaptions, streamKeys);
        Map pairs = variantsByMediaKey;
        List keys = sessionKeys;
        return new MultivariantPlaylist(baseUri, tags, filteredVariants, filteredAudios, filteredSubtitles, filteredCaptions, filteredAudios, muxedAudioFormat, muxedCaptionFormats, hasIndependentSegments, pairs, keys);
    }
}
