package app.signing

import android.content.Context
import androidx.media3.common.audio.d_2

class RequestSigner(val context: Context) {

    // Magic shared by every signature type; when absent, the type's own magic is used.
    val signatureMagic: String? by lazy { null }

    fun sign(type: SignatureType, uid: String, timestamp: Long): String {
        // An empty string resource counts as missing, so sign throws rather than using blank
        // magic.
        val magic = signatureMagic ?: when (type) {
            is CustomSignatureType -> type.signatureMagic
            else -> context.getString(type.stringResId)
                .takeIf { it.isNotEmpty() }
        } ?: throw IllegalStateException("Signature magic is null")
        // Inputs are joined in this order with no separator: uid, timestamp, magic.
        return d_2.U("$uid$timestamp$magic")
    }
}
