// Stand-in for the Smaato SDK, which isn't served: only the member that the project calls.
package com.smaato.sdk.core.util.fi

object FunctionUtils {
    @JvmStatic fun a() {}
}
