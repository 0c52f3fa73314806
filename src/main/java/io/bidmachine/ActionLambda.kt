/*
 * Bundles many small one-argument callbacks into one class. The constructor captures a target
 * object and an integer tag, and invoke switches on the tag to decide how both the target and the
 * argument are cast and used. Tags 0 to 11 each have their own branch, and any other tag falls
 * through to the alpha branch at the end. A tag paired with a target or argument of the wrong type
 * fails with a ClassCastException at its first cast, before anything is changed.
 */
package io.bidmachine

import animation.AlphaAnimation
import animation.FloatVector4
import animation.TransitionState
import colorspace.ColorSpace
import colorspace.ColorSpaceCatalog
import com.google.common.util.concurrent.ListenableFuture
import drawing.DrawingScope
import graphics.ClipMode
import graphics.LayerProperties
import graphics.MutableLayerScope
import graphics.colorOf
import kotlin.jvm.internal.Lambda
import layers.DrawLayer
import shadow.ShadowSpec
import transforms.DrawingTransformImpl
import traversal.TraversalAction
import tree.TreeNode
import tree.TreeOwner
import tree.traverseSelfAndDescendants
import widgets.MoreButtonController
import widgets.WidgetEvent

class ActionLambda(
    @JvmField val target: Any,
    @JvmField val tag: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val r = target
        when (tag) {
            // When the element is the target itself, it prints as "(this)" instead of calling the
            // target's own toString; tags 8 and 9 behave the same way.
            7 -> return if (p1 === r) "(this)" else p1.toString()
            0 -> {
                val response = p1 as AdResponse
                val callback = r as AdResponseAdProcessCallback
                val type = TrackEventType.Show
                // Set.add returns false for a type already recorded, so eventFinish for Show runs
                // at most once per callback, however often this is invoked.
                if (callback.trackedEvents.add(type)) {
                    response.eventFinish(type, true)
                }
                return Unit
            }
            2 -> {
                val node = p1 as TreeNode
                // A detached node prunes its whole subtree, so no descendant of it is cleared in
                // this pass.
                if (!node.layout.isAttached) {
                    return TraversalAction.SkipSubtreeAndContinueTraversal
                }
                val pending = node.pendingNode
                if (pending != null) {
                    val owner = r as TreeOwner
                    // Walks the pending node as a new root, using the same owner and tag 2, so its
                    // attached descendants get the same clearing.
                    traverseSelfAndDescendants(pending as TreeNode, ActionLambda(owner, 2))
                }
                // Both fields are cleared on every attached node, whether or not it had a pending
                // node, and only after that pending subtree has been walked.
                node.pendingNode = null
                node.pendingData = null
                return TraversalAction.ContinueTraversal
            }
            3 -> {
                val shadow = r as ShadowSpec
                val elevation = shadow.elevation
                val layer = p1 as MutableLayerScope
                // Elevation is scaled by the layer's density, e.g. 4 at density 2.0 gives 8.
                layer.shadowElevation = layer.density * elevation
                layer.shape = shadow.shape
                layer.clip = shadow.clip
                layer.ambientShadowColor = shadow.ambientColor
                layer.spotShadowColor = shadow.spotColor
                return Unit
            }
            6 -> {
                val event = p1 as WidgetEvent
                val controller = r as MoreButtonController
                controller.handleEvent(event)
                controller.moreButtonClickAction?.invoke(event)
                return Unit
            }
            9 -> return if (p1 === r) "(this)" else p1.toString()
            8 -> return if (p1 === r) "(this)" else p1.toString()
            // Yields a Boolean: true only when the argument differs from the transition's current
            // value.
            11 -> return p1 != (r as TransitionState).currentState.value
            5 -> {
                val scope = p1 as DrawingScope
                val layer = r as DrawLayer
                val outline = layer.outlinePath
                // Clips drawing to the outline path when clipping is enabled
                if (layer.clip && layer.wantsClip && outline != null) {
                    val clipMode = ClipMode.Intersect
                    val context = scope.drawingContext
                    val previousSize = context.size
                    // Saving before clipping lets the matching restore undo the clip. The finally
                    // block also puts back the saved size if drawContent throws.
                    context.canvas.save()
                    try {
                        ((context.transform as DrawingTransformImpl).drawingContext as DrawingContextImpl)
                            .canvas.clipPath(outline, clipMode)
                        layer.drawContent(scope)
                    } finally {
                        context.canvas.restore()
                        context.size = previousSize
                    }
                } else {
                    layer.drawContent(scope)
                }
                return Unit
            }
            10 -> {
                // Clamps the vector into the Oklab range and converts it to the target color space
                val vector = p1 as FloatVector4
                // The vector stores alpha first, so v2 to v4 are lightness, a and b. For example,
                // (1.2, 0.7, -0.8, 0.1) becomes alpha 1.0, lightness 0.7, a -0.5, b 0.1.
                val lightness = vector.v2.coerceIn(0.0f, 1.0f)
                val a = vector.v3.coerceIn(-0.5f, 0.5f)
                val b = vector.v4.coerceIn(-0.5f, 0.5f)
                val alpha = vector.v1.coerceIn(0.0f, 1.0f)
                // The color is built in Oklab and then converted into the color space held as the
                // target.
                return colorOf(lightness, a, b, alpha, ColorSpaceCatalog.oklab).convert(r as ColorSpace)
            }
            1 -> {
                (r as ListenableFuture<*>).cancel(false)
                return Unit
            }
            4 -> {
                val properties = r as LayerProperties
                val layer = p1 as MutableLayerScope
                // Scale, alpha, elevation, origin, shape, clip and shadow colors are always copied
                // and set no bit here.
                layer.scaleX = properties.scaleX
                layer.scaleY = properties.scaleY
                layer.alpha = properties.alpha
                val translationX = properties.translationX
                // The other properties are compared first. Only a changed value ORs its bit into
                // mutatedFields, and bits set earlier are kept.
                if (layer.translationX != translationX) {
                    layer.mutatedFields = layer.mutatedFields or 0x8
                    layer.translationX = translationX
                }
                val translationY = properties.translationY
                if (layer.translationY != translationY) {
                    layer.mutatedFields = layer.mutatedFields or 0x10
                    layer.translationY = translationY
                }
                layer.shadowElevation = properties.shadowElevation
                val rotationX = properties.rotationX
                if (layer.rotationX != rotationX) {
                    layer.mutatedFields = layer.mutatedFields or 0x100
                    layer.rotationX = rotationX
                }
                val rotationY = properties.rotationY
                if (layer.rotationY != rotationY) {
                    layer.mutatedFields = layer.mutatedFields or 0x200
                    layer.rotationY = rotationY
                }
                val rotationZ = properties.rotationZ
                if (layer.rotationZ != rotationZ) {
                    layer.mutatedFields = layer.mutatedFields or 0x400
                    layer.rotationZ = rotationZ
                }
                val cameraDistance = properties.cameraDistance
                if (layer.cameraDistance != cameraDistance) {
                    layer.mutatedFields = layer.mutatedFields or 0x800
                    layer.cameraDistance = cameraDistance
                }
                layer.transformOrigin = properties.transformOrigin
                layer.shape = properties.shape
                layer.clip = properties.clip
                val renderEffect = properties.renderEffect
                if (layer.renderEffect != renderEffect) {
                    layer.mutatedFields = layer.mutatedFields or 0x20000
                    layer.renderEffect = renderEffect
                }
                layer.ambientShadowColor = properties.ambientShadowColor
                layer.spotShadowColor = properties.spotShadowColor
                val compositingStrategy = properties.compositingStrategy
                if (layer.compositingStrategy != compositingStrategy) {
                    layer.mutatedFields = layer.mutatedFields or 0x8000
                    layer.compositingStrategy = compositingStrategy
                }
                val blendMode = properties.blendMode
                if (layer.blendMode != blendMode) {
                    layer.mutatedFields = layer.mutatedFields or 0x80000
                    layer.blendMode = blendMode
                }
                val colorFilter = properties.colorFilter
                if (layer.colorFilter != colorFilter) {
                    layer.mutatedFields = layer.mutatedFields or 0x40000
                    layer.colorFilter = colorFilter
                }
                return Unit
            }
            else -> {
                // Reached by every tag not matched above, not only by one specific value.
                val layer = p1 as MutableLayerScope
                // The animated value is read as a Number and narrowed to Float before being set on
                // the layer.
                val alpha = ((r as AlphaAnimation).animatedAlpha.value as Number).toFloat()
                layer.alpha = alpha
                return Unit
            }
        }
    }
}
