/*
 * Closed set of inset choices: AutoSize, NoneSize, or ManualSize with explicit insets and an
 * optional window.
 */
package ads.model

/**
 * インセットの指定（自動 / なし / 手動）。
 */
sealed class WindowSize {
    data class ManualSize(val insets: SafeAreaInsets, val window: AdSize2? = null) : WindowSize() {
        override fun toString(): String =
            "Manual(insets=$insets, window=$window)"
    }
}
