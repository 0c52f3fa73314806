package config2

import app.config2.ConfigApi
import app.config2.ConfigService
import app.hosts.HostUrls
import com.elvelin.mediation.config.A11Config

internal class TelemetryConfigResolver(
  private val configService: ConfigApi,
) : TelemetryConfigSource {

  override val telemetryUrl: String?
    get() {
      // Throws ClassCastException unless configService is a ConfigService. The value is read again
      // on each access, so nothing is cached.
      val config: A11Config? = (configService as ConfigService).config.value
      // A non-blank telemetry URL from the config wins
      val telemetryUrl = config?.telemetry?.url?.takeIf { it.isNotBlank() }
      if (telemetryUrl != null) return telemetryUrl

      // Otherwise derive it from the first config URL, if it contains "://config."
      val configUrl = HostUrls.urls.firstOrNull()
      if (configUrl != null && configUrl.contains("://config.")) {
        return configUrl.replace("://config.", "://ec.")
      }

      return null
    }
}
