// Stand-in for the Moloco SDK's remote config values (the SDK isn't served): the two that the project builds.
package com.moloco.sdk.internal.configs

/** A config that the init response names by url and version. */
data class UrlConfig(val url: String, val version: String)

/** The init response carried no config. */
object NoConfig
