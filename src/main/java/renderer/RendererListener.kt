package renderer

import adError.AdError
import adError.AdErrorCode
import app.inventory.renderer.RendererLoadCallback

/** A renderer's load callback told of its success or of a failure with its code (app/adapters/DelegatingAdapter). */
interface RendererListener : RendererLoadCallback {
    fun notifySuccess()

    fun onLoadFailed(code: AdErrorCode, message: String)

    override fun onLoadResult(error: AdError?) {
        if (error == null) notifySuccess() else onLoadFailed(error.code, error.message)
    }
}
