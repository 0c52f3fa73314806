/*
 * Loads stored config on the IO dispatcher, then calls onConfigLoaded back on the caller's
 * context.
 */
package ads.consent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshConfig(owner: UpdateService) {
  (owner.configRepository as UpdateDataHolder).let {
    withContext(Dispatchers.IO) { loadConfigCoroutine(it) }
    owner.onConfigLoaded()
  }
}
