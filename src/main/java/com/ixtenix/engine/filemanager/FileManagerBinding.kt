package com.ixtenix.engine.filemanager

/** The engine's calls to share text or a file, or to save a file to the gallery. */
interface FileManagerBinding {
    fun shareText(title: String?, body: String)

    fun shareFile(path: String, type: String)

    fun saveFileToGallery(path: String, type: String)
}
