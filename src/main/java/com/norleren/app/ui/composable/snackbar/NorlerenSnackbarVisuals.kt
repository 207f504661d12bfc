package com.norleren.app.ui.composable.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.runtime.Composable

import com.norleren.app.models.snackbar.SnackbarKind

import org.jetbrains.compose.resources.DrawableResource

/**
 * Visuals for a custom snackbar. Implements [SnackbarVisuals] so it can be shown through a
 * [androidx.compose.material3.SnackbarHostState], while the extra fields ([kind], subtitle,
 * action, icon, leading content) carry data for a custom snackbar composable.
 */
class NorlerenSnackbarVisuals
    /**
     * The primary constructor is private, so callers go through the secondary one and always get
     * no icon override and no dismiss action.
     */
    private constructor(
        val kind: SnackbarKind,
        val title: String,
        val subtitle: String?,
        override val actionLabel: String?,
        val onAction: (() -> Unit)?,
        val iconOverride: DrawableResource?,
        val leading: (@Composable () -> Unit)?,
        override val duration: SnackbarDuration,
        override val withDismissAction: Boolean,
    ) : SnackbarVisuals {
        /**
         * Convenience factory. Creates visuals without an icon override and without a
         * dismiss action.
         */
        @Suppress("LongParameterList")
        constructor(
            kind: SnackbarKind,
            title: String,
            subtitle: String? = null,
            actionLabel: String? = null,
            onAction: (() -> Unit)? = null,
            leading: (@Composable () -> Unit)? = null,
            duration: SnackbarDuration = SnackbarDuration.Short,
        ) : this(kind, title, subtitle, actionLabel, onAction, null, leading, duration, false)

        // SnackbarVisuals requires a message, so it returns the title. The subtitle is not
        // included.
        override val message: String
            get() = title
    }
