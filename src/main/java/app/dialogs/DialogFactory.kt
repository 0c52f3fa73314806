package app.dialogs

import androidx.fragment.app.FragmentFactory

/**
 * Makes the fragments of the main activity's navigation, its dialogs among them, from their class
 * names; each has a constructor without arguments and takes its arguments from the navigation.
 */
class DialogFactory : FragmentFactory()
