/*
 * Lists the channel layouts as serializable singletons. Each one is bound to one MyLayoutState,
 * which drives its sizing and focus through ContentLayout. The companion's entries returns them in
 * a fixed order for callers to iterate.
 */
package com.norleren.app.presentation.layoutManager.enumdir

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ChannelLayout: ContentLayout {

    @Serializable
    @SerialName("ColumnSquare")
    data object ColumnSquare: ChannelLayout() {

        override val myLayoutState = MyLayoutState.ColumnSquare
    }

    /**
     * Encoded under "RowZap", not its object name, to match the MyLayoutState it uses. Changing
     * the serial name stops earlier encoded values from decoding.
     */
    @Serializable
    @SerialName("RowZap")
    data object RowSquare: ChannelLayout() {

        override val myLayoutState = MyLayoutState.RowZap
    }


    @Serializable
    @SerialName("ChannelGridGlass")
    data object Glass: ChannelLayout() {

        override val myLayoutState = MyLayoutState.GridGlass
    }

    @Serializable
    @SerialName("ChannelGridBelow")
    data object Below: ChannelLayout() {

        override val myLayoutState = MyLayoutState.GridChannelBelow
    }

    @Serializable
    @SerialName("ChannelGridDuo")
    data object Duo: ChannelLayout() {

        override val myLayoutState = MyLayoutState.GridDuo
    }

    @Serializable
    @SerialName("ChannelGridStudio")
    data object Studio: ChannelLayout() {

        override val myLayoutState = MyLayoutState.GridStudio
    }

    companion object {

        /**
         * Built on first access. The list puts Studio before Below, unlike declaration order.
         */
        val entries by lazy {
            listOf(
                ColumnSquare,
                RowSquare,
                Glass,
                Studio,
                Below,
                Duo
            )
        }
    }
}
