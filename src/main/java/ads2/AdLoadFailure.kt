/*
 * Failed ad result that carries the error behind the failure.
 */
package ads2

import adError.AdError as AdError2

class AdLoadFailure(val error: AdError2) : AdResult()
