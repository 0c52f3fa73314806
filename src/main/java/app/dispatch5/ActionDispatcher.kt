/*
 * Runs one of many unrelated actions behind a single one-argument function type, chosen by a case
 * index that is fixed when the object is built. Cases 0, 1, 4 and 10 rebuild style and editor
 * objects from saved lists, sending each entry through the matching saver's restore function.
 * Cases 2, 3 and 5 wrap an Int in a value type. Most cases from 11 to 23 read a plugin builder's
 * config and register handlers on its hooks. The remaining cases convert or test the argument, and
 * an argument of the wrong shape fails at its cast.
 */
package app.dispatch5

import api.OnRequestHook
import api.PluginBuilder
import api.RequestSetupHook
import api.ResponseBodyHook
import api.SendingRequestHook

import charsets.nameOf

import client.ClientSettings

import engine.EngineConfig

import font.AxisSetting
import font.Slant
import font.Synthesis
import font.Weight

import app.graphics.SelectedValue
import graphics.ShadowStyle

import handlers.PluginHandler

import input.EditorValue

import intl.Locales

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.plugins.HttpClientPlugin

import java.math.BigDecimal
import java.net.HttpURLConnection

import javax.net.ssl.HttpsURLConnection

import kotlin.math.roundToInt

import model.Item

import ordering.CharsetOrdering

import org.slf4j.Logger

import plugins.AcceptCharsetHandler
import plugins.CharsetConfig
import plugins.ExceptionHandlerStep
import plugins.ExpectSuccessHandler
import plugins.HeaderValueConfig
import plugins.HeaderValueHandler
import plugins.LoggerConfig
import plugins.LoggerHolder
import plugins.RenderHook
import plugins.RequestErrorHook
import plugins.RequestPhaseHandler
import plugins.RequestPhaseHook
import plugins.RequestPluginConfig
import plugins.ResponseCharsetHandler
import plugins.ResponseErrorHook
import plugins.ResponsePhaseHandler
import plugins.ResponsePhaseHook
import plugins.ResponseValidatorConfig
import plugins.RetryConfig
import plugins.RetryHandler
import plugins.SendHook
import plugins.StatusValidator
import plugins.TimeoutConfig
import plugins.TimeoutHandler

import request.SendPipeline

import style.BaselineOffset
import style.Decoration
import style.GeometricTransform
import style.LineStyleMode
import style.MotionLinearity
import style.MotionStyle

import unit.SizeUnit

/**
 * Function object whose behaviour is selected by [caseIndex]: restoring saved text style values,
 * setting up client plugins and a few small conversions.
 * In the saved lists, `false` or `null` marks a value that was not set.
 */
