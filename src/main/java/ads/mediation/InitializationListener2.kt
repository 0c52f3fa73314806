/*
 * Defines a one-method callback reporting an initialization result, with the message optional and
 * defaulting to null.
 */
package ads.mediation

/**
 * Adapter-facing initialization callback.
 */
interface InitializationListener2 {
    fun onInitializationComplete(result: ads.mediation.InitResult, message: String? = null)
}
