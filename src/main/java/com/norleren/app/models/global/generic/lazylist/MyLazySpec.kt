/*
 * Describes a lazy column, row or grid as plain data, with each case pairing its scroll state with
 * a content builder and layout settings. Because the interface is sealed, a when over it can cover
 * all three cases without an else branch.
 */
package com.norleren.app.models.global.generic.lazylist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.Alignment

sealed interface MyLazySpec {
    data class Column(
        val state: LazyListState,
        val content: LazyListScope.() -> Unit,
        val horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    ) : MyLazySpec

    data class Row(
        val state: LazyListState,
        val content: LazyListScope.() -> Unit,
        val horizontalArrangement: Arrangement.Horizontal,
        val verticalAlignment: Alignment.Vertical,
    ) : MyLazySpec

    /**
     * Unlike the list-based cases, this one takes a LazyGridState and a GridCells column spec.
     */
    data class Grid(
        val state: LazyGridState,
        val columns: GridCells,
        val content: LazyGridScope.() -> Unit,
        val horizontalArrangement: Arrangement.Horizontal,
    ) : MyLazySpec
}
