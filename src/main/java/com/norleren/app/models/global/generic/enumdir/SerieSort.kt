/*
 * Defines the fixed set of series sort options, each a serializable singleton that carries one
 * MySort value through the ContentSort contract. With kotlinx.serialization, each object's
 * SerialName string becomes its type discriminator. Stored data therefore depends on these strings
 * and not on the Kotlin object names. The companion list exposes the options in a fixed order.
 */
package com.norleren.app.models.global.generic.enumdir

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SerieSort")
sealed class SerieSort(override val mySort: MySort) : ContentSort {

	@Serializable
	@SerialName("SerieSort_Default")
	object Default : SerieSort(MySort.Default)

	@Serializable
	@SerialName("SerieSort_NameAsc")
	object NameAsc : SerieSort(MySort.NameAsc)

	@Serializable
	@SerialName("SerieSort_NameDesc")
	object NameDesc : SerieSort(MySort.NameDesc)

	@Serializable
	@SerialName("SerieSort_HighestScore")
	object HighestScore : SerieSort(MySort.HighestScore)

	@Serializable
	@SerialName("SerieSort_LowestScore")
	object LowestScore : SerieSort(MySort.LowestScore)

	@Serializable
	@SerialName("SerieSort_MostRecent")
	object MostRecent : SerieSort(MySort.MostRecent)

	@Serializable
	@SerialName("SerieSort_Oldest")
	object Oldest : SerieSort(MySort.Oldest)

	@Serializable
	@SerialName("SerieSort_LastPlayed")
	object LastPlayed : SerieSort(MySort.LastPlayed)

	companion object {

		/**
		 * Kept by hand in declaration order, so any new object must also be added here, or it will
		 * not appear in this list.
		 */
		val entries = listOf(
			Default,
			NameAsc,
			NameDesc,
			HighestScore,
			LowestScore,
			MostRecent,
			Oldest,
			LastPlayed
		)
	}
}
