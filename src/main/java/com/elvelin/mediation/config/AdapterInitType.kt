package com.elvelin.mediation.config

/** The config's adapter start mode ("aIT"); LAZY (adapters start on first use) is a guessed name for the other mode. */
enum class AdapterInitType { EAGER, LAZY }
