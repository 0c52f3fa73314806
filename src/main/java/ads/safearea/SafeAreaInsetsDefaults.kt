package ads.safearea

import ads.model.SafeAreaInsets

object SafeAreaInsetsDefaults {
    /** No inset on any side. */
    val emptyEdgeInsets = SafeAreaInsets(0, 0, 0, 0)
}
