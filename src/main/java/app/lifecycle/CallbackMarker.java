/*
 * Marker type: extends BaseCallback and adds no methods of its own.
 */
package app.lifecycle;

public interface CallbackMarker extends BaseCallback {}
