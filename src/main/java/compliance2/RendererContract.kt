package compliance2

/** Shows the compliance web app: loads a screen's data, shows the screen, and clears it all. */
internal interface RendererContract {
    fun evaluate(content: String, dataJson: String, collectorId: String, callback: ComplianceScreenListener, showLoadingDialog: Boolean)

    fun show()

    fun clear()
}
