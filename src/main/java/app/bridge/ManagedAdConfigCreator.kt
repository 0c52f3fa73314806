/*
 * Rebuilds a ManagedAdConfig from a Parcel through its Parcel constructor, and makes all-null
 * arrays of the requested size.
 */
package app.bridge

import android.os.Parcel
import android.os.Parcelable
import tv.superawesome.sdk.publisher.managed.ManagedAdConfig

class ManagedAdConfigCreator(): Parcelable.Creator<ManagedAdConfig> {
	public override fun createFromParcel(input: Parcel): ManagedAdConfig {
		return ManagedAdConfig(input)
	}
	public override fun newArray(size: Int): Array<ManagedAdConfig?> {
		return arrayOfNulls(size)
	}
}
