/*
 * Single fetch state for a timed-out fetch, whose toString gives its name.
 */
package ads.state

data object TimedOut : FetchState()
