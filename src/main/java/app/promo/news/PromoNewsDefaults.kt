/*
 * Declares an empty class with no members, state or behaviour.
 */
package app.promo.news

class PromoNewsDefaults
