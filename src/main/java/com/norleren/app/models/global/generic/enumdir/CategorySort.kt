package com.norleren.app.models.global.generic.enumdir

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sort of the category list. SerialName strings are written into stored data; renaming one stops
 * previously stored values decoding.
 */
@Serializable
@SerialName("CategorySort")
sealed class CategorySort(val mySort: MySort) {

    @Serializable
    @SerialName("CategorySort_Default")
    object Default : CategorySort(MySort.Default)

    @Serializable
    @SerialName("CategorySort_NameAsc")
    object NameAsc : CategorySort(MySort.NameAsc)

    @Serializable
    @SerialName("CategorySort_NameDesc")
    object NameDesc : CategorySort(MySort.NameDesc)

    companion object {
        val entries = listOf(Default, NameAsc, NameDesc)
    }
}
