/*
 * Static pass-through helpers around ChunkExtractor.Factory, three returning the given factory and
 * one the given format, with the parser factory, flag and int arguments ignored.
 */
package androidx.media3.exoplayer.source.chunk;

import androidx.media3.common.Format;

import androidx.media3.extractor.text.SubtitleParser;

// Each method hands back its input unchanged.
public abstract class a_2 {
    /**
     * The parser factory is not applied, so the caller's factory keeps whatever subtitle handling
     * it already had.
     */
    public static ChunkExtractor.Factory d(ChunkExtractor.Factory factory, SubtitleParser.Factory option) {
        return factory;
    }

    public static ChunkExtractor.Factory a(ChunkExtractor.Factory factory, boolean enabled) {
        return factory;
    }

    public static Format c(ChunkExtractor.Factory factory, Format format) {
        return format;
    }

    public static ChunkExtractor.Factory b(ChunkExtractor.Factory factory, int value) {
        return factory;
    }
}
