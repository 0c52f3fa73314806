package common

import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    /** Copies [input] to [output] to its end. */
    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream) {
        input.copyTo(output)
    }
}
