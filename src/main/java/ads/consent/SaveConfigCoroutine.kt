/*
 * Parses a config from the given stream, stamps its navidadVersion, stores it on the holder and
 * writes it out as adsConfig.json for later loads.
 */
package ads.consent

import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.File
import java.io.InputStream
import app.support3.JsonSerializer
import okio.buffer
import okio.source

suspend fun saveConfigCoroutine(owner: UpdateDataHolder, input: InputStream): InventoryConfig? {
  // The stream is closed whatever happens.
  input.use { stream ->
    // Parse failures and write failures are both ignored.
    runCatching {
      owner.config = JsonSerializer.getInstance().moshi
        .adapter(InventoryConfig::class.java)
        .fromJson(stream.source().buffer())
        ?.apply { navidadVersion = "9.5.2" }
      // Reached only if parsing did not throw, so the file is left untouched then.
      val file = File(owner.context.filesDir, "adsConfig.json")
      file.outputStream().use { fos ->
        fos.write(
          JsonSerializer.getInstance().moshi
            .adapter(InventoryConfig::class.java)
            .toJson(owner.currentConfig())
            .toByteArray()
        )
      }
    }.onFailure { it.message }
  }
  return owner.currentConfig()
}
