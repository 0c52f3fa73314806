package app.services

import ads.AppServices
import android.content.Context

/**
 * The services whose consent and subject data an AdMob request is configured with.
 */
class IbaConfigurator(val context: Context, val appServices: AppServices)
