package app.signing

import android.content.Context
import java.security.MessageDigest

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
        // Inputs are joined in this order with no separator: uid, timestamp, magic; the signature
        // is the SHA-256 hex of that text.
        return MessageDigest.getInstance("SHA-256").digest("$uid$timestamp$magic".toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
