package mapping

import android.net.Uri
import coil3.request.Options

/** Maps a request's data (a string, a resource id or a resource Uri) to the Uri that is loaded. */
internal interface UriMapper {
    fun map(value: Any?, mapperContext: Options): Uri?
}
