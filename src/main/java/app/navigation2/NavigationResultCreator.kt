/*
 * Rebuilds a NavigationResult from a parcel by reading the int result code and then a bundle with
 * NavigationResult's class loader, in the same order the fields were written.
 */
package app.navigation2

import android.os.Parcel
import android.os.Parcelable
import com.ixtenix.felis.navigation.impl.NavigationResult

internal class NavigationResultCreator : Parcelable.Creator<NavigationResult> {

    override fun createFromParcel(parcel: Parcel): NavigationResult {
        return NavigationResult(
            parcel.readInt(),
            parcel.readBundle(NavigationResult::class.java.classLoader)
        )
    }

    override fun newArray(size: Int): Array<NavigationResult?> {
        return arrayOfNulls(size)
    }
}
