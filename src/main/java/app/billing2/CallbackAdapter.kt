package app.billing2

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/** Hands the billing client's connection callbacks to the connection. */
internal class CallbackAdapter(private val connection: BillingConnection) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) = connection.onSetupFinished(result)

    override fun onBillingServiceDisconnected() = connection.onDisconnected()
}
