package app.locale

import android.content.Context
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.FileNotFoundException

/**
 * Reads the app locales that AppCompat stores on devices before API 33, so that they can be handed
 * to the platform once it keeps them itself.
 */
object LocaleStorage {
    private const val FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"

    /** The stored language tags, e.g. "en-US,fr", or "" when none are stored. */
    @JvmStatic
    fun readLocales(context: Context): String {
        val input = try {
            context.openFileInput(FILE)
        } catch (e: FileNotFoundException) {
            return ""
        }
        return input.use {
            val parser = Xml.newPullParser()
            parser.setInput(it, "UTF-8")
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "locales") {
                    return@use parser.getAttributeValue(null, "application_locales") ?: ""
                }
            }
            ""
        }
    }
}
