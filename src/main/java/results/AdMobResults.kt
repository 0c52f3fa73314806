package results

import ads.mediation.AdLoadResult
import app.ads.suspend.AdResponseInfo
import app.ads.suspend.ImpressionData2
import extensions.toMediationMetadata
import extensions.toPaidMetadata

fun toPaidEventResult(impression: ImpressionData2, responseInfo: AdResponseInfo?): AdLoadResult =
    impression.toPaidMetadata(responseInfo)

fun toLoadedResult(responseInfo: AdResponseInfo): AdLoadResult = responseInfo.toMediationMetadata()
