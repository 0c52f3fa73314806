package ads.mediation

/** The mediation ad formats, under the name some adapters use. */
typealias AdType = AdType2
