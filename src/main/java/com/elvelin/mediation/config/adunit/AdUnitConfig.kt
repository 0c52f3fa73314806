package com.elvelin.mediation.config.adunit

import ads.retrieval.DefaultRetriever
import ads.retrieval.Retriever
import com.elvelin.mediation.config.adcall.AdCallConfig

/** One ad unit of the mediation config: its [id], its [format] name, its root ad call and show settings. */
data class AdUnitConfig(
    val id: String,
    val format: String,
    val adCallConfig: AdCallConfig? = null,
    val retriever: Retriever = DefaultRetriever,
    val callbackTimeoutSeconds: Int? = null,
)
