/*
 * Mirrors the series layouts for VOD content as serializable singletons under a separate sealed
 * root, each mapped to one MyLayoutState. entries gives them in a fixed order.
 */
package com.norleren.app.presentation.layoutManager.enumdir

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("VodLayout")
sealed class VodLayout : ContentLayout {
    /**
     * The Vod prefix keeps these discriminators apart from the Serie ones, even though both roots
     * map to the same MyLayoutState values.
     */
    @Serializable
    @SerialName("VodGridCinema")
    object GridCinema : VodLayout() {
        override val myLayoutState = MyLayoutState.GridSCinema
    }

    @Serializable
    @SerialName("VodGridBelow")
    object GridBelow : VodLayout() {
        override val myLayoutState = MyLayoutState.GridBelow
    }
    @Serializable
    @SerialName("VodGridGlass")
    object Glass : VodLayout() {
        override val myLayoutState = MyLayoutState.GridPosterGlass
    }
    @Serializable
    @SerialName("VodGridDuo")
    object Duo : VodLayout() {
        override val myLayoutState = MyLayoutState.GridDuoPoster
    }

    @Serializable
    @SerialName("VodColumnCinema")
    object ColumnCinema : VodLayout() {
        override val myLayoutState = MyLayoutState.ColumnCinema
    }

companion object {
    /**
     * This list is kept by hand, not derived from the sealed subclasses. It uses the same order as
     * SerieLayout.entries.
     */
    val entries= listOf(GridCinema,Glass,GridBelow,Duo,ColumnCinema)
}
}
