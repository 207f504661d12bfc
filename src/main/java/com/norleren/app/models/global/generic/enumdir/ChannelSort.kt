/*
 * Defines a closed set of channel ordering choices, each a serializable singleton mapped to one
 * MySort value through ContentSort; the SerialName tags let a saved choice decode back to the same
 * object.
 */
package com.norleren.app.models.global.generic.enumdir

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ChannelSort")
sealed class ChannelSort(override val mySort: MySort) : ContentSort {

    @Serializable
    @SerialName("ChannelSort_Default")
    object Default : ChannelSort(MySort.Default)

    @Serializable
    @SerialName("ChannelSort_NameAsc")
    object NameAsc : ChannelSort(MySort.NameAsc)

    @Serializable
    @SerialName("ChannelSort_NameDesc")
    object NameDesc : ChannelSort(MySort.NameDesc)

    @Serializable
    @SerialName("ChannelSort_LastPlayed")
    object LastPlayed : ChannelSort(MySort.LastPlayed)

    @Serializable
    @SerialName("ChannelSort_MostPlayed")
    object MostPlayed : ChannelSort(MySort.MostPlayed)

    companion object {
        /**
         * Kept by hand in declaration order, so a new subclass shows up here only if it is also
         * added to this list.
         */
        val entries = listOf(
            ChannelSort.Default,
            ChannelSort.NameAsc,
            ChannelSort.NameDesc,
            ChannelSort.LastPlayed,
            ChannelSort.MostPlayed
        )
    }
}
