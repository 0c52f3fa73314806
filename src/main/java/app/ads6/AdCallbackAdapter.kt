package app.ads6

import ads.report.ErrorReporter
import values.ValueConverter
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 複数のコールバック用途で共有されるアダプタ。[target] の型は用途ごとに異なる。
 */
class AdCallbackAdapter {

    /**
     * Each method casts this to the type it needs, so an adapter built for one use throws
     * ClassCastException when used for another.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    // The other roles (Cast controllers, media3 sequenceable loaders, Singular tracking callbacks,
    // ad-phase, VAST, Samsung-extras, Pangle, Vungle and SuperAwesome listeners), which nothing in
    // the tree creates this adapter for, were dropped.
    /**
     * Tries float, then int, then parsing the string form. A parse failure is reported and yields
     * null.
     */
    fun readFloat(value: Any?): Float? {
        if (value == null) {
            return null
        }
        val converter = target as ValueConverter
        val asFloat = converter.asFloat(value)
        if (asFloat != null) {
            return asFloat
        }
        val asInt = converter.asInt(value)
        if (asInt != null) {
            return asInt.toFloat()
        }
        val text = readString(value)
        if (text != null) {
            try {
                return text.toFloat()
            } catch (e: Exception) {
                ErrorReporter.report(e)
                return null
            }
        }
        return null
    }

    /**
     * Falls back to toString() when the converter gives no string.
     */
    fun readString(value: Any?): String? {
        if (value == null) {
            return null
        }
        val converted = (target as ValueConverter).asString(value)
        if (converted != null) {
            return converted
        }
        try {
            return value.toString()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            return null
        }
    }

    /**
     * [variant] に応じて [target] を初期化する。
     */
    constructor(variant: Int) {
        when (variant) {
            18 -> target = ArrayList<Any>()
            20 -> target = null
            21 -> target = CopyOnWriteArraySet<Any>()
            else -> target = ValueConverter(18)
        }
    }

    constructor()
}
