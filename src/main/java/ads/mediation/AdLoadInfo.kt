package ads.mediation

/** The mediation group and price that a load was made for, as the load hint gives them. */
typealias AdLoadInfo = MediationLoadHint
