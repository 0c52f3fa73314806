package ad.mediation

import ads.error.SiriusError
import ads.model.AdInfo
import com.elvelin.sirius.api.AdParams

/**
 * Details of a failed show handed to the failover: the failed ad ([adInfo]), the [error], and the show [params].
 */
internal class ShowFailure(
    val adInfo: AdInfo?,
    val error: SiriusError,
    val params: AdParams,
)
