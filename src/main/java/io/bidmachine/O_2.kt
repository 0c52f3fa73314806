package io.bidmachine

import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class O_2(private val kind: Int) : () -> Any {

  /**
   * Kind 0 builds a new scope on every invoke. Any kind above 2 yields the SDK level as text.
   */
  override fun invoke(): Any = when (kind) {
    0 -> CoroutineScope(SupervisorJob() + Dispatchers.IO)
    1 -> Build.MANUFACTURER
    2 -> Build.MODEL
    else -> Build.VERSION.SDK_INT.toString()
  }

  companion object {
    @JvmField
    val j = O_2(0)

    @JvmField
    val k = O_2(1)

    @JvmField
    val l = O_2(2)

    @JvmField
    val m = O_2(3)
  }
}
