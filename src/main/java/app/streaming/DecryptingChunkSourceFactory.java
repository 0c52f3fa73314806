package app.streaming;

import parsing.Extractor;

import seeking.SeekMap;

import registry.ProtoRegistry;

/**
 * Keeps the extractor, format, seek map, registry and enabled flag passed in at construction as
 * final fields for use as a ChunkSourceFactory, and also exposes one shared SortMode built from 0.
 */
public final class DecryptingChunkSourceFactory implements ChunkSourceFactory {

    public final Extractor loader;
    public final io.bidmachine.media3.common.b_2 format;
    public final SeekMap storage;
    public final ProtoRegistry callbacks;
    public final boolean enabled;

    public DecryptingChunkSourceFactory(Extractor extractor, io.bidmachine.media3.common.b_2 format, SeekMap seekMap, ProtoRegistry registry, boolean enabled) {
        this.loader = extractor;
        this.format = format;
        this.storage = seekMap;
        this.callbacks = registry;
        this.enabled = enabled;
    }

    public static final sorting.SortMode DEFAULT_SORT = new sorting.SortMode(0);
}
