/*
 * Parses any String into a Uri with toUri; a non-String value fails the cast.
 */
package mapping

import android.net.Uri
import androidx.core.net.toUri
import coil3.request.Options

internal class StringToUriMapper: UriMapper {
    override fun map(value: Any?, mapperContext: Options): Uri {
        return (value as String).toUri()
    }
}
