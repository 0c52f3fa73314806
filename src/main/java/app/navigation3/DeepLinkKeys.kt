/*
 * An empty object with no members, state or keys.
 */
package app.navigation3

internal object DeepLinkKeys
