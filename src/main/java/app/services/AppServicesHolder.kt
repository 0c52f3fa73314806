/*
 * Wraps a single AppServices instance in a read-only property so it can be passed around as one
 * object.
 */
package app.services

import ads.AppServices

class AppServicesHolder(
    val appServices: AppServices
)
