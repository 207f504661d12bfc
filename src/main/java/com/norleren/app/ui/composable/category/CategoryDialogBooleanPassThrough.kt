package com.norleren.app.ui.composable.category

/**
 * Returns the given flag unchanged.
 */
private suspend fun categoryDialogBooleanPassThrough(it: Boolean) = it
