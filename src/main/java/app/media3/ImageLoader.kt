package app.media3

import admob.internal.TintTransformation
import android.widget.ImageView
import app.tasks.DatabaseQuery
import imageloader.ImageLoaders
import imageloading.ImageLoaderHolder
import imagerequest.ImageRequest
import imagerequest.ImageRequests
import imagetarget.ImageViewTarget

/**
 * Loads a drawable resource id into this view. The same placeholder id is used for both the
 * placeholder and the error image. A tint transformation is added only when tintColor is non-null.
 */
fun ImageView.loadUrl(
    resId: Int,
    placeholder: Int = 2131100756,
    tintColor: Int? = null
) {
    val applicationContext = context.applicationContext
    // The holder is read first so every call reuses one loader, built from the application context
    // rather than this view's context.
    var imageLoader = ImageLoaderHolder.imageLoader

    // The loader is created once and shared through the holder
    if (imageLoader == null) {
        imageLoader = ImageLoaders.create(applicationContext)
        ImageLoaderHolder.imageLoader = imageLoader
    }

    val builder = ImageRequest.Builder(context)
    builder.data = resId
    builder.target = ImageViewTarget(this)
    ImageRequests.applyDefaults(builder)
    // The placeholder and error factories are assigned after applyDefaults, so any value the
    // defaults put there is replaced.
    builder.placeholderFactory = DatabaseQuery(placeholder, 2)

    if (tintColor != null) {
        val transformation = TintTransformation(context, tintColor)
        ImageRequests.transformations(builder, arrayOf(transformation).toList())
    }

    builder.errorFactory = DatabaseQuery(placeholder, 1)
    val request = builder.build()
    imageLoader.enqueue(request)
}

/**
 * Same as the resource-id overload, but the request data is a URL string.
 */
fun ImageView.loadUrl(
    url: String,
    placeholder: Int = 2131100756,
    tintColor: Int? = null
) {
    val applicationContext = context.applicationContext
    var imageLoader = ImageLoaderHolder.imageLoader

    // The loader is created once and shared through the holder
    if (imageLoader == null) {
        imageLoader = ImageLoaders.create(applicationContext)
        ImageLoaderHolder.imageLoader = imageLoader
    }

    val builder = ImageRequest.Builder(context)
    builder.data = url
    builder.target = ImageViewTarget(this)
    ImageRequests.applyDefaults(builder)
    builder.placeholderFactory = DatabaseQuery(placeholder, 2)

    if (tintColor != null) {
        val transformation = TintTransformation(context, tintColor)
        ImageRequests.transformations(builder, arrayOf(transformation).toList())
    }

    builder.errorFactory = DatabaseQuery(placeholder, 1)
    val request = builder.build()
    imageLoader.enqueue(request)
}
