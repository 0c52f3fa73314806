package ads.mediation

/** What an adapter reports with a loaded ad: its [MediationAdMetadata]. */
typealias AdLoadResult = MediationAdMetadata
