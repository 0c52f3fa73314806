/*
 * Marker type combining the ContentChannels getters without adding members.
 */
package app.http2;

public interface ChannelContent extends ContentChannels {
}
