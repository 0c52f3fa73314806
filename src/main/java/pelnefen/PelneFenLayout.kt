/*
 * Emits the card's node tree. An outer padded column splits its height 4:1 between a top box and a
 * bottom box. The top box holds an inner column with the title, the value digits and the age
 * slider, in a 1:2:1 ratio. The bottom box holds the confirm button. Every node follows the same
 * order: start a reusable node, create or reuse it, set the measure policy, locals and key hash,
 * then set the modifier. Children are emitted between a node's start and its matching endNode. The
 * two callbacks given to child composables are remembered and rebuilt only when their inputs
 * change.
 */
package pelnefen

import alignment.TextAligns
import bindings.BoundCallback
import callbacks.ForwardingCallback
import colors.Palette
import dimens.SpDimensions
import fonts.FontWeights
import layout.Arrangements
import layout.BoxLayouts
import layout.ColumnLayouts
import layout.ColumnScopeImpl
import layout.ColumnWeights
import layout.Paddings
import layout.SizeModifiers
import nodes.NodeSetters
import resources.ResourceValues
import runtime.ComposerDefaults
import runtime.ComposerEngine
import runtime.ComposerHandle
import runtime.NodeUpdater
import slider.AgeSliders
import strings.StringResources
import styles.TextStyling
import text.AutoSizes
import text.TextViews
import ui.Alignments
import ui.BaseModifier
import ui.ModifierMaterializer

