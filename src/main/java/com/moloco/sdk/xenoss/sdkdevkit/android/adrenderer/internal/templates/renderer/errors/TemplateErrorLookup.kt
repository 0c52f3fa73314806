package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors

/**
 * Looks up the template error for this code, falling back to the undocumented error.
 */
public fun String.fromCode(): TemplateError =
    TemplateError.errorsByCode.value[this] ?: UndocumentedTemplateError.undocumentedTemplateError
