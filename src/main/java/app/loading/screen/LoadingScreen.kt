package app.loading.screen

/** The loading screen that the engine drives while the game loads. */
interface LoadingScreen {
    /** Shows [text] under the progress bar in [color], outlined in [outline]; -1 keeps a colour. */
    fun applyText(text: String, color: Int, outline: Int)
}
