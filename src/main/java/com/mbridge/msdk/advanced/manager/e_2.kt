package com.mbridge.msdk.advanced.manager

import android.util.Pair
import android.widget.RelativeLayout

import com.google.protobuf.StringValue
import com.mbridge.msdk.foundation.same.report.l_2
import com.mbridge.msdk.foundation.tools.q0_2
import com.mbridge.msdk.foundation.tools.v0_2
import com.mbridge.msdk.setting.g_2
import com.renlarix.sdk.exception.ErrorResult
import com.renlarix.sdk.rx.FlowCollector

import composable.ComposableContent

import composition.NodeComposer
import composition.NodeUpdater
import composition.SkippableNodeUpdater

import coroutines.ScopeFactory

import dimension.IntPair

import eventsink.EventSink

import kotlin.jvm.internal.DefaultConstructorMarker

import nodesetter.NodeSetter

import nodevalue.NodeValue

import scopeimpl.DispatcherScope

import stateevents.StateEvent

import statekey.StateKey

import textcheck.TextCheck

import tracing.Tracer

object e_2 {

    @JvmStatic
    fun A(list: ArrayList<Any?>, first: String?, second: String?) {
        list.add(Pair(first, second))
    }

    @JvmStatic
    fun B(map: HashMap<Any?, Any?>, firstKey: String?, firstValue: Int?, secondValue: Int, secondKey: String?) {
        map.put(firstKey, firstValue)
        // If both keys are equal, the second value replaces the first.
        map.put(secondKey, secondValue)
    }

    /** Maps a 1-based type index to its constant name. */
    @JvmStatic
    fun C(type: Int): String = when (type) {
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
    fun a(value: Float): Int {
        return v0_2.a(com.mbridge.msdk.foundation.controller.c_2.n().d(), value)
    }

    @JvmStatic
    fun b(first: Int, second: Int, factor: Int, total: Int): Int {
        // Subtracts the scaled sum, for example b(4, 6, 2, 100) = 100 - (4 + 6) * 2 = 80.
        return total - (first + second) * factor
    }

    @JvmStatic
    fun c(value: String?): IntPair {
        TextCheck.check(value)
        return IntPair(0, 0)
    }

    @JvmStatic
    fun d(composer: NodeComposer, setter: NodeSetter?, value: NodeValue?, target: NodeComposer): SkippableNodeUpdater? {
        // The value is set before the node ends, and the returned updater wraps target, not
        // composer.
        NodeUpdater.set(composer, value, setter)
        composer.endNode()
        return SkippableNodeUpdater(target)
    }

    @JvmStatic
    fun e(value: StringValue, other: StringValue): StringValue {
        // Fields set in other override those of value. buildPartial skips the initialization check
        // that build() performs.
        return StringValue.newBuilder(value).mergeFrom(other).buildPartial()
    }

    @JvmStatic
    fun f(name: String?): l_2 {
        return l_2.b_2(name).a()
    }

    @JvmStatic
    fun g(settings: com.mbridge.msdk.setting.i_2): g_2? {
        return settings.f(com.mbridge.msdk.foundation.controller.c_2.n().b())
    }

    @JvmStatic
    fun h(): DispatcherScope {
        return ScopeFactory.create(com.moloco.sdk.internal.scheduling.b_2().main)
    }

    @JvmStatic
    fun i(index: Int, list: ArrayList<*>): ClassCastException {
        // Throws IndexOutOfBoundsException for a bad index and NullPointerException for a null
        // element. Otherwise it returns a new exception without throwing it.
        list[index]!!
        return ClassCastException()
    }

    @JvmStatic
    fun j(first: Int, result: Int, firstKey: String?, secondKey: String?, map: HashMap<Any?, Any?>): Int? {
        // One boxed value is stored under both keys, and result is returned unchanged.
        val boxed: Int? = first
        map.put(firstKey, boxed)
        map.put(secondKey, boxed)
        return result
    }

    @JvmStatic
    fun k(value: Int, text: String?, builder: StringBuilder): String {
        // The caller's builder is changed, and the whole builder content is returned, not just the
        // appended part.
        builder.append(text)
        builder.append(value)
        return builder.toString()
    }

    @JvmStatic
    fun l(key: String?, map: Map<Any?, Any?>): String {
        // A missing key yields the string "null".
        return map[com.mbridge.msdk.config.component.common.util.c_2.c(key)].toString()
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
    fun o(error: Throwable, component: com.mbridge.msdk.video.bt.component.a_2, target: Any?, prefix: String): StringBuilder {
        component.a(target, error.message)
        return StringBuilder(prefix)
    }

    @JvmStatic
    fun p(firstValue: Int, secondValue: Int, firstKey: String?, secondKey: String?, map: HashMap<Any?, Any?>) {
        map.put(firstKey, firstValue)
        map.put(secondKey, secondValue)
    }

    @JvmStatic
    fun q(flags: Int, content: ComposableContent, updater: SkippableNodeUpdater?, composer: NodeComposer, key: Int) {
        // The content is invoked before the group starts, so it is not inside group key.
        content.invoke(updater, composer, flags)
        composer.startGroup(key)
    }

    @JvmStatic
    fun r(key: StateKey?, mask: Int, marker: DefaultConstructorMarker?, sink: EventSink) {
        sink.invoke(StateEvent.Keyed(key, mask, marker))
    }

    @JvmStatic
    fun s(collector: FlowCollector<Any?>, error: Throwable) {
        collector.emit(ErrorResult(error))
    }

    @JvmStatic
    fun t(error: Exception, builder: StringBuilder, tag: String?) {
        // A null message is appended as "null", and the builder keeps the appended text.
        builder.append(error.message)
        q0_2.b(tag, builder.toString())
    }

    @JvmStatic
    fun u(error: Exception, builder: StringBuilder, tag: String?, cause: Exception?) {
        builder.append(error.message)
        q0_2.b(tag, builder.toString(), cause)
    }

    @JvmStatic
    fun v(prefix: String, value: Int) {
        Tracer.trace(StringBuilder(prefix).append(value).toString())
    }

    @JvmStatic
    fun w(text: String, start: Int, params: RelativeLayout.LayoutParams, verb: Int) {
        // The rule anchor is the hashCode of text from start on. A start beyond the length throws
        // StringIndexOutOfBoundsException.
        params.addRule(verb, text.substring(start).hashCode())
    }

    @JvmStatic
    fun x(prefix: String, value: String?) {
        Tracer.trace(StringBuilder(prefix).append(value).toString())
    }

    @JvmStatic
    fun y(prefix: String, tag: String?, error: Throwable?) {
        // The throwable is appended through its toString, and a null one appears as "null".
        q0_2.b(tag, StringBuilder(prefix).append(error).toString())
    }

    @JvmStatic
    fun z(error: Throwable, builder: StringBuilder, tag: String?) {
        builder.append(error.message)
        q0_2.a(tag, builder.toString())
    }
}
