/*
 * Stand-in for Google Play services' Status, which is not served here: the status code that the
 * SMS retriever's broadcast carries.
 */
package com.google.android.gms.common.api

import android.os.Parcel
import android.os.Parcelable

class Status(val statusCode: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(statusCode)
}
