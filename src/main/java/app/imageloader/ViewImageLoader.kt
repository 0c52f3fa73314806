/*
 * Draws images as the background of a View for one LoadConfig: a placeholder first, then a main
 * image. loadWithDefaults is the entry point; it tries the placeholder once per loader with the
 * animate flag off, then draws the main source with the flag on when animate and config.reload
 * differ. setBitmap wraps bitmaps in BitmapDrawableHolder, color and gradient specs go to
 * ApplyRunnable or ViewAction either at once or through the loadState scheduler, and remote
 * sources are handed to the repository. The drawables built here reach the view through
 * showDrawable, whose loading flag stops every draw after the first flagged one.
 */
package app.imageloader

import imagerequest.BitmapDispatchParams
import imagerequest.ImageCacheSource
import imagerequest.ImageDecoder
import imagerequest.ImageRequest
import imagerequest.ImageStateHolder
import imagerequest.LoaderOptions
import imagerequest.TransitionParams
import imagefetch.RequestExecutor
import model.BitmapSource
import model.BorderSpec
import model.ColorPlaceholder
import model.ColorSource
import model.DrawableSource
import model.EmptySource
import model.GradientOrientation
import model.GradientSpec
import model.GradientSource
import model.GradientType
import model.LoadConfig
import model.NamedPlaceholder
import model.NoSource
import model.PlaceholderConfig
import model.PlaceholderSpec
import model.RemoteCacheLookup
import model.RemoteSource
import model.RequestWrapper
import model.ResourceImageSource
import model.ResourceSource
import model.ScaleTypeSpec
import app.events.AnimatorCallback
import app.network.RequestHolder
import app.player2.AnimatorUpdateListener
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import scheduling.Scheduler
import io.ImageRepository
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import drawable.RoundedDrawable
import util.Base64Utils
import actions.ApplyRunnable
import callbacks.LoadCallback

/**
 * All state is per instance: the placeholder is tried at most once, and since nothing in this
 * class clears loading, no draw goes through after the first flagged one.
 */
