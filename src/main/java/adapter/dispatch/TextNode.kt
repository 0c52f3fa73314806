/*
 * Gives a layout node height bounds taken from its `minLines` and `maxLines` counts. On attach it
 * resolves the style for the owner's layout direction, resolves a text layout from the font
 * resolver, and marks itself dirty. Changes to direction, density or observed reads also mark it
 * dirty and request remeasurement. The next `measure` then measures one and two lines of sample
 * text to find the bounds, clamps them into the incoming constraints, and measures the child with
 * the adjusted heights.
 */
package adapter.dispatch

import android.support.v4.media.session.b_2
import app.checks.DebugLog
import app.core.Closeables
import app.dispatch5.ResolvedStyle
import app.dispatch5.StyleResolver
import app.errors.IllegalStateError
import app.layout.invalidateMeasurement
import app.measure.Measurable
import app.measure.MeasureResult
import app.measure.MeasureScope
import app.modifier.ModifierNode
import app.node.LayoutModifierNode
import app.node.NodeLifecycle
import app.node.NodeOwners
import app.node.ObserverModifierNode
import app.platform.ConfigHolder
import app.sdkutil.SdkUtils
import app.support2.AdFill
import app.support2.BreakStrategy
import app.support2.FontFamilyResolver
import app.support2.FontFamilyResolverImpl
import app.support2.Hyphens
import app.support2.TextAlign
import app.unit.Constraints

class TextNode : ModifierNode(), LayoutModifierNode, ObserverModifierNode, NodeLifecycle {
  lateinit var style: ResolvedStyle
  var minLines: Int = 0
  var maxLines: Int = 0
  /**
   * True when the line-based height bounds must be recomputed on the next measure.
   */
  var dirty: Boolean = false
  /**
   * A value of -1 means no bound for this side, and the incoming constraint is used as it is.
   */
  var minHeight: Int = 0
  var maxHeight: Int = 0
  var resolvedStyle: ResolvedStyle? = null
  var textLayout: AdFill? = null

  override fun onAttach() {
    val fontFamilyResolver = Closeables.currentValueOf(this, ConfigHolder.fontFamilyResolver) as FontFamilyResolver?
    resolvedStyle = StyleResolver.resolve(style, NodeOwners.ownerOf(this).layoutDirection)
    textLayout = (fontFamilyResolver as FontFamilyResolverImpl).resolve(requireResolvedStyle().textStyle.fontFamily, requireResolvedStyle().textStyle.textAlign ?: TextAlign.Default, requireResolvedStyle().textStyle.hyphens ?: Hyphens.Normal, requireResolvedStyle().textStyle.breakStrategy ?: BreakStrategy.Default)
    b_2.C(this) { textLayout!!.reset() }
    dirty = true
  }

  /**
   * Remeasurement happens only through the explicit `invalidateMeasurement` calls in this node.
   */
  override fun shouldAutoInvalidate(): Boolean = false

  override fun onLayoutDirectionChange() {
    resolvedStyle = StyleResolver.resolve(style, NodeOwners.ownerOf(this).layoutDirection)
    dirty = true
    invalidateMeasurement(this)
  }

  override fun onObservedReadsChanged() {
    if (textLayout != null) {
      b_2.C(this) { textLayout!!.reset() }
    }
    dirty = true
    invalidateMeasurement(this)
  }

  override fun onDensityChange() {
    dirty = true
    invalidateMeasurement(this)
  }

  /**
   * Clears the derived state. `onAttach` resolves it again and sets dirty before the next measure.
   */
  override fun onDetach() {
    resolvedStyle = null
    textLayout = null
    dirty = false
  }

  override fun measure(scope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult {
    if (dirty) {
      // Height of one line plus the step each further line adds, from one and two lines of sample text.
      val resolved = requireResolvedStyle()
      val fontFamilyResolver = Closeables.currentValueOf(this, ConfigHolder.fontFamilyResolver) as FontFamilyResolver
      // Only the low 32 bits of the packed result are kept, as the height.
      val height = (measureText(resolved, scope, fontFamilyResolver, sampleText, 1) and 0xFFFFFFFFL).toInt()
      val diff = (measureText(resolved, scope, fontFamilyResolver, "$sampleText\n$sampleText", 2) and 0xFFFFFFFFL).toInt() - height
      // For example, if one line is 20 and two lines are 38, the step is 18. Then `minLines` 3
      // gives 20 + 2 × 18 = 56, `minLines` 1 gives -1, and `maxLines` Int.MAX_VALUE gives -1.
      minHeight = if (minLines == 1) -1 else height + (minLines - 1) * diff
      maxHeight = if (maxLines == Int.MAX_VALUE) -1 else height + (maxLines - 1) * diff
      dirty = false
    }
    // A set bound is clamped into the parent's height range, so it never breaks the incoming
    // constraints. For example, 56 with a range of 0 to 40 becomes 40.
    val stampedMinHeight = if (minHeight != -1) SdkUtils.coerceInInt(
      minHeight,
      Constraints.minHeight(constraints),
      Constraints.maxHeight(constraints)
    ) else Constraints.minHeight(constraints)
    val stampedMaxHeight = if (maxHeight != -1) SdkUtils.coerceInInt(
      maxHeight,
      Constraints.minHeight(constraints),
      Constraints.maxHeight(constraints)
    ) else Constraints.maxHeight(constraints)
    val placeable = measurable.measure(Constraints.copy(constraints, minHeight = stampedMinHeight, maxHeight = stampedMaxHeight))
    return scope.layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
  }

  /**
   * Throws when called before `onAttach` or after `onDetach`, because the resolved style is null
   * then.
   */
  fun requireResolvedStyle(): ResolvedStyle = resolvedStyle ?: run {
    DebugLog.fail("Resolved style is not set.")
    throw IllegalStateError(0, 0)
  }
}
