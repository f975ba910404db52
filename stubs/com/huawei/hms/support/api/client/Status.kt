/*
 * Stand-in for Huawei HMS' Status, which is not served here: the status code that the
 * HMS SMS reader's broadcast carries.
 */
package com.huawei.hms.support.api.client

import android.os.Parcel
import android.os.Parcelable

class Status(val statusCode: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(statusCode)
}
