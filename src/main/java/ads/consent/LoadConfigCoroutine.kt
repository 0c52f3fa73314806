/*
 * Reads adsConfig.json from the app's files directory into the holder, but only when no config is
 * held yet, and returns whatever the holder has afterwards.
 */
package ads.consent

import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.File
import app.support3.JsonSerializer
import okio.buffer
import okio.source

suspend fun loadConfigCoroutine(owner: UpdateDataHolder): InventoryConfig? {
  if (owner.currentConfig() == null) {
    if (owner.context.filesDir.run { File(this, "adsConfig.json") }.exists()) {
      val file = File(owner.context.filesDir, "adsConfig.json")
      file.inputStream().use {
        // A config that cannot be parsed is ignored.
        runCatching {
          owner.config = JsonSerializer.getInstance().moshi
            .adapter(InventoryConfig::class.java)
            .fromJson(it.source().buffer())
        }.onFailure { error -> error.message }
      }
    }
  }
  // Null when no file existed or parsing gave nothing.
  return owner.currentConfig()
}
