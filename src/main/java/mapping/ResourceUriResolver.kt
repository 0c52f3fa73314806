package mapping

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil3.request.Options

internal class ResourceUriResolver : UriMapper {
    override fun map(value: Any?, mapperContext: Options): Uri? {
        value as Uri
        // Other schemes, a blank authority or a path without exactly two segments give null,
        // including the one-segment numeric form.
        if (value.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) {
            return null
        }

        val authority = value.authority?.takeIf { it.isNotBlank() } ?: return null
        val pathSegments = value.pathSegments
        if (pathSegments.size != 2) {
            return null
        }

        val resources: Resources = mapperContext.context.packageManager.getResourcesForApplication(value.authority ?: "")
        val resId = resources.getIdentifier(pathSegments[1], pathSegments[0], authority)
        // An unknown name yields 0 from getIdentifier, which throws here.
        check(resId != 0) { "Invalid android.resource URI: $value" }

        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$resId".toUri()
    }
}
