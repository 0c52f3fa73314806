package app.moloco

import ads.error.AdError2
import ads.error.AdErrorCode
import com.moloco.sdk.publisher.MolocoAdError

/** [AdErrorMapper.loadErrorResult] in the form that an AdCallback takes. */
fun loadErrorResult(error: MolocoAdError): AdError2 = toAdError2(AdErrorMapper.loadErrorResult(error))

/** [AdErrorMapper.createAdFailure] in the form that an AdCallback takes. */
fun createAdFailure(error: MolocoAdError.AdCreateError?, adUnitId: String): AdError2 =
    toAdError2(AdErrorMapper.createAdFailure(error, adUnitId))

private fun toAdError2(error: adError.AdError): AdError2 = AdError2(AdErrorCode.valueOf(error.code.name), error.message)
