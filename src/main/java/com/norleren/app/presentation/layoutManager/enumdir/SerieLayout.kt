/*
 * Offers the series layout choices as a closed set of serializable singletons. Each one maps to
 * one MyLayoutState through its ContentLayout override, and entries lists them in a fixed order.
 */
package com.norleren.app.presentation.layoutManager.enumdir

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SerieLayout")

sealed class SerieLayout : ContentLayout {

    /**
     * The SerialName is the type discriminator in encoded output, so renaming it stops earlier
     * encoded values from decoding.
     */
    @Serializable
    @SerialName("SerieGridCinema")
    object GridCinema : SerieLayout() {
        override val myLayoutState = MyLayoutState.GridSCinema
    }

    @Serializable
    @SerialName("SerieGridBelow")
    object GridBelow : SerieLayout() {
        override val myLayoutState = MyLayoutState.GridBelow
    }
    @Serializable
    @SerialName("SerieGridGlass")
    object Glass : SerieLayout() {
        override val myLayoutState = MyLayoutState.GridPosterGlass
    }
    @Serializable
    @SerialName("SerieGridDuo")
    object Duo : SerieLayout() {
        override val myLayoutState = MyLayoutState.GridDuoPoster
    }

    @Serializable
    @SerialName("SerieColumnCinema")
    object ColumnCinema : SerieLayout() {
        override val myLayoutState = MyLayoutState.ColumnCinema
    }

    companion object {
        /**
         * This list is written by hand, so each new object must be added here. Its order puts
         * Glass before GridBelow, unlike the declaration order.
         */
        val entries = listOf(GridCinema,Glass,GridBelow,Duo,ColumnCinema)
    }
}
