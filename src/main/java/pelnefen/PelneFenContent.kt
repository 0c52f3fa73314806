/*
 * Draws a rounded, themed card whose width and height come from dimension resources, shrunk to the
 * incoming maximum constraints when those are smaller. The card holds a remembered PelneFenLayout
 * that gets every callback and value from the constructor. It is invoked as a composable lambda
 * with the constraint scope, composer and change flags, and either builds the surface or skips its
 * group. The constructor's width is handed to the layout as side padding, not used as the card
 * width.
 */
package pelnefen

import lambdas.ComposableLambdas
import layout.ConstrainedBoxScope
import layout.SizeModifiers
import resources.ResourceValues
import runtime.ComposerEngine
import runtime.ComposerHandle
import shapes.CornerSizes
import shapes.RoundedShape
import surface.Surfaces
import theme.ThemeColors
import theme.ThemePalette
import ui.UiModifier
import units.ConstraintBounds
import units.DpValue

class PelneFenContent(
    val modifier: UiModifier,
    val width: Float,
    val label: String,
    val count: Int,
    val selected: Integer?,
    val onSliderTap: () -> Unit,
    val onTap: () -> Unit,
    val onButtonTap: () -> Unit,
    val onReset: () -> Unit,
    val onValueChange: (Any?) -> Unit,
    val onSubmit: (Any?) -> Unit,
) : (ConstrainedBoxScope, ComposerHandle, Int) -> Any {
    override fun invoke(w: ConstrainedBoxScope, q: ComposerHandle, intValue: Int): Any {
        var composerValue = intValue
        // When bits 2 and 4 are both clear, nothing is known yet about the scope, so it is
        // compared now: 4 marks it changed and 2 marks it unchanged.
        if ((composerValue and 6) == 0) {
            composerValue = composerValue or if ((q as ComposerEngine).changed(w)) 4 else 2
        }
        // shouldRun is false only when the masked bits are exactly 18, that is bits 2 and 16 set
        // and bit 1 clear.
        val shouldRun = (composerValue and 0x13) != 18
        val engine = q as ComposerEngine
        if (engine.shouldExecute(composerValue and 1, shouldRun)) {
            // The preferred size is clamped to the available constraints
            var targetWidth = ResourceValues.dimension(q, 2131165409)
            val intWidth = w.constraints
            val boundedWidth = ConstraintBounds.hasBoundedWidth(intWidth)
            val density = w.density
            val availableWidth = if (boundedWidth) {
                density.toDp(ConstraintBounds.maxWidth(intWidth))
            } else {
                DpValue.infinity
            }
            // The smaller size wins. For example, a 320dp resource with a 280dp maximum width
            // becomes 280dp.
            if (DpValue.compare(availableWidth, targetWidth) <= 0) {
                targetWidth = if (ConstraintBounds.hasBoundedWidth(intWidth)) {
                    density.toDp(ConstraintBounds.maxWidth(intWidth))
                } else {
                    DpValue.infinity
                }
            }
            // The same clamp is applied to height, using the same constraints value (held in
            // intWidth).
            var targetHeight = ResourceValues.dimension(q, 2131165401)
            val availableHeight = if (ConstraintBounds.hasBoundedHeight(intWidth)) {
                density.toDp(ConstraintBounds.maxHeight(intWidth))
            } else {
                DpValue.infinity
            }
            if (DpValue.compare(availableHeight, targetHeight) <= 0) {
                targetHeight = if (ConstraintBounds.hasBoundedHeight(intWidth)) {
                    density.toDp(ConstraintBounds.maxHeight(intWidth))
                } else {
                    DpValue.infinity
                }
            }
            // One percentage from an integer resource rounds all four corners equally.
            val cornerPercent = ResourceValues.integer(q, 2131492880)
            val corner = CornerSizes.percent(cornerPercent)
            val shape = RoundedShape(corner, corner, corner, corner)
            val sized = SizeModifiers.height(SizeModifiers.width(this.modifier, targetWidth), targetHeight)
            // The content lambda is remembered under a fixed key, so the same PelneFenLayout
            // instance is reused across passes.
            val content = ComposableLambdas.remember(
                -375562502,
                q,
                PelneFenLayout(width, label, count, selected, onSliderTap, onTap, onButtonTap, onReset, onValueChange, onSubmit)
            )
            // The background is the surface color of the scheme read from the composition local.
            // The content color is derived from that background.
            val background = (engine.consume(ThemeColors.localScheme) as ThemePalette).surfaceColor()
            Surfaces.surface(sized, shape, background, ThemeColors.contentColorFor(background, q), 1, content, q, 1572864, 0)
        } else {
            // Skipping keeps whatever this group emitted on an earlier pass.
            engine.skipToGroupEnd()
        }
        return Unit
    }
}
