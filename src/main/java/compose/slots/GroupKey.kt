/*
 * Wraps an integer group key in a class that compares by identity.
 */
package compose.slots

class GroupKey(val key: Int)
