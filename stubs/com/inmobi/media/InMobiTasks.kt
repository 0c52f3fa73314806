// Stand-in for the InMobi SDK's internal tasks (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

import android.content.Context

object E3_2 { @JvmStatic fun a() {} }

object F5_2 {
    @JvmStatic fun F() {}
    @JvmStatic fun H() {}
    @JvmStatic fun J() {}
    @JvmStatic fun L() {}
    @JvmStatic fun N() {}
    @JvmStatic fun P() {}
}

object Sk_2 { @JvmStatic fun b() {} }

object Yk_2 { @JvmStatic fun d() {} }

object ai_2 { @JvmStatic fun c() {} }

object q_2 { @JvmStatic fun a(context: Context): Any? = null }

object s9_2 { @JvmStatic fun c(): Any = Unit }

object v6_2 { @JvmStatic fun a(): Any = Unit }

object vk_2 { @JvmStatic fun c(): Any = Unit }

object w6_2 {
    @JvmStatic fun a(): Any = Unit
    @JvmStatic fun b(): Any = Unit
    @JvmStatic fun c(): Any = Unit
    @JvmStatic fun d(): Any = Unit
    @JvmStatic fun e(): Any = Unit
    @JvmStatic fun f(): Any = Unit
}
