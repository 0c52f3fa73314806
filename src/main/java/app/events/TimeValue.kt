/*
 * Wraps a single Long as a TimedEvent, without any range check.
 */
package app.events

internal class TimeValue(val value: Long) : TimedEvent
