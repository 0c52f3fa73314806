/*
 * Declares the sealed base of template rendering errors, each with a string code and retry and
 * report flags, and a map from code to the known error instances. The map is built from each
 * listed subclass's shared companion instance the first time its value is read. The code lookup
 * extension reads this map and returns the undocumented error for any code it lacks.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors

import com.google.common.annotations.VisibleForTesting

/**
 * Template rendering errors, each identified by its error code.
 */
sealed class TemplateError(
    numericCode: Int,
    open val code: String,
    @JvmField val retryable: Boolean,
    @JvmField val reportable: Boolean
) {

    public companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so the first read from any thread builds the
         * map once and later reads reuse it.
         */
        public val errorsByCode: Lazy<Map<String, TemplateError>> = lazy {
            // associateBy keys each error by its code; if two listed errors shared a code, the
            // later one in the list would win.
            listOf<TemplateError>(
                MraidNotSupportedError.mraidNotSupported,
                MraidOrientPropsWrongError.mraidOrientPropsWrong,
                MraidUnexpectedCommandError.mraidUnexpectedCommand,
                MraidNotAllowedError.mraidNotAllowed,
                NoWindowError.noWindow,
                AdLoadedTooLateError.adLoadedTooLate,
                AdNotReadyError.adNotReady,
                AdNotExistError.adNotExist,
                BadUrlError.badUrl,
                ConnectionRefusedError.connectionRefused,
                ConnectionInternetDisconnectedError.connectionIntertnetDisconnected,
                ConnectionFailedError.connectionFailed,
                ConnectionAddressUnreachableError.connectionAddressUnreachable,
                NameNotResolvedError.nameNotResolved,
                InternetDisconnectedError.internetDisconnected,
                MediaServerDiedError.mediaServerDied,
                MediaLoadFailedExceptionError.mediaLoadFailedException,
                ConnectionTimedOutError.connectionTimedOut,
                TimedOutError.timedOut,
                MediaNotSupportedError.mediaNotSupported,
                InvalidFormatURLError.invalidFormatUrl,
                AatkitError.aatkitError,
                InternalError.internalError,
                OtherTemplateError.otherTemplateError
            ).associateBy { it.code }
        }

        @VisibleForTesting
        public fun resetForTesting(): Unit = Unit
    }
}
