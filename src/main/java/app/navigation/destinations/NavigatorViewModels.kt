package app.navigation.destinations

import androidx.fragment.app.FragmentActivity
import app.ads.AdManagerFactory
import app.util.ViewModelProviderHelper

abstract class NavigatorViewModels {
    companion object{
        private val viewModelFactory: ViewModelProviderHelper = ViewModelProviderHelper()

        /**
         * The fetched view model is cast to NavController; any other type throws
         * ClassCastException.
         */
        fun obtainNavController(activity: FragmentActivity): NavController{
            return viewModelFactory.getViewModel(activity, AdManagerFactory(activity, 4)) as NavController
        }
    }
}
