/*
 * Defines the fallback error that the code lookup returns when no known error matches; as with the
 * others, instances compare equal by type alone.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors

class UndocumentedTemplateError(
    numericCode: Int,
    errorCode: String,
    retry: Boolean,
    report: Boolean
) : TemplateError(
    numericCode = numericCode,
    code = errorCode,
    retryable = retry,
    reportable = report
) {
    override fun equals(other: Any?): Boolean = this === other || other is UndocumentedTemplateError

    override fun hashCode(): Int = -2068672870

    override fun toString(): String = "UndocumentedTemplateError"

    companion object {
        /**
         * Not retryable but reportable, with the lowest Int as its numeric code.
         */
        val undocumentedTemplateError = UndocumentedTemplateError(Int.MIN_VALUE, "UNKNOWN", false, true)
    }
}
