package app.remoteconfig

import rtbrequest.RtbField

/**
 * The app's remote config as its users hold it; [ConfigRepository] is the one that the core
 * component creates.
 */
interface AnalyticsHolder {
    /** The bid request settings of the cross-promotion's ad units; null while no config names any. */
    fun getRemoteConfig(): RtbRemoteConfig?

    /** The country that the config server placed the client in; null when it names none. */
    fun getCountry(): ClientCountry?
}

/** Each cross-promotion ad unit ([Entry.adUnit], its system name) with the ext objects that its bid requests carry. */
class RtbRemoteConfig(val entries: List<Entry>) {
    class Entry(val adUnit: String, val extensions: Extensions?)

    /** The ext objects by model, each with its fields. */
    class Extensions(val values: Map<ExtensionModel, Map<String, RtbField?>>)

    class ExtensionModel(val id: String)
}

class ClientCountry(val countryCode: String)
