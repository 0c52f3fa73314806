package errors

import android.content.Context
import android.util.Pair
import androidx.media3.common.ErrorMessageProvider
import androidx.media3.common.PlaybackException
import com.ixtenix.felis.R

/** The player's error text: the general error message with the playback error's code name. */
class PlayerErrorMessageProvider(private val context: Context) : ErrorMessageProvider<PlaybackException> {
    override fun getErrorMessage(throwable: PlaybackException): Pair<Int, String> =
        Pair.create(throwable.errorCode, "${context.getString(R.string.error_message_unspecified)} (${throwable.errorCodeName})")
}
