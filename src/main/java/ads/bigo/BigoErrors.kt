package ads.bigo

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdShowError
import sg.bigo.ads.api.AdError

// The tree calls these as e_2.x / e_2.y, a class missing from it: a Bigo error as a load or a show
// error, inferred from the call sites; code 1003 is the SDK's no fill.
fun AdError.toLoadError() = AdError2(if (code == 1003) AdErrorCode.NO_FILL else AdErrorCode.SDK_INTERNAL_ERROR, message)

// 4: a failure other than not ready or expired.
fun AdError.toShowError() = AdShowError(4, message)
