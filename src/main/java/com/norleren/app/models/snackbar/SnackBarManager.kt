/*
 * Declares the four snackbar kinds that callers can raise; subtitle defaults to null and duration
 * to Short.
 */
package com.norleren.app.models.snackbar

import androidx.compose.material3.SnackbarDuration

/**
 * Success and error can carry an action, but info and warning cannot.
 */
interface SnackBarManager {
    /**
     * These defaults also apply to calls made on an implementing class, because Kotlin overrides
     * cannot redeclare default values.
     */
    fun showSuccess(
        title: String,
        subtitle: String? = null,
        actionLabel: String? = null,
        onAction: (() -> Unit)? = null,
        duration: SnackbarDuration = SnackbarDuration.Short
    )

    fun showError(
        title: String,
        subtitle: String? = null,
        actionLabel: String? = null,
        onAction: (() -> Unit)? = null,
        duration: SnackbarDuration = SnackbarDuration.Short
    )

    fun showInfo(
        title: String,
        subtitle: String? = null,
        duration: SnackbarDuration = SnackbarDuration.Short
    )

    fun showWarning(
        title: String,
        subtitle: String? = null,
        duration: SnackbarDuration = SnackbarDuration.Short
    )
}
