package com.elvelin.mediation.config.adcall.cacher

/** The price discovery settings of a LordeTor ad call; a default one keeps the strategy's defaults. */
class PriceDiscoveryConfig
