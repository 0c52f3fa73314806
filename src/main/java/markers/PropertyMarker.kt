package markers

/** Marks the annotations holder of a property. */
annotation class PropertyMarker
