/*
 * Marker type: a DrawNode that adds no members.
 */
package app.compose;

public interface DrawElement extends DrawNode {
}
