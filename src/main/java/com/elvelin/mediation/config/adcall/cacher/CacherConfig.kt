package com.elvelin.mediation.config.adcall.cacher

/** The cacher settings of a LordeTor ad call; a default one keeps the cacher's own defaults. */
class CacherConfig
