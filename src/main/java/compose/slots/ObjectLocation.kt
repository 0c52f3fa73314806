/*
 * Locates an object in a slot table by group index plus slot offset, with a null offset when the
 * object is the group's node.
 */
package compose.slots

internal data class ObjectLocation(val group: Int, val dataOffset: Int?)
