package com.ixtenix.felis.core.info.systemfeature.vibrate

/** Marks API that may still change; callers opt in to use it. */
@RequiresOptIn(message = "This API is experimental and may change.")
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class ExperimentalFelisApi
