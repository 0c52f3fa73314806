package mapping

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil3.request.Options

internal class ResourceIdToUriMapper: UriMapper {
    override fun map(value: Any?, mapperContext: Options): Uri? {
        val resId = (value as Number).toInt()
        val resources = mapperContext.context.resources

        // getResourceEntryName throws NotFoundException for an id this package does not have, so
        // unknown ids map to null instead of a URI to nothing.
        try {
            if (resources.getResourceEntryName(resId) == null) return null
        } catch (e: Resources.NotFoundException) {
            return null
        }

        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${mapperContext.context.packageName}/$resId".toUri()
    }
}
