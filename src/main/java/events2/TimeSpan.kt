/*
 * Wraps a raw Long as a Measure, with no unit or range checks.
 */
package events2

class TimeSpan(val rawValue: Long) : Measure
