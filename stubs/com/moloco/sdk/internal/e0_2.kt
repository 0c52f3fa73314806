// Stand-in for a Moloco SDK internal (not served): only the member that the project calls.
package com.moloco.sdk.internal

/** A click action of the SDK's views: [a] runs it. */
class e0_2(@JvmField val a: () -> Unit)
