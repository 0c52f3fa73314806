package ads.api

/**
 * What a load or show request hands to an ad adapter; each adapter checks for the kind it needs
 * (AdRequestWithId, AdLoadRequestWithParams, MediationLoadParams and the like).
 */
interface AdLoadParams
