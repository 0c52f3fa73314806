/*
 * Dispatches one untyped argument to one of many restore or format steps, chosen by the integer
 * kind fixed at construction. Most kinds take a List written by a matching save step and rebuild a
 * text-style value from it position by position, passing nested entries through registered savers,
 * often via restoreOrNull. Other kinds wrap a primitive in a value type, format map entries as
 * strings, look up serializers for a KClass, or fill a descriptor builder. Because kind never
 * changes, each instance acts as one fixed function, and a list whose layout differs from what its
 * kind reads fails with a cast or index exception.
 */
package app.dispatch3

import android.content.Context
import android.content.ContextWrapper
import builtins.nullable
import classinfo.CustomSerializers
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2
import creation.CreationData
import descriptors.DescriptorBuilder
import fonts.NamedSetting
import fonts.SlantValue
import fonts.SynthesisValue
import fonts.WeightValue
import graphics.ColorUtil
import graphics.PackedValue
import handlers.ActionHandler
import input.EditorValue
import json.JsonDescriptorSupport
import jsonwriter.StringQuoting
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import locales.LocaleSet
import serializers.KClassSerializer
import serializers.Klass2KSerializerMap
import signals.Signal
import state.StateEntry
import state.StateModel
import style.BreakValue
import style.Decoration
import style.DirectionValue
import style.Geometry
import style.HeightMode
import style.HyphenValue
import style.Indent
import style.LineAlignment
import style.LineHeightFormat
import style.LinearityValue
import style.MotionFormat
import style.ShiftValue
import style.TextAlignValue
import style.TrimMode
import suppliers.DescriptorSupplier
import tracking.TrackedItem
import units.PackedUnit
import units.UnitConfig
import kotlin.reflect.KClass

/**
 * Maps a single argument to a result; [kind] selects which restore or format step runs.
 */
class ArgumentMapper(@JvmField val kind: Int) : ActionHandler {

  /**
   * The config argument is not read; this constructor always yields kind 18, which formats a
   * NamedSetting.
   */
  constructor(config: UnitConfig) : this(18)

