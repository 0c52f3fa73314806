/*
 * Marker subtype of SizeResolver that adds no methods; ViewPreDrawListener casts its target to it
 * when kind is 0.
 */
package app.size;

public interface ViewSizeResolver extends SizeResolver { }
