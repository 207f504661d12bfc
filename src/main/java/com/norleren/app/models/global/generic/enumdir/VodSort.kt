/*
 * Mirrors SerieSort for VOD content with six serializable singletons, each carrying a MySort
 * value. It has no MostRecent or Oldest option. The VodSort_ prefixes keep each discriminator
 * distinct from the matching SerieSort one.
 */
package com.norleren.app.models.global.generic.enumdir

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("VodSort")
sealed class VodSort(override val mySort: MySort) : ContentSort {

	@Serializable
	@SerialName("VodSort_Default")
	object Default : VodSort(MySort.Default)

	@Serializable
	@SerialName("VodSort_NameAsc")
	object NameAsc : VodSort(MySort.NameAsc)

	@Serializable
	@SerialName("VodSort_NameDesc")
	object NameDesc : VodSort(MySort.NameDesc)

	@Serializable
	@SerialName("VodSort_HighestScore")
	object HighestScore : VodSort(MySort.HighestScore)

	@Serializable
	@SerialName("VodSort_LowestScore")
	object LowestScore : VodSort(MySort.LowestScore)

	@Serializable
	@SerialName("VodSort_LastPlayed")
	object LastPlayed : VodSort(MySort.LastPlayed)

	companion object {

		/**
		 * Written out by hand, so any object added to the sealed class must also be listed here to
		 * be included.
		 */
		val entries = listOf(
			Default,
			NameAsc,
			NameDesc,
			HighestScore,
			LowestScore,
			LastPlayed
		)
	}
}
