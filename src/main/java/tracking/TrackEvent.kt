package tracking

/**
 * The video events that the video gallery's tracker sends (group "vg-video", the name as the
 * event's id); missing from the tree, named by the player's tracker and the cinema.
 */
enum class TrackEvent { Complete, Iap, NewVideoStart, SwitchScreen }
