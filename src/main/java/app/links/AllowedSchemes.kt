package app.links

import app.links2.UrlScheme

/** The native link schemes (tel, sms) that the internal browser may hand to other apps; none unless added. */
object AllowedSchemes {
    @JvmField
    val schemes: MutableSet<UrlScheme> = mutableSetOf()
}
