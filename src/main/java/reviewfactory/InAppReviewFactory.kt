package reviewfactory

import android.content.Context
import javax.inject.Provider
import review.InAppReview
import store.StoreInfo

/** Gives the in-app review only to an app that Google Play installed, else null. */
class InAppReviewFactory(private val contextProvider: Provider<Context>) : Provider<InAppReview?> {
    override fun get(): InAppReview? {
        val context = contextProvider.get()
        return if (StoreInfo.isGooglePlay(context)) InAppReview(context) else null
    }
}
