package com.ixtenix.felis.core.analytics

/** An event the engine sends as JSON with one-letter keys; l is the legacy flag in any JSON type. */
data class LegacyAnalyticsEventJson(
    val a: String,
    val b: String,
    val c: Long? = null,
    val d: Long? = null,
    val e: Long? = null,
    val f: String? = null,
    val g: String? = null,
    val h: String? = null,
    val i: Long? = null,
    val j: Long? = null,
    val k: String? = null,
    val l: Any? = null,
)
