/*
 * Wraps an AdError2 as the failure outcome of an AdResult.
 */
package ads.fullscreen

import ads.error.AdError2

class ErrorResult2(
    val error: AdError2
) : AdResult()
