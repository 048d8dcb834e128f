/*
 * Carries the sign-in entry list across a Parcel by writing each entry's enum name and rebuilding
 * the entry with valueOf on read.
 */
package com.xd.intl.account.entity

import android.os.Parcel
import android.os.Parcelable
import com.xd.intl.common.entities.LoginEntryType

/**
 * The sign-in entries that the game asks for, in its order.
 */
class LoginEntriesConfig(val loginEntries: List<LoginEntryType>) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(loginEntries.map { it.name })
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginEntriesConfig> {
            // A missing list reads back as empty, while a name that is not a LoginEntryType makes
            // valueOf throw IllegalArgumentException.
            override fun createFromParcel(source: Parcel): LoginEntriesConfig =
                LoginEntriesConfig(source.createStringArrayList().orEmpty().map { LoginEntryType.valueOf(it) })

            override fun newArray(size: Int): Array<LoginEntriesConfig?> = arrayOfNulls(size)
        }
    }
}
