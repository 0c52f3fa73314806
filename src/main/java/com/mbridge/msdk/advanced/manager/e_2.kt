/*
 * Static helpers that each work only on their own arguments and share no state. They put pairs or
 * two entries into collections and build strings by appending to a StringBuilder. They also map
 * small indexes to fixed names, compute one integer formula, merge protobuf string wrappers, send
 * a ready state to a splash callback and add a RelativeLayout rule.
 */
package com.mbridge.msdk.advanced.manager

import android.util.Pair
import android.widget.RelativeLayout

import app.auth.SplashCallback
import ads.state.FetchState

import com.google.protobuf.StringValue

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.time.Duration

object e_2 {

    @JvmStatic
    fun A(list: ArrayList<Any?>, first: String?, second: String?) {
        list.add(Pair(first, second))
    }

    @JvmStatic
    fun B(map: HashMap<Any?, Any?>, firstKey: String?, firstValue: Int?, secondValue: Int, secondKey: String?) {
        // If both keys are equal, the second put overwrites the first and the single entry holds
        // secondValue.
        map.put(firstKey, firstValue)
        map.put(secondKey, secondValue)
    }

    /** Maps a 1-based type index to its constant name. */
    @JvmStatic
    fun C(type: Int): String = when (type) {
        // Values outside 1..9 reach the else branch and throw NullPointerException instead of
        // returning a name.
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun b(first: Int, second: Int, factor: Int, total: Int): Int {
        // Example: first 2, second 3, factor 4 and total 30 give 30 - 5 * 4 = 10.
        return total - (first + second) * factor
    }

    @JvmStatic
    fun e(value: StringValue, other: StringValue): StringValue {
        // Starts from a copy of value and merges other over it; buildPartial skips the check that
        // required fields are set.
        return StringValue.newBuilder(value).mergeFrom(other).buildPartial()
    }

    @JvmStatic
    fun i(index: Int, list: ArrayList<*>): ClassCastException {
        // The element is read only as a check: a null element or an out-of-range index throws
        // here; otherwise a new exception is returned, not thrown.
        list[index]!!
        return ClassCastException()
    }

    @JvmStatic
    fun j(first: Int, result: Int, firstKey: String?, secondKey: String?, map: HashMap<Any?, Any?>): Int? {
        val boxed: Int? = first
        map.put(firstKey, boxed)
        map.put(secondKey, boxed)
        return result
    }

    @JvmStatic
    fun k(value: Int, text: String?, builder: StringBuilder): String {
        builder.append(text)
        builder.append(value)
        return builder.toString()
    }

    @JvmStatic
    fun m(builder: StringBuilder, value: Int, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun n(first: String?, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder {
        return StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)
    }

    @JvmStatic
    fun p(firstValue: Int, secondValue: Int, firstKey: String?, secondKey: String?, map: HashMap<Any?, Any?>) {
        map.put(firstKey, firstValue)
        map.put(secondKey, secondValue)
    }

    @JvmStatic
    fun r(key: Duration?, mask: Int, marker: DefaultConstructorMarker?, sink: SplashCallback) {
        // The set-up is over at once: a Ready state with the constructor's defaults (mask 1: no delay).
        sink.invoke(FetchState.Ready(key))
    }

    @JvmStatic
    fun w(text: String, start: Int, params: RelativeLayout.LayoutParams, verb: Int) {
        params.addRule(verb, text.substring(start).hashCode())
    }

}
