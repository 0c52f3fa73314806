/*
 * Holds the AppServices instance used when ad requests are built, with no behaviour of its own.
 */
package ads.adx.adapter

import ads.AppServices

class AdxIbaConfigurator(val appServices: AppServices)