class ActionDispatcher(@JvmField val caseIndex: Int) :
    (Any?) -> Any? {

    // The first argument is not used.
    constructor(owner: Any?, caseIndex: Int) : this(caseIndex)

    /**
     * Runs the branch chosen by caseIndex on p1 and returns its result. Branches that only
     * register handlers or check a type return Unit. Any index outside 0 to 28 falls to the last
     * branch, which reports whether p1 is null.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Expects at least 14 entries, at indices 0 to 13, in the saved order. A shorter
                // list throws IndexOutOfBoundsException.
                val list = p1 as List<Any?>
                val savedColor = list[0]
                // Color, font size, letter spacing and background are required: a null entry
                // yields null, and the !! then throws NullPointerException. For color and
                // background, a saved false is not null, so UnsignedIntMapper turns it into
                // SelectedValue.unspecified.
                val color =
                    (if (savedColor != null) UnsignedIntMapper.invoke(savedColor) as SelectedValue? else null)!!
                val savedFontSize = list[1]
                val fontSize = (if (savedFontSize != null)
                    PurchaseNotifier.sizeUnitSaver.restore.invoke(savedFontSize) as SizeUnit? else null)!!
                val savedWeight = list[2]
                // Optional entries all follow one rule. False or null restores to null. Any other
                // value goes through the matching saver's restore function, which is cast to take
                // a non-null argument, and the result is cast to the expected type.
                val weight = if (savedWeight == false || savedWeight == null) null
                else (PurchaseNotifier.weightSaver.restore as (Any) -> Any?).invoke(savedWeight) as Weight?
                val savedSlant = list[3]
                val slant = if (savedSlant == false || savedSlant == null) null
                else (PurchaseNotifier.slantSaver.restore as (Any) -> Any?).invoke(savedSlant) as Slant?
                val savedSynthesis = list[4]
                val synthesis = if (savedSynthesis == false || savedSynthesis == null) null
                else (PurchaseNotifier.synthesisSaver.restore as (Any) -> Any?).invoke(savedSynthesis) as Synthesis?
                // Entry 5 of the saved list is not read here.
                val flUserRegistered = list[6] as String?
                val savedLetterSpacing = list[7]
                val letterSpacing = (if (savedLetterSpacing != null)
                    PurchaseNotifier.sizeUnitSaver.restore.invoke(savedLetterSpacing) as SizeUnit? else null)!!
                val savedBaselineOffset = list[8]
                val baselineOffset = if (savedBaselineOffset == false || savedBaselineOffset == null) null
                else (PurchaseNotifier.baselineOffsetSaver.restore as (Any) -> Any?).invoke(savedBaselineOffset) as BaselineOffset?
                val savedTransform = list[9]
                val geometricTransform = if (savedTransform == false || savedTransform == null) null
                else (PurchaseNotifier.geometricTransformSaver.restore as (Any) -> Any?).invoke(savedTransform) as GeometricTransform?
                val savedLocales = list[10]
                val locales = if (savedLocales == false || savedLocales == null) null
                else (PurchaseNotifier.localesSaver.restore as (Any) -> Any?).invoke(savedLocales) as Locales?
                val savedBackground = list[11]
                val purchaseTrackerType = (if (savedBackground != null)
                    UnsignedIntMapper.invoke(savedBackground) as SelectedValue? else null)!!
                val savedDecoration = list[12]
                val decoration = if (savedDecoration == false || savedDecoration == null) null
                else (PurchaseNotifier.decorationSaver.restore as (Any) -> Any?).invoke(savedDecoration) as Decoration?
                val savedShadow = list[13]
                val shadow = if (savedShadow == false || savedShadow == null) null
                else (PurchaseNotifier.shadowSaver.restore as (Any) -> Any?).invoke(savedShadow) as ShadowStyle?
                return TextSpanStyle(
                    color, fontSize, weight, slant, synthesis,
                    featureSettings = flUserRegistered,
                    letterSpacing = letterSpacing,
                    baselineOffset = baselineOffset,
                    geometricTransform = geometricTransform,
                    locales = locales,
                    background = purchaseTrackerType,
                    decoration = decoration,
                    shadow = shadow
                )
            }

            1 -> {
                // Expects a two-entry list: a non-null Boolean at index 0 and a saved match mode
                // at index 1. Unlike the optional entries of case 0, the match mode is required,
                // so false or null at index 1 ends in a NullPointerException from the !!.
                val list = p1 as List<Any>
                val needLog = (list[0] as Boolean?)!!
                val valueOfPrice = list[1]
                val matchMode =
                    (if (valueOfPrice == false || valueOfPrice == null) null
                    else (PlatformSavers.matchModeSaver.restore as (Any) -> Any?).invoke(valueOfPrice) as MatchMode?)!!
                val packageName = matchMode
                return PlatformParagraphOptions(packageName, needLog)
            }

            2 -> return MatchMode(p1 as Int)
            3 -> return LineStyleMode(p1 as Int)
            4 -> {
                val list = p1 as List<Any>
                val savedLinearity = list[0]
                // Same rule as case 1: the linearity entry is required, and index 1 must hold a
                // non-null Boolean.
                val linearity =
                    (if (savedLinearity == false || savedLinearity == null) null
                    else (PlatformSavers.motionLinearitySaver.restore as (Any) -> Any?).invoke(savedLinearity) as MotionLinearity?)!!
                val enabled = (list[1] as Boolean?)!!
                return MotionStyle(linearity, enabled)
            }

            5 -> return MotionLinearity(p1 as Int)
            // Casts to EngineConfig before delegating, so an argument of another type throws
            // ClassCastException. Case 17 passes the argument on without a cast.
            6 -> return HttpClientEngineFactory.DefaultImpls.a(p1 as EngineConfig)
            7 -> {
                // Cases 7, 8 and 12 only check the argument's type. A null or mismatched argument
                // throws; otherwise Unit is returned and nothing else happens.
                p1 as HttpsURLConnection
                return Unit
            }

            8 -> {
                p1 as HttpURLConnection
                return Unit
            }

            9 -> {
                val setting = p1 as AxisSetting
                // Produces the quoted-tag form: the tag in single quotes, a space, then the value.
                // For example, a tag wght gives text starting with 'wght' followed by a space and
                // the value.
                return "'" + setting.tag() + "' " + setting.value()
            }

            10 -> {
                val list = p1 as List<Any>
                val savedText = list[0]
                // Both entries are required. False or null at either index throws from the !!.
                val text =
                    (if (savedText == false || savedText == null) null
                    else (PurchaseNotifier.styledTextSaver.restore as (Any) -> Any?).invoke(savedText) as StyledText?)!!
                val savedSelection = list[1]
                val selection =
                    (if (savedSelection == false || savedSelection == null) null
                    else (PurchaseNotifier.selectionRangeSaver.restore as (Any) -> Any?).invoke(savedSelection) as TextSelectionRange?)!!
                return EditorValue(text, selection)
            }

            11 -> {
                val builder = p1 as PluginBuilder<*>
                builder.on(RequestPhaseHook, RequestPhaseHandler(3, null))
                builder.on(ResponsePhaseHook, ResponsePhaseHandler(2, null))
                return Unit
            }

            12 -> {
                p1 as ClientSettings
                return Unit
            }

            13 -> {
                val config = p1 as ResponseValidatorConfig
                // Turns off the expect-success flag and appends one status validator. Validators
                // already in the list stay, and the new one is placed after them.
                config.expectSuccess = false
                config.responseValidators.add(StatusValidator(2, null))
                return Unit
            }

            14 -> {
                val builder = p1 as PluginBuilder<*>
                // Adds a handler straight to the client's send pipeline at its intercept phase,
                // rather than registering it through a builder hook.
                builder.client.sendPipeline.intercept(SendPipeline.interceptPhase, PluginHandler(3, null))
                return Unit
            }

            15 -> {
                val builder = p1 as PluginBuilder<*>
                // Only reads values and registers nothing. The casts throw if the config is not a
                // LoggerConfig or the holder's value is not a Logger.
                builder.pluginConfig as LoggerConfig
                LoggerHolder.lazyLogger.value as Logger
                return Unit
            }

            16 -> {
                val builder = p1 as PluginBuilder<*>
                val config = builder.pluginConfig as ResponseValidatorConfig
                // toList takes copies, so validators or exception handlers added to the config
                // after this point do not reach the registered handlers. The same exception
                // handler list goes to both error hooks; the last argument, 0 or 1, is the only
                // difference between them.
                val validators = config.responseValidators.toList()
                val exceptionHandlers = config.exceptionHandlers.toList()
                val expectSuccess = config.expectSuccess
                builder.on(OnRequestHook, ExpectSuccessHandler(expectSuccess, null))
                builder.on(SendingRequestHook, PluginHandler(validators, null, 3))
                builder.on(RequestErrorHook, ExceptionHandlerStep(exceptionHandlers, null, 0))
                builder.on(ResponseErrorHook, ExceptionHandlerStep(exceptionHandlers, null, 1))
                return Unit
            }

            17 -> return HttpClientPlugin.DefaultImpls.a(p1)
            18 -> {
                val builder = p1 as PluginBuilder<*>
                val config = builder.pluginConfig as CharsetConfig
                // Charsets with an explicit quality, and the remaining ones without it
                val weighted = config.charsetQuality.toList().sortedWith(CharsetOrdering(14))
                // Charsets that also have a quality entry are left out here and appear only in the
                // weighted part, so no charset is listed twice.
                val plain = config.charsets
                    .filter { !config.charsetQuality.containsKey(it) }
                    .sortedWith(CharsetOrdering(13))
                val header = StringBuilder()
                // Example: charsets UTF-8 and ISO-8859-1 with a quality of 0.456 for ISO-8859-1
                // give plain = [UTF-8] and weighted = [(ISO-8859-1, 0.456)]. The header then
                // becomes "UTF-8,ISO-8859-1;q=0.46", using the names returned by nameOf.
                for (charset in plain) {
                    // This length check spans both loops. Commas therefore fall between entries
                    // and between the plain and weighted parts, but never at the start.
                    if (header.length > 0) {
                        header.append(",")
                    }
                    header.append(nameOf(charset))
                }
                for ((charset, quality) in weighted) {
                    if (header.length > 0) {
                        header.append(",")
                    }
                    // A quality outside 0 to 1 makes check throw IllegalStateException, which
                    // stops the plugin setup.
                    check(quality.toDouble() in 0.0..1.0)
                    // Rounds to two decimals. For example, 0.456 becomes 45.6, which rounds to 46
                    // and then divides to 0.46. A quality of 1 gives 1.0.
                    val roundedQuality = (100 * quality).roundToInt() / 100.0
                    header.append(nameOf(charset) + ";q=" + roundedQuality)
                }
                val fallbackCharset = config.fallbackCharset
                // The fallback charset's name is used only when the header is still empty, which
                // happens when there are no plain charsets and no weighted ones.
                if (header.length == 0) {
                    header.append(nameOf(fallbackCharset))
                }
                val acceptCharset = header.toString()
                // Prefers the first plain charset, then the first weighted one, then UTF-8. The
                // fallback charset is never chosen here.
                val requestCharset = plain.firstOrNull()
                    ?: weighted.firstOrNull()?.first
                    ?: Charsets.UTF_8
                builder.on(RenderHook, AcceptCharsetHandler(acceptCharset, requestCharset, null))
                // The fallback charset goes only to the response body handler, not into the
                // request charset choice.
                builder.on(ResponseBodyHook, ResponseCharsetHandler(fallbackCharset, null))
                return Unit
            }

            19 -> {
                val builder = p1 as PluginBuilder<*>
                builder.pluginConfig as RequestPluginConfig
                // Checks the config type before registering, then hands the builder itself to the
                // handler.
                builder.on(SendingRequestHook, PluginHandler(builder, null, 4))
                return Unit
            }

            20 -> {
                val builder = p1 as PluginBuilder<*>
                builder.on(SendHook, PluginHandler(builder, null, 5))
                return Unit
            }

            21 -> {
                val builder = p1 as PluginBuilder<*>
                val config = builder.pluginConfig as RetryConfig
                // Each value is read from the config once, at this point, and passed to the
                // handler. Reassigning a config field afterwards does not change what the handler
                // holds.
                val shouldRetry = config.shouldRetry
                val shouldRetryOnException = config.shouldRetryOnException
                val delayMillis = config.delayMillis
                val delay = config.delay
                val maxRetries = config.maxRetries
                val modifyRequest = config.modifyRequest
                builder.on(
                    SendingRequestHook,
                    RetryHandler(
                        shouldRetry, shouldRetryOnException, maxRetries, delayMillis, modifyRequest,
                        builder, delay, null
                    )
                )
                return Unit
            }

            22 -> {
                val builder = p1 as PluginBuilder<*>
                val config = builder.pluginConfig as TimeoutConfig
                // As with retries, the three timeouts are read once here and passed to the handler
                // by value.
                val requestTimeoutMillis = config.requestTimeoutMillis
                val connectTimeoutMillis = config.connectTimeoutMillis
                val socketTimeoutMillis = config.socketTimeoutMillis
                builder.on(
                    SendingRequestHook,
                    TimeoutHandler(requestTimeoutMillis, connectTimeoutMillis, socketTimeoutMillis, null)
                )
                return Unit
            }

            23 -> {
                val builder = p1 as PluginBuilder<*>
                // Only the config's value is passed on, and it is read once when this runs.
                val value = (builder.pluginConfig as HeaderValueConfig).value
                builder.on(RequestSetupHook, HeaderValueHandler(value, null))
                return Unit
            }

            // Uses the runtime class, so a subclass of Item gives the subclass's fully qualified
            // name.
            24 -> return (p1 as Item).javaClass.name
            // Renders the number without exponent notation. For example, BigDecimal("1E+3") gives
            // "1000".
            25 -> return (p1 as BigDecimal).toPlainString()
            // Cases 26 and 27 return a new iterator obtained from the argument.
            26 -> return (p1 as Sequence<*>).iterator()
            27 -> return (p1 as Iterable<*>).iterator()
            // isInstance returns false for null, so a null argument gives false here, while the
            // default branch gives true for it.
            28 -> return io.bidmachine.analytics.internal.h.a_2::class.java.isInstance(p1)
            else -> return p1 == null
        }
    }
}
