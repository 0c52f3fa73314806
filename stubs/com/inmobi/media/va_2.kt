// Stand-in for an InMobi SDK internal (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

class va_2 {
    companion object {
        @JvmStatic fun a(view: xi_2, target: va_2, code: Int) {}
        @JvmStatic fun a(target: va_2, first: Any?, second: Any?) {}
    }
}
