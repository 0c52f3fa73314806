/*
 * Declares a member-less class whose private constructor blocks outside instantiation.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

class NativeAdUiCompanion private constructor()
