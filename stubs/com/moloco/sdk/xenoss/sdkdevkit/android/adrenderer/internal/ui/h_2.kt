// Stand-in for a Moloco SDK internal (not served): only the member that the project calls.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

/** The privacy button of the SDK's ad views, with its link opener [a]. */
class h_2(@JvmField val a: Any?)