class PelneFenLayout(
    val padding: Float,
    val label: String,
    val value: Int,
    val selected: Integer?,
    val onPrev: () -> Unit,
    val onNext: () -> Unit,
    val onSubmit: () -> Unit,
    val onReset: () -> Unit,
    val onValueChange: (Any?) -> Unit,
    val onDone: (Any?) -> Unit,
) : (Any?, Any?) -> Any {
    override fun invoke(o: Any?, o1: Any?): Any {
        val composerValue = o as ComposerHandle
        val modeValue = o1 as Int
        // The body can be skipped only when the low two mode bits are exactly 2.
        val shouldRun = (modeValue and 3) != 2
        val engine = composerValue as ComposerEngine
        if (engine.shouldExecute(modeValue and 1, shouldRun)) {
            val base = BaseModifier.instance
            val fullSize = SizeModifiers.fillMaxSize(base)
            // The top padding comes from a resource. Left, right and bottom all use the padding
            // field.
            val topPadding = ResourceValues.dimension(composerValue, 2131165398)
            val sidePadding = padding
            val outerModifier = Paddings.withPadding(fullSize, sidePadding, topPadding, sidePadding, sidePadding)
            val arrangement = Arrangements.columnArrangement
            val outerPolicy = ColumnLayouts.columnPolicy(arrangement, composerValue, 48)
            val outerHash = engine.compoundKeyHash
            // Folds the 64-bit compound hash into an Int. For example, 0x0000000100000002 xor 0x1
            // gives 0x0000000100000003, which truncates to 3.
            val outerKey = (outerHash xor (outerHash ushr 32)).toInt()
            val outerLocals = engine.currentLocals()
            val outerMaterialized = ModifierMaterializer.materialize(composerValue, outerModifier)
            val nodeFactory = NodeSetters.nodeFactory
            // Each layout node is created or reused, then updated with policy, locals, key hash and modifier
            engine.startReusableNode()
            if (engine.inserting) {
                engine.createNode(nodeFactory)
            } else {
                engine.useNode()
            }
            val setMeasurePolicy = NodeSetters.setMeasurePolicy
            NodeUpdater.set(composerValue, outerPolicy, setMeasurePolicy)
            val setLocals = NodeSetters.setLocals
            NodeUpdater.set(composerValue, outerLocals, setLocals)
            val setKeyHash = NodeSetters.setKeyHash
            NodeUpdater.set(composerValue, outerKey, setKeyHash)
            val updateKeyHash = NodeSetters.updateKeyHash
            NodeUpdater.update(composerValue, updateKeyHash)
            val setModifier = NodeSetters.setModifier
            NodeUpdater.set(composerValue, outerMaterialized, setModifier)

            val columnScope = ColumnScopeImpl.instance
            // Weight 4 here against weight 1 for the bottom box gives the top box four fifths of
            // the leftover height.
            val topModifier = ColumnWeights.weight(columnScope, base, 4.0f)
            val topPolicy = BoxLayouts.boxPolicy(Alignments.contentAlignment, false)
            val topHash = engine.compoundKeyHash
            val topKey = (topHash xor (topHash ushr 32)).toInt()
            val topLocals = engine.currentLocals()
            val topMaterialized = ModifierMaterializer.materialize(composerValue, topModifier)
            engine.startReusableNode()
            if (engine.inserting) {
                engine.createNode(nodeFactory)
            } else {
                engine.useNode()
            }
            NodeUpdater.set(composerValue, topPolicy, setMeasurePolicy)
            NodeUpdater.set(composerValue, topLocals, setLocals)
            NodeUpdater.set(composerValue, topKey, setKeyHash)
            NodeUpdater.update(composerValue, updateKeyHash)
            NodeUpdater.set(composerValue, topMaterialized, setModifier)

            // This inner column fills the top box and uses the same column arrangement and
            // alignment flags as the outer column.
            val innerModifier = SizeModifiers.fillMaxSize(base)
            val innerPolicy = ColumnLayouts.columnPolicy(arrangement, composerValue, 48)
            val innerHash = engine.compoundKeyHash
            val innerKey = (innerHash xor (innerHash ushr 32)).toInt()
            val innerLocals = engine.currentLocals()
            val innerMaterialized = ModifierMaterializer.materialize(composerValue, innerModifier)
            engine.startReusableNode()
            if (engine.inserting) {
                engine.createNode(nodeFactory)
            } else {
                engine.useNode()
            }
            NodeUpdater.set(composerValue, innerPolicy, setMeasurePolicy)
            NodeUpdater.set(composerValue, innerLocals, setLocals)
            NodeUpdater.set(composerValue, innerKey, setKeyHash)
            NodeUpdater.update(composerValue, updateKeyHash)
            NodeUpdater.set(composerValue, innerMaterialized, setModifier)

            val title = StringResources.load(composerValue, 2132083043)
            val titleModifier = ColumnWeights.weight(columnScope, SizeModifiers.fillMaxWidth(base), 1.0f)
            val titleWeight = FontWeights.forTitle
            val titleColor = Palette.text
            val titleAlign = TextAligns.standard
            val titleStyle = TextStyling(color = titleColor, fontWeight = titleWeight, textAlign = titleAlign)
            val autoSizes = AutoSizes.instance
            // The title text shrinks in steps between the minimum and maximum font-size resources.
            // The digits below use the same minimum but a different maximum.
            val titleAutoSize = autoSizes.StepBased(
                SpDimensions.fontSize(composerValue, 2131165400),
                SpDimensions.fontSize(composerValue, 2131165408)
            )
            TextViews.text(
                title, titleModifier, titleStyle, null, 0, false,
                ResourceValues.integer(composerValue, 2131492881), 0, null, titleAutoSize, composerValue, 0, 440
            )

            // Only the exact label "60" gains a plus sign, so "60" shows "60+" while "25" stays
            // "25".
            val digitsText = if (label == "60") label + "+" else label
            val digitsModifier = ColumnWeights.weight(columnScope, SizeModifiers.fillMaxWidth(base), 2.0f)
            val digitsWeight = FontWeights.forValue
            val digitsColor = Palette.text
            val digitsAlign = TextAligns.standard
            val digitsStyle = TextStyling(color = digitsColor, fontWeight = digitsWeight, textAlign = digitsAlign)
            val digitsAutoSize = autoSizes.StepBased(
                SpDimensions.fontSize(composerValue, 2131165400),
                SpDimensions.fontSize(composerValue, 2131165394)
            )
            TextViews.text(
                digitsText, digitsModifier, digitsStyle, null, 0, false,
                ResourceValues.integer(composerValue, 2131492881), 0, null, digitsAutoSize, composerValue, 0, 440
            )

            val sliderBase = SizeModifiers.wrapContentHeight(
                ColumnWeights.weight(columnScope, SizeModifiers.fillMaxWidth(base), 1.0f)
            )
            // The slider takes the last quarter of the inner column, wraps its own height and
            // keeps 8 units of space below it.
            val sliderModifier = Paddings.padding(sliderBase, bottom = 8f)
            val valueChange = onValueChange
            val valueChangeChanged = engine.changed(valueChange)
            var rememberedChange = engine.rememberedValue()
            val empty = ComposerDefaults.empty
            // The ForwardingCallback is rebuilt only on the first pass, when the slot holds the
            // empty marker, or when onValueChange changed. Otherwise the stored instance is
            // reused.
            if (valueChangeChanged || rememberedChange === empty) {
                rememberedChange = ForwardingCallback(6, valueChange)
                engine.updateRememberedValue(rememberedChange)
            }
            @Suppress("UNCHECKED_CAST")
            val sliderChange = rememberedChange as (Any?) -> Any
            AgeSliders.ageSlider(
                sliderModifier, value, selected, onPrev, onNext, onSubmit, onReset, sliderChange, composerValue, 0
            )
            // The first endNode closes the inner column and the second closes the top box, so the
            // bottom box becomes a sibling of the top box inside the outer column.
            engine.endNode(true)
            engine.endNode(true)

            val bottomModifier = ColumnWeights.weight(columnScope, SizeModifiers.fillMaxWidth(base), 1.0f)
            // Same weight as the title, but the box aligns its child with the button alignment.
            val bottomPolicy = BoxLayouts.boxPolicy(Alignments.buttonAlignment, false)
            val bottomHash = engine.compoundKeyHash
            val bottomKey = (bottomHash xor (bottomHash ushr 32)).toInt()
            val bottomLocals = engine.currentLocals()
            val bottomMaterialized = ModifierMaterializer.materialize(composerValue, bottomModifier)
            engine.startReusableNode()
            if (engine.inserting) {
                engine.createNode(nodeFactory)
            } else {
                engine.useNode()
            }
            NodeUpdater.set(composerValue, bottomPolicy, setMeasurePolicy)
            NodeUpdater.set(composerValue, bottomLocals, setLocals)
            NodeUpdater.set(composerValue, bottomKey, setKeyHash)
            NodeUpdater.update(composerValue, updateKeyHash)
            NodeUpdater.set(composerValue, bottomMaterialized, setModifier)

            // The confirm button is enabled only once a value is selected.
            val enabled = selected != null
            val selectedChanged = engine.changed(selected)
            val done = onDone
            // Uses a non-short-circuit or, so engine.changed(done) runs even when selected changed
            // and the sequence of change checks stays the same on every pass.
            val confirmChanged = selectedChanged or engine.changed(done)
            var rememberedConfirm = engine.rememberedValue()
            if (confirmChanged || rememberedConfirm === empty) {
                // The bound callback captures the current selected value together with onDone. It
                // is rebuilt whenever either of them changes, so it never holds a stale selection.
                rememberedConfirm = BoundCallback(8, selected, done)
                engine.updateRememberedValue(rememberedConfirm)
            }
            @Suppress("UNCHECKED_CAST")
            PelneFenButtons.confirmButton(enabled, rememberedConfirm as () -> Any, composerValue, 0)
            // These close the bottom box and then the outer column, balancing the two nodes still
            // open.
            engine.endNode(true)
            engine.endNode(true)
        } else {
            engine.skipToGroupEnd()
        }
        return Unit
    }
}
