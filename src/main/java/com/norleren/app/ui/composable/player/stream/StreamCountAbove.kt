package com.norleren.app.ui.composable.player.stream

/** Predicate that holds once more than [count] rows are loaded. */
internal fun countAbove(count: Int): suspend (Int) -> Boolean = { it > count }
