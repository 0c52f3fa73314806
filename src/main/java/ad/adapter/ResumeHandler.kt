/*
 * Completes a suspended coroutine from a callback, with kind choosing what the argument is and
 * which value is resumed: an init outcome, Unit after a completion or an error, or an age range
 * read from age signals. Most branches resume only while the continuation is active, but kind 1
 * resumes without checking.
 */
package ad.adapter

import age.signals.AgeRangeKeys
import agerange.AgeRangeResult
import com.google.android.play.agesignals.AgeSignalsResult
import app.audio.AdErrorMapper
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import ads.api.InitOutcome
import kotlinx.coroutines.CancellableContinuation
import java.util.Objects

// Shared continuation callback; [kind] selects which result is delivered.
class ResumeHandler(
    private val continuation: CancellableContinuation<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {

        when (kind) {
            0 -> {
                param as InitOutcome
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(param))
                }
            }

            1 -> {
                param as Throwable?
                continuation.resumeWith(Result.success(Unit))
            }

            2 -> {
                param as String
                // The splash failure is reported before the active check, so it is logged even
                // when the continuation has already finished. In that case the call returns null
                // instead of Unit.
                AdErrorMapper.reportError("Splash ad show failed")
                if (!continuation.isActive) {
                    return null
                }
                continuation.resumeWith(Result.success(Unit))
            }

            3 -> {
                param as Throwable
                // The error is reported whether or not the continuation is still active.
                FelisErrorReporting.reportNonFatalError(param)

                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(Unit))
                }
            }

            else -> {
                param as AgeSignalsResult
                val status = param.ageRangeSource()
                AgeRangeKeys.ageRangeKey

                // Only a known age range source (tiers 1 to 4) carries an age range. Any other
                // source resumes with null.
                val valvoLixStatus = if (status != null && status in 1..4) {
                    AgeRangeResult(param.ageLower(), param.ageUpper())
                } else {
                    null
                }

                if (continuation.isActive) {
                    AgeRangeKeys.ageRangeKey
                    Objects.toString(valvoLixStatus)
                    continuation.resumeWith(Result.success(valvoLixStatus))
                }


            }
        }
        return Unit
    }
}
