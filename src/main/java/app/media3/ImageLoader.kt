package app.media3

import admob.internal.TintTransformation
import android.widget.ImageView
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import coil3.request.transformations
import imageloading.ImageLoaderHolder

/**
 * Loads a drawable resource id into this view. The same placeholder id is used for both the
 * placeholder and the error image. A tint transformation is added only when tintColor is non-null.
 */
fun ImageView.loadUrl(
    resId: Int,
    placeholder: Int = 2131100756,
    tintColor: Int? = null
) = load(resId, placeholder, tintColor)

/**
 * Same as the resource-id overload, but the request data is a URL string; without one the
 * placeholder shows.
 */
fun ImageView.loadUrl(
    url: String?,
    placeholder: Int = 2131100756,
    tintColor: Int? = null
) = load(url, placeholder, tintColor)

private fun ImageView.load(data: Any?, placeholder: Int, tintColor: Int?) {
    // The holder is read first so every call reuses one loader, built from the application context
    // rather than this view's context.
    val imageLoader = ImageLoaderHolder.imageLoader
        ?: ImageLoader(context.applicationContext).also { ImageLoaderHolder.imageLoader = it }

    // The same placeholder id serves as the placeholder and the error image.
    val builder = ImageRequest.Builder(context).data(data).target(this).placeholder(placeholder).error(placeholder)

    if (tintColor != null) {
        builder.transformations(TintTransformation(context, tintColor))
    }
    imageLoader.enqueue(builder.build())
}
