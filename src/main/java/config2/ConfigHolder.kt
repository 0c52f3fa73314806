/*
 * Wraps a ConfigApi instance so it can be handed around.
 */
package config2

import app.config2.ConfigApi

internal class ConfigHolder(val configService: ConfigApi)