  /**
   * The branch for kind decides both the expected type of o and the type of the result; any kind
   * not listed treats o as a StateEntry and returns its value.
   */
  override fun invoke(o: Any?): Any? {
    return when (kind) {
      0 -> {
        val list = o as List<Any?>
        // The url must be non-null, since the !! below throws otherwise, while the link styles at
        // index 1 may be absent through restoreOrNull.
        val url = list[0] as String?
        val urlValue = url!!
        val styles = restoreOrNull(list[1], SaverRegistry.linkStyleSaver) as LinkStyleSet?
        LinkTarget.WebTarget(urlValue, styles)
      }
      1 -> {
        val list = o as List<Any?>
        // Each entry is restored only when non-null, but the cast to a non-null type then throws
        // on a null entry, so all three positions are required.
        val alignment = list[0]?.let { SaverRegistry.alignmentSaver.restore.invoke(it) } as LineAlignment
        val trim = list[1]?.let { SaverRegistry.trimSaver.restore.invoke(it) } as TrimMode
        val mode = list[2]?.let { SaverRegistry.heightModeSaver.restore.invoke(it) } as HeightMode
        LineHeightFormat(alignment, trim, mode)
      }
      // Kinds 2, 3, 5, 11, 12 and 14 wrap a single saved primitive in its value type; a different
      // boxed type fails the cast.
      2 -> LineAlignment(o as Float)
      3 -> TrimMode(o as Int)
      4 -> {
        val list = o as List<Any?>
        // Layout is index 0 range kind, 1 saved item, 2 start, 3 end, 4 tag; the ordinal picks the
        // saver for index 1, so ordinal 2 restores a TextTag while ordinal 6 wraps a plain String
        // in StringValue.
        val rangeKind = (list[0] as RangeKind?)!!
        val start = (list[2] as Int?)!!
        val end = (list[3] as Int?)!!
        val tag = (list[4] as String?)!!
        when (rangeKind.ordinal) {
          0 -> {
            val item = restoreOrNull(list[1], SaverRegistry.paragraphSaver) as ParagraphFormat?
            TaggedRange(item!!, tag, start, end)
          }
          1 -> {
            val item = restoreOrNull(list[1], SaverRegistry.spanSaver) as SpanFormat?
            TaggedRange(item!!, tag, start, end)
          }
          2 -> {
            val item = restoreOrNull(list[1], SaverRegistry.textTagSaver) as TextTag?
            TaggedRange(item!!, tag, start, end)
          }
          3 -> {
            val item = restoreOrNull(list[1], SaverRegistry.urlTagSaver) as UrlTag?
            TaggedRange(item!!, tag, start, end)
          }
          4 -> {
            val item = restoreOrNull(list[1], SaverRegistry.actionTargetSaver) as LinkTarget.ActionTarget?
            TaggedRange(item!!, tag, start, end)
          }
          5 -> {
            val item = restoreOrNull(list[1], SaverRegistry.webTargetSaver) as LinkTarget.WebTarget?
            TaggedRange(item!!, tag, start, end)
          }
          6 -> {
            val text = list[1] as String?
            TaggedRange(StringValue(text!!), tag, start, end)
          }
          else -> throw NoWhenBranchMatchedException()
        }
      }
      5 -> HeightMode(o as Int)
      6 -> TextTag((o as String?)!!)
      7 -> UrlTag((o as String?)!!)
      8 -> {
        val list = o as List<Any?>
        // Nine fixed slots follow the ParagraphFormat constructor order; slots 3 to 8 go through
        // restoreOrNull, so a saved false or null there becomes null.
        val textAlign = list[0]?.let { SaverRegistry.textAlignSaver.restore.invoke(it) } as TextAlignValue
        val direction = list[1]?.let { SaverRegistry.directionSaver.restore.invoke(it) } as DirectionValue
        val lineHeight = list[2]?.let { SaverRegistry.unitSaver.restore.invoke(it) } as PackedUnit
        val indent = restoreOrNull(list[3], SaverRegistry.indentSaver) as Indent?
        val platform = restoreOrNull(list[4], ExtraSaverRegistry.platformSaver) as PlatformFormat?
        val lineHeightFormat = restoreOrNull(list[5], SaverRegistry.lineHeightSaver) as LineHeightFormat?
        val lineBreak = restoreOrNull(list[6], ExtraSaverRegistry.breakSaver) as BreakValue
        val hyphens = list[7]?.let { SaverRegistry.hyphenSaver.restore.invoke(it) } as HyphenValue
        val motion = restoreOrNull(list[8], ExtraSaverRegistry.motionSaver) as MotionFormat?
        ParagraphFormat(textAlign, direction, lineHeight, indent, platform, lineHeightFormat, lineBreak, hyphens, motion)
      }
      9 -> {
        val list = o as List<Any?>
        // Color and background go through PackedValueRestorer, and size and spacing go through the
        // unit saver; the casts require all four to be non-null.
        val color = list[0]?.let { PackedValueRestorer.invoke(it) } as PackedValue
        val size = list[1]?.let { SaverRegistry.unitSaver.restore.invoke(it) } as PackedUnit
        val weight = restoreOrNull(list[2], SaverRegistry.weightSaver) as WeightValue?
        val slant = restoreOrNull(list[3], SaverRegistry.slantSaver) as SlantValue?
        val synthesis = restoreOrNull(list[4], SaverRegistry.synthesisSaver) as SynthesisValue?
        val settings = list[6] as String?
        val spacing = list[7]?.let { SaverRegistry.unitSaver.restore.invoke(it) } as PackedUnit
        val shift = restoreOrNull(list[8], SaverRegistry.shiftSaver) as ShiftValue?
        val geometry = restoreOrNull(list[9], SaverRegistry.geometrySaver) as Geometry?
        val locales = restoreOrNull(list[10], SaverRegistry.localeSaver) as LocaleSet?
        val background = list[11]?.let { PackedValueRestorer.invoke(it) } as PackedValue
        val decoration = restoreOrNull(list[12], SaverRegistry.decorationSaver) as Decoration?
        val colorUtil = restoreOrNull(list[13], SaverRegistry.colorUtilSaver) as ColorUtil?
        SpanFormat(
          color, size, weight, slant, synthesis,
          settings = settings, spacing = spacing, shift = shift, geometry = geometry,
          locales = locales, background = background, decoration = decoration, colorUtil = colorUtil
        )
      }
      10 -> {
        val list = o as List<Any?>
        // The flag at index 0 must be a non-null Boolean; PlatformFormat takes matchMode first, so
        // the argument order is the reverse of the list order.
        val flag = (list[0] as Boolean?)!!
        val matchMode = restoreOrNull(list[1], ExtraSaverRegistry.matchModeSaver) as MatchMode
        PlatformFormat(matchMode, flag)
      }
      11 -> MatchMode(o as Int)
      12 -> BreakValue(o as Int)
      13 -> {
        val list = o as List<Any?>
        val linearity = restoreOrNull(list[0], ExtraSaverRegistry.linearitySaver) as LinearityValue
        val flag = (list[1] as Boolean?)!!
        MotionFormat(linearity, flag)
      }
      14 -> LinearityValue(o as Int)
      15 -> {
        // Array values are rendered with contentToString so the elements print, giving for key "a"
        // and arrayOf(1, 2) the text "a : [1, 2]".
        val entry = o as Map.Entry<*, *>
        val key = entry.key as String?
        var value = entry.value
        if (value is Array<*>) {
          value = value.contentToString()
        }
        "$key : $value"
      }
      16 -> {
        val kc = o as KClass<*>
        // A registered serializer wins; otherwise a KClassSerializer is built only when
        // CustomSerializers accepts the class, and the result is null if not.
        Klass2KSerializerMap.get(kc) ?: if (CustomSerializers.isSupported(kc)) KClassSerializer(kc) else null
      }
      17 -> {
        val kc = o as KClass<*>
        val serializer: KSerializer<*>? =
          Klass2KSerializerMap.get(kc) ?: if (CustomSerializers.isSupported(kc)) KClassSerializer(kc) else null
        // Same lookup as kind 16, but a found serializer is wrapped as nullable, and a missing one
        // stays null.
        serializer?.nullable
      }
      18 -> {
        // A setting named wght with value 700 formats as 'wght' 700.
        val setting = o as NamedSetting
        "'${setting.name}' ${setting.value}"
      }
      19 -> {
        val list = o as List<Any?>
        // The text is required by the cast and the range by !!, so both slots must hold restorable
        // values.
        val text = restoreOrNull(list[0], SaverRegistry.richTextSaver) as RichText
        val range = restoreOrNull(list[1], SaverRegistry.rangeSaver) as PackedRange?
        EditorValue(text, range!!)
      }
      20, 21 -> {
        // Kinds 20 and 21 only check the argument type and add nothing to the builder.
        o as DescriptorBuilder
        Unit
      }
      22 -> (o as TrackedItem).javaClass.simpleName
      23 -> {
        o as Signal?
        Unit
      }
      24 -> {
        val builder = o as DescriptorBuilder
        // Registers the five JSON element names in this order, each with its own
        // DescriptorSupplier passed through JsonDescriptorSupport.defer.
        builder.element("JsonPrimitive", JsonDescriptorSupport.defer(DescriptorSupplier(13)))
        builder.element("JsonNull", JsonDescriptorSupport.defer(DescriptorSupplier(14)))
        builder.element("JsonLiteral", JsonDescriptorSupport.defer(DescriptorSupplier(15)))
        builder.element("JsonObject", JsonDescriptorSupport.defer(DescriptorSupplier(16)))
        builder.element("JsonArray", JsonDescriptorSupport.defer(DescriptorSupplier(17)))
        Unit
      }
      25 -> {
        val entry = o as Map.Entry<*, *>
        // The key must be non-null and is quoted by StringQuoting, while the value is appended
        // through its string form, so a null value prints as null.
        val key = entry.key as String
        val value = entry.value as JsonElement?
        val builder = StringBuilder()
        StringQuoting.appendQuoted(key, builder)
        builder.append(':').append(value).toString()
      }
      26, 27 -> {
        val context = o as Context
        // Unwraps one level only; a Context that is not a ContextWrapper yields null.
        if (context is ContextWrapper) context.baseContext else null
      }
      28 -> {
        o as CreationData
        // The CreationData is only type-checked, and every call returns a new StateModel.
        StateModel()
      }
      else -> (o as StateEntry).value
    }
  }

}

/** Restores [value] through [saver], treating `false` and `null` as absent. */
private fun restoreOrNull(value: Any?, saver: F0_2): Any? =
  if (value == false || value == null) null else (saver.c as ActionHandler).invoke(value)