class ViewImageLoader(
    val config: LoadConfig,
    val context: Context,
    val repository: ImageRepository,
) {

    /**
     * Updated only by showDrawable's compareAndSet(false, animate); an unflagged draw leaves it
     * false, while the first flagged draw sets it true.
     */
    val loading = AtomicBoolean(false)
    /**
     * Claimed before the placeholder is tried, so a missing placeholder config or one whose load
     * throws is not retried on a later call.
     */
    val placeholderLoaded = AtomicBoolean(false)
    /**
     * Supplies the scheduler, cache source, decoder, options and param builders that
     * fadeInDrawable reads through value and casts.
     */
    val loadState = ImageStateHolder()
    /**
     * Set true by showDrawable when it starts a fade; while it is true, another animated draw sets
     * the background directly instead of fading.
     */
    val isAnimating = AtomicBoolean(false)
    /**
     * The current fade, if any; cancelAnimation cancels it and clears the field before a new one
     * is built.
     */
    var animator: ValueAnimator? = null

    companion object {

        fun loadWithDefaults(
            loader: ViewImageLoader,
            holder: Any,
            view: View,
            cornerRadius: Int? = null,
            border: BorderSpec? = null,
            animate: Boolean = true,
            animation: AnimationConfig? = null,
        ) = with(loader) {
            // 1. Load Placeholder once
            if (placeholderLoaded.compareAndSet(false, true)) {
                // Any exception from the placeholder load is swallowed by runCatching, and the
                // animation argument is left at its null default.
                config.placeholder?.let { cfg ->
                    runCatching {
                        loadPlaceholderWithDefaults(loader, holder, view, cfg, cornerRadius, border)
                    }
                }
            }

            // 2. Load Main Image
            val needsVisibility = config.reload
            val hasSource = config.source != null
            
            // True only when animate and config.reload differ: animate true with reload false
            // loads, animate true with reload true skips, and animate false loads only when reload
            // is true.
            if ((animate && !needsVisibility) || (!animate && needsVisibility)) {
                if (hasSource) {
                    // The main source is drawn with the flag fixed to true, so its showDrawable
                    // call can set loading and block later draws; other source types do nothing,
                    // and errors are swallowed.
                    val source = config.source
                    runCatching {
                        when (source) {
                            is DrawableSource -> loader.fadeInDrawable(view, true, source.spec, cornerRadius, border, animation)
                            is ResourceSource -> loader.loadRemoteSource(holder, view, true, source.holder, cornerRadius, border)
                        }
                    }
                }
            }
        }

        fun loadPlaceholderWithDefaults(
            loader: ViewImageLoader,
            holder: Any,
            view: View,
            cfg: PlaceholderConfig,
            cornerRadius: Int? = null,
            border: BorderSpec? = null,
            animation: AnimationConfig? = null,
        ) = with(loader) {
            // Placeholders are applied with the animated flag off
            val animate = false
            // Every branch passes animate false, which leaves loading false in showDrawable so the
            // main image can still replace the placeholder; unmatched source kinds draw nothing.
            when (val source = cfg.source) {
                is NamedPlaceholder -> {
                    val name = source.name
                    // An empty name skips the registry lookup and passes null to decodeBitmap; a
                    // null bitmap makes setBitmap return without drawing.
                    val bmp = PlaceholderRegistry.decodeBitmap(if (name.isNotEmpty()) PlaceholderRegistry.images[name] else null)
                    // A null scale type falls back to BitmapDrawableHolder's default scale type
                    // inside setBitmap.
                    setBitmapWithDefaults(loader, view, animate, bmp, null, cornerRadius, border)
                }
                is ColorSource -> {
                    loader.fadeInDrawable(view, animate, source.spec, cornerRadius, border, animation)
                }
                is ResourceImageSource -> {
                    loader.loadRemoteSource(holder, view, animate, source.holder, cornerRadius, border)
                }
            }
        }

        fun setBitmapWithDefaults(
            loader: ViewImageLoader,
            view: View,
            animate: Boolean,
            bitmap: Bitmap?,
            scaleType: ScaleTypeSpec? = null,
            cornerRadius: Int? = null,
            border: BorderSpec? = null,
        ) {
            loader.setBitmap(view, animate, bitmap, scaleType, cornerRadius, border)
        }

        /**
         * Applies a gradient background drawable to the view.
         */
        fun applyGradient(
            view: View,
            loader: ViewImageLoader,
            cornerRadius: Int?,
            border: BorderSpec?,
            animation: AnimationConfig?,
            animate: Boolean,
            spec: GradientSpec,
        ) {
            // Both when expressions are exhaustive over the enum values, so a new value breaks
            // compilation until a code is chosen for it.
            val type = when (spec.type) {
                GradientType.Linear -> 0
                GradientType.Radial -> 1
                GradientType.Sweep -> 2
            }
            val orientation = when (spec.orientation) {
                GradientOrientation.Horizontal -> 7
                GradientOrientation.Vertical -> 1
                GradientOrientation.ForwardDiagonal -> 3
                GradientOrientation.BackwardDiagonal -> 5
            }
            // Colors keep their list order; gradientType and hasGradient are set after
            // construction, so invalidateSelf follows to redraw with them.
            val gradientDrawable = RoundedDrawable(orientation, spec.colors.toIntArray())
            gradientDrawable.state.gradientType = type
            gradientDrawable.hasGradient = true
            gradientDrawable.invalidateSelf()
            
            if (spec.type == GradientType.Radial) {
                gradientDrawable.setGradientRadius(unit = 2)
            }
            // A null radius leaves the drawable's own corners unchanged.
            cornerRadius?.let { gradientDrawable.setCornerRadius(it) }
            border?.let {
                gradientDrawable.setStroke(it.width, it.color)
                // Add padding for border to be visible and not cut off
                val framed = Base64Utils.dpToPx(loader.context, 2f)
                // Replaces the view's padding, keeping top plus bottom at twice the width but
                // moving content up by framed: width 5 and framed 3 give 5, 2, 5, 8.
                view.setPadding(it.width, it.width - framed, it.width, it.width + framed)
            }
            // Goes through showDrawable, so it is dropped once a flagged draw has already set
            // loading.
            loader.showDrawable(view, animate, gradientDrawable, animation)
        }
        /**
         * Applies a solid color background drawable to the view.
         */
        fun applySolidColor(
            view: View,
            loader: ViewImageLoader,
            cornerRadius: Int?,
            border: BorderSpec?,
            animation: AnimationConfig?,
            animate: Boolean,
            color: Int,
        ) {
            val colorDrawable = RoundedDrawable()
            // The gradient is cleared so the single-color list is what the state holds; the paint
            // gets the same color before invalidateSelf.
            colorDrawable.state.let { state ->
                val colorStateList = ColorStateList.valueOf(color)
                state.gradient = null
                state.colors = colorStateList
                state.refresh()
            }
            colorDrawable.paint.color = color
            colorDrawable.invalidateSelf()
            
            cornerRadius?.let { colorDrawable.setCornerRadius(it) }
            border?.let {
                colorDrawable.setStroke(it.width, it.color)
                // Add padding to ensure border is not cut by rounded corners
                val framed = Base64Utils.dpToPx(loader.context, 2f)
                // Same padding shift as in applyGradient, replacing whatever padding the view had.
                view.setPadding(it.width, it.width - framed, it.width, it.width + framed)
            }
            loader.showDrawable(view, animate, colorDrawable, animation)
        }
    }

    fun fadeInDrawable(
        view: View,
        animate: Boolean,
        spec: PlaceholderSpec,
        cornerRadius: Int?,
        border: BorderSpec?,
        animation: AnimationConfig?,
    ) {
        val source = spec.source
        val state = loadState
        val ctx = spec.animated
        // spec.animated picks the route: true wraps the callback and its resetter in an
        // ImageRequest for the loadState scheduler, false runs the callback at once on the calling
        // thread.
        when (source) {
            is ColorPlaceholder -> {
                val color = source.color.toInt()
                val callback = ApplyRunnable(view, color, this, cornerRadius, border, animation)
                // Each state value is cast while the request is built, so a value of another type
                // throws ClassCastException here; the animate flag reaches only ViewSizeAction,
                // not ApplyRunnable.
                if (ctx) {
                    val resetter = ViewSizeAction(view, animate, this, cornerRadius, border, animation)
                    (state.scheduler.value as Scheduler).schedule(ImageRequest(
                        view,
                        TransitionParams(
                            state.cacheSource.value as ImageCacheSource,
                            state.decoder.value as ImageDecoder,
                            state.colorParams(color),
                            state.sizeParams(color),
                            (state.options.value as LoaderOptions)
                        ),
                        state.options.value as LoaderOptions,
                        callback,
                        resetter
                    ))
                } else {
                    callback()
                }
            }
            is GradientSource -> {
                // This spec shadows the parameter and holds the gradient; the request uses
                // BitmapDispatchParams with state.scale and black for the color and size params,
                // and animate reaches neither callback.
                val spec = source.gradient
                val callback = ViewAction(view, spec, this, cornerRadius, border, animation)
                if (ctx) {
                    val resetter = LoadCallback(view, spec, this, cornerRadius, border, animation)
                    (state.scheduler.value as Scheduler).schedule(ImageRequest(
                        view,
                        BitmapDispatchParams(
                            state.cacheSource.value as ImageCacheSource,
                            state.decoder.value as ImageDecoder,
                            state.colorParams(Color.BLACK),
                            state.scale,
                            state.sizeParams(Color.BLACK),
                            (state.options.value as LoaderOptions)
                        ),
                        state.options.value as LoaderOptions,
                        callback,
                        resetter
                    ))
                } else {
                    callback()
                }
            }
            else -> {}
        }
    }

    fun setBitmap(
        view: View,
        animate: Boolean,
        bitmap: Bitmap?,
        scaleType: ScaleTypeSpec?,
        cornerRadius: Int?,
        border: BorderSpec?,
    ) {
        // A null bitmap draws nothing and leaves loading untouched.
        bitmap ?: return
        // null and FIT_CENTER both become null, which falls back to DEFAULT_SCALE_TYPE; rebuild
        // runs only when the holder's scale type actually changes.
        val type = when (scaleType) {
            null, ScaleTypeSpec.FIT_CENTER -> null
            ScaleTypeSpec.FIT_XY -> ImageView.ScaleType.FIT_XY
            ScaleTypeSpec.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
            ScaleTypeSpec.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
        }
        val rounded = BitmapDrawableHolder(bitmap)
        val scale = type ?: BitmapDrawableHolder.DEFAULT_SCALE_TYPE
        if (rounded.scaleType != scale) {
            rounded.scaleType = scale
            rounded.rebuild()
        }
        // A null or 0 radius leaves the holder's corners alone. For radius 12 the set is {12f},
        // size 1, so style is 12f, passes the finite and non-negative check, and all four corner
        // flags become true.
        if (cornerRadius != null && cornerRadius > 0) {
            val value = cornerRadius.toFloat()
            // Same radius on all four corners; only applied when the corners agree
            val distinct = mutableSetOf(value, value, value, value).apply { remove(0f) }
            if (distinct.size <= 1) {
                val style = if (distinct.isEmpty()) 0f else distinct.iterator().next()
                if (!style.isInfinite() && !style.isNaN() && style >= 0) {
                    rounded.cornerRadius = style
                    rounded.cornerFlags[0] = value > 0
                    rounded.cornerFlags[1] = value > 0
                    rounded.cornerFlags[2] = value > 0
                    rounded.cornerFlags[3] = value > 0
                }
            }
        }
        if (border != null) {
            val width = border.width
            val stroke = border.color
            val framed = Base64Utils.dpToPx(context, 2f)
            val paint = width.toFloat()
            
            // The width goes to both the holder and its paint; a single-color list returns the
            // stroke color for any state, so the paint gets that color.
            rounded.strokeWidth = paint
            rounded.paint.strokeWidth = paint
            var border: ColorStateList? = ColorStateList.valueOf(stroke)
            border = border ?: ColorStateList.valueOf(0)
            
            rounded.strokeColor = border
            rounded.paint.color = border.getColorForState(rounded.state, 0)
            
            // Same padding shift as the drawable builders: width 5 and framed 3 give 5, 2, 5, 8.
            view.setPadding(width, width - framed, width, width + framed)
        }
        // With animation null, bitmaps never fade; they become the background if showDrawable's
        // loading check lets them through.
        showDrawable(view, animate, rounded, null)
    }

    fun loadRemoteSource(
        holder: Any,
        view: View,
        animate: Boolean,
        request: RequestHolder,
        cornerRadius: Int?,
        border: BorderSpec?,
    ) {
        // secondary must be a RequestWrapper and primary a ScaleTypeSpec or null, or these casts
        // throw.
        val source = (request.secondary as RequestWrapper).source
        val scale = request.primary as ScaleTypeSpec?
        when (source) {
            is BitmapSource -> {
                val bitmap = PlaceholderRegistry.decodeBitmap(source.bitmap)
                setBitmap(view, animate, bitmap, scale, cornerRadius, border)
            }
            is RemoteSource -> {
                // If no cache key is found, nothing is drawn; otherwise the repository, cast to
                // RequestExecutor, runs the request, and BitmapLoadCallback gets the same view,
                // flag, scale, radius and border.
                RemoteCacheLookup.find(source.cacheKeys)?.let { key ->
                    val callback = BitmapLoadCallback(this, view, animate, scale, cornerRadius, border)
                    (repository as RequestExecutor).execute(key, holder, callback)
                }
            }
            is NoSource -> {}
            is EmptySource -> {}
        }
    }

    fun showDrawable(
        view: View, 
        animate: Boolean, 
        drawable: Drawable,
        animation: AnimationConfig?
    ) {
        // With loading false, an unflagged call passes and keeps it false, and a flagged call
        // passes and sets it; with loading true, every call stops here.
        if (!loading.compareAndSet(false, animate)) return
        
        // config.alpha is scaled to 0..255 and clamped before truncation: 0.5 gives 127.5 and then
        // 127, while 1.2 gives 306 and then 255.
        val alpha = (config.alpha * 255f) / 1
        drawable.alpha = alpha.coerceIn(0f, 255f).toInt()
        // Bounds use the view's current size, which is 0 by 0 before the first layout.
        drawable.setBounds(0, 0, view.width, view.height)
        
        // A fade needs a positive duration and a laid-out view; otherwise the drawable replaces
        // the background at once. Any earlier fade is cancelled first.
        if (animation != null && animation.durationMs > 0 && view.isLaidOut) {
            cancelAnimation()
            
            // If a fade is still marked as running, this draw skips the animation and sets the
            // background directly.
            if (!isAnimating.compareAndSet(false, true)) {
                view.background = drawable
                return
            }
            
            // The listener holds only a weak reference, so a running animator does not keep the
            // view alive; this branch never assigns the background itself.
            val weakView = WeakReference(view)
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = animation.durationMs
                interpolator = animation.interpolator
                addUpdateListener(AnimatorUpdateListener(drawable, 4))
                addListener(AnimatorCallback(3, weakView, drawable))
            }
            animator?.start()
        } else {
            view.background = drawable
        }
    }

    fun cancelAnimation() {
        // Listeners are removed after cancel and the field is cleared, so the old fade stays
        // attached to neither the animator nor this loader.
        animator?.let { anim ->
            anim.cancel()
            anim.removeAllListeners()
        }
        animator = null
    }
}
