package com.norleren.app.ui.composable.category

/**
 * Returns whether the Ime Bottom Is Zero.
 */
internal suspend fun imeBottomIsZero(it: Int) = it == 0
