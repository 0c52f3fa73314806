/*
 * Single fetch state for initialization, whose toString gives its name.
 */
package ads.state

data object Initialized : FetchState()
