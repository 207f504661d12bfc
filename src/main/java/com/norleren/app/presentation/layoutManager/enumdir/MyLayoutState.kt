/*
 * Fixed set of card layouts. Each constant pairs the focus container that lays its cards out with
 * the card size, the gap between cards, the aspect ratio, the text size, and the label and icon
 * shown in the layout menu. The spacing left after overlap and the largest focus scale are
 * computed on demand from these values. RowZap is the only constant with a nonzero overlap, so for
 * every other layout effectiveSpacing equals spacing.
 */
package com.norleren.app.presentation.layoutManager.enumdir

import com.norleren.app.models.global.focus.FocusType
import com.norleren.app.ui.composable.global.generic.cards.maxScaleWithMargin
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.channels
import ixlatia.composeapp.generated.resources.content_type_category
import ixlatia.composeapp.generated.resources.ic_categories
import ixlatia.composeapp.generated.resources.ic_column
import ixlatia.composeapp.generated.resources.ic_gallery
import ixlatia.composeapp.generated.resources.ic_grid
import ixlatia.composeapp.generated.resources.ic_image_aspect_ratio
import ixlatia.composeapp.generated.resources.ic_movie
import ixlatia.composeapp.generated.resources.ic_table_row
import ixlatia.composeapp.generated.resources.ic_tile
import ixlatia.composeapp.generated.resources.ic_tv
import ixlatia.composeapp.generated.resources.ic_tvshow
import ixlatia.composeapp.generated.resources.ic_video_label
import ixlatia.composeapp.generated.resources.layout_duo
import ixlatia.composeapp.generated.resources.layout_duo_posters
import ixlatia.composeapp.generated.resources.layout_glass
import ixlatia.composeapp.generated.resources.layout_glass_posters
import ixlatia.composeapp.generated.resources.layout_list
import ixlatia.composeapp.generated.resources.layout_logos_below
import ixlatia.composeapp.generated.resources.layout_posters
import ixlatia.composeapp.generated.resources.layout_posters_titles
import ixlatia.composeapp.generated.resources.layout_rows_details
import ixlatia.composeapp.generated.resources.layout_studio
import ixlatia.composeapp.generated.resources.layout_zap_row
import ixlatia.composeapp.generated.resources.series
import ixlatia.composeapp.generated.resources.videos
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Geometry of one card layout. [itemSizeInDp] is a card's width in grids and rows and a row's
 * height in columns; [ratio] is height over width; [overlap] is how far row cards slide under each
 * other, taken off [spacing] in [effectiveSpacing]. [labelRes] and [iconRes] name it in the layout menu.
 */
enum class MyLayoutState(
    val focusType: FocusType,
    val itemSizeInDp: Int,
    val spacing: Int,
    val ratio: Float,
    val fontSp: Int,
    val labelRes: StringResource,
    val iconRes: DrawableResource,
    val overlap: Int = 0,
) {
    /**
     * Ratio 1 keeps each list item square, 72 by 72 dp.
     */
    ColumnSquare(FocusType.LazyColumn, 72, 4, 1f, 16, Res.string.layout_list, Res.drawable.ic_column),
    /**
     * Cards 168 dp wide at 0.5625 are 94.5 dp tall; the 6 dp gap minus the 2 dp overlap leaves 4
     * dp of effectiveSpacing.
     */
    RowZap(FocusType.LazyRow, 168, 6, 0.5625f, 14, Res.string.layout_zap_row, Res.drawable.ic_table_row, overlap = 2),
    GridGlass(FocusType.LazyGrid, 200, 8, 0.5625f, 14, Res.string.layout_glass, Res.drawable.ic_tile),
    /**
     * A ratio above 1 makes the card taller than wide: 150 dp wide gives 187.5 dp tall.
     */
    GridChannelBelow(FocusType.LazyGrid, 150, 8, 1.25f, 14, Res.string.layout_logos_below, Res.drawable.ic_grid),
    GridDuo(FocusType.LazyGrid, 300, 8, 0.5625f, 15, Res.string.layout_duo, Res.drawable.ic_gallery),
    GridStudio(FocusType.LazyGrid, 240, 10, 0.5625f, 15, Res.string.layout_studio, Res.drawable.ic_video_label),
    /**
     * Poster shape: 150 dp wide at 1.5 is 225 dp tall; GridPosterGlass has the same shape at 160
     * by 240 dp.
     */
    GridSCinema(FocusType.LazyGrid, 150, 8, 1.5f, 14, Res.string.layout_posters, Res.drawable.ic_movie),
    GridPosterGlass(FocusType.LazyGrid, 160, 8, 1.5f, 14, Res.string.layout_glass_posters, Res.drawable.ic_tile),
    GridDuoPoster(FocusType.LazyGrid, 300, 8, 0.75f, 15, Res.string.layout_duo_posters, Res.drawable.ic_gallery),
    /**
     * The tallest grid card, 150 by 262.5 dp.
     */
    GridBelow(FocusType.LazyGrid, 150, 8, 1.75f, 14, Res.string.layout_posters_titles, Res.drawable.ic_image_aspect_ratio),
    ColumnCinema(FocusType.LazyColumn, 140, 6, 1f, 16, Res.string.layout_rows_details, Res.drawable.ic_column),
    /**
     * Category list rows are 56 dp high, shorter than the 72 dp rows of ColumnSquare.
     */
    ColumCategory(FocusType.LazyColumn, 56, 4, 1f, 15, Res.string.content_type_category, Res.drawable.ic_categories),
    /**
     * Search result rows: channels use square 150 dp cards, while the film and series rows below
     * use 130 dp posters that are 195 dp tall.
     */
    MainSearchChannels(FocusType.LazyRow, 150, 6, 1f, 14, Res.string.channels, Res.drawable.ic_tv),
    MainSearchVod(FocusType.LazyRow, 130, 6, 1.5f, 14, Res.string.videos, Res.drawable.ic_movie),
    MainSearchSeries(FocusType.LazyRow, 130, 6, 1.5f, 14, Res.string.series, Res.drawable.ic_tvshow),
    ;

    /**
     * For example, RowZap gives 6 - 2 = 4 and GridGlass gives 8 - 0 = 8; maxScale is computed from
     * this value, not from spacing.
     */
    val effectiveSpacing: Int get() = spacing - overlap

    /** Largest focus scale a card can take without covering its neighbours. */
    val maxScale: Float get() = maxScaleWithMargin(itemSizeInDp, effectiveSpacing)
}
