/*
 * Wraps a fetched or cached value, which may itself be null.
 */
package app.cache2

internal class CacheHit(val data: Any?)
