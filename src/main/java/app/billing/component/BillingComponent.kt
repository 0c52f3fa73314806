package app.billing.component

/** The billing graph; the first BillingCore.load() creates it and later loads share it. */
abstract class BillingComponent {
    companion object {
        @JvmField
        var instance: BillingComponentImpl? = null
    }
}
