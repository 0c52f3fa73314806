/*
 * Stores the fields that both playlist subclasses pass up through super().
 */
package app.playlist;

import image.decode.MetadataEntry;

import java.util.Collections;
import java.util.List;

/** Holds state information common to master and media playlist. */
public abstract class BasePlaylist implements MetadataEntry
{
    public final String baseUri;
    public final List tags;
    public final boolean hasIndependentSegments;

    public BasePlaylist(String baseUri, List tags, boolean hasIndependentSegments)
    {
        this.baseUri = baseUri;
        // The list is wrapped as a read-only view, so it cannot be changed through this field.
        // Changes the caller makes to the original list still show through, and a null list
        // throws.
        this.tags = Collections.unmodifiableList(tags);
        this.hasIndependentSegments = hasIndependentSegments;
    }
}
