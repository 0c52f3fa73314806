/*
 * Loads the given AdRequest2 through AdLoader.load, passing 0 as the second argument.
 */
package app.ads.load

internal suspend fun AdLoader.loadContinuation(request: AdRequest2) = load(request, 0)
