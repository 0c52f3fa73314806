package adsource

/** A source of ads and ad views; AbstractAdHelper implements it. */
interface AdSource
