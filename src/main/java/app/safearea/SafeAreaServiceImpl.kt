package app.safearea

import ads.model.AutoSize
import ads.model.WindowSize
import kotlinx.coroutines.flow.MutableStateFlow

/** Starts with [AutoSize], so insets are read from the activity until the publisher sets others. */
class SafeAreaServiceImpl : SafeAreaService {
    val flow: MutableStateFlow<WindowSize> = MutableStateFlow(AutoSize)
}
