/*
 * Collects media metadata in a Bundle, starting empty or from a copy of an existing
 * MediaMetadataCompat, and checks String values against the key types in
 * MediaMetadataCompat.METADATA_KEYS_TYPE.
 */
package android.support.v4.media;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.collection.SimpleArrayMap;

import helpers.LifecycleHelper;

public final class MetadataBuilder {
    public final Bundle bundle;
    public MetadataBuilder() {
        this.bundle = new Bundle();
    }
    public MetadataBuilder(MediaMetadataCompat metadata) {
        // Copies the bundle so that changes here leave the source metadata untouched, then sets
        // its class loader.
        this.bundle = new Bundle(metadata.mBundle);
        MediaSessionCompat.ensureClassLoader(this.bundle);
    }

    // Only keys registered as text (type 1) or unknown keys accept a String.
    public final void putText(String key, String value) {
        SimpleArrayMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
        if (keyTypes.containsKey(key)) {
            if ((Integer)keyTypes.get(key) != 1) {
                throw new IllegalArgumentException(LifecycleHelper.concat("The ", key, " key cannot be used to put a String"));
            }
        }

        this.bundle.putCharSequence(key, value);
    }
}
