/*
 * Holds the chosen sort order for channel, VOD, serie and category lists, and the layout for the
 * first three, as one serializable value with a default for each field.
 */
package com.norleren.app.models.activation.pairing.sync

import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.models.global.generic.enumdir.ChannelSort
import com.norleren.app.models.global.generic.enumdir.SerieSort
import com.norleren.app.models.global.generic.enumdir.VodSort
import com.norleren.app.presentation.layoutManager.enumdir.ChannelLayout
import com.norleren.app.presentation.layoutManager.enumdir.SerieLayout
import com.norleren.app.presentation.layoutManager.enumdir.VodLayout
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional: decoding input
 * that lacks a field uses that default instead of failing.
 */
@Serializable
data class UiDisplayPrefs(
    val channelSort: ChannelSort = ChannelSort.Default,
    val channelLayout: ChannelLayout = ChannelLayout.ColumnSquare,
    val vodSort: VodSort = VodSort.Default,
    val vodLayout: VodLayout = VodLayout.ColumnCinema,
    val serieSort: SerieSort = SerieSort.Default,
    val serieLayout: SerieLayout = SerieLayout.ColumnCinema,
    val categorySort: CategorySort = CategorySort.Default
)
