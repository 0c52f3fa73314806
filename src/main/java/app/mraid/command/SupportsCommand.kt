/*
 * Builds, once at construction, an mraid.setSupports call passing five capability flags in a fixed
 * order: calendar, inline video, SMS, telephone, store picture; each defaults to false.
 */
package app.mraid.command

class SupportsCommand(
    supportsCalendar: Boolean = false,
    supportsInlineVideo: Boolean = false,
    supportsSms: Boolean = false,
    supportsTel: Boolean = false,
    supportsStorePicture: Boolean = false,
) : PropertyValue {

    private val script: String =
        "mraid.setSupports(${supportsCalendar},${supportsInlineVideo},${supportsSms},${supportsTel},${
            supportsStorePicture
        });"

    override fun getScript(): String {
        return script
    }
}
