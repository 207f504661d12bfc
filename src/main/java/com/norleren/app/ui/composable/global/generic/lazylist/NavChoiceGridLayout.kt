/*
 * Column and row counts of the nav-choice grid, used as NavChoiceGridMetrics.layout.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

data class NavChoiceGridLayout(val columns: Int, val rows: Int)
