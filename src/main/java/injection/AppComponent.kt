package injection

import javax.inject.Provider
import uid.RequestRegistry

interface AppComponent {
    val requestRegistry: Provider<RequestRegistry>
}
