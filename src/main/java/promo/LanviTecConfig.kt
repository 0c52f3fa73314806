package promo

/** The LanviTec promo config: its ad units, looked up by id. */
data class LanviTecConfig(val adUnits: List<AdUnitConfig>?)
