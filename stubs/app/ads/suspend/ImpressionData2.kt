// Stand-in for the ads SDK's paid-event value (the SDK isn't in the build): amount in micros, currency, precision.
package app.ads.suspend

class ImpressionData2(val valueMicros: Long, val currency: String, val precision: Int) {
    val micros get() = valueMicros
}
