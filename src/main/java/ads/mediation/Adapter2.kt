package ads.mediation

import age.signals.CanceledTaskListener
import android.content.Context

/** An ad object that an [AdNetworkAdapter] creates for one ad type. */
interface Adapter2 {
    /** Consent flags that restrict this adapter, such as child-directed. */
    fun targetingFlags(): Set<ConsentFlag>

    /** Starts the network SDK; the listener hears when it is done. */
    fun initialize(context: Context?, params: AdapterParameters, listener: CanceledTaskListener?)

    /** Releases the network's ad; the object is not used afterwards. */
    fun destroy()
}
