/*
 * Models each stage of a manager run as a sealed state carrying a progress percentage and a
 * localized label. Fixed defaults order the early stages (2, 5, 10), insertion maps its fraction
 * onto 15–95, and end states report 100 or 0.
 */
package com.norleren.app.models.manager

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.state_deleting
import ixlatia.composeapp.generated.resources.state_downloading_category
import ixlatia.composeapp.generated.resources.state_downloading_items
import ixlatia.composeapp.generated.resources.state_exception
import ixlatia.composeapp.generated.resources.state_finished
import ixlatia.composeapp.generated.resources.state_inactive
import ixlatia.composeapp.generated.resources.state_inserting_items
import ixlatia.composeapp.generated.resources.state_starting

import org.jetbrains.compose.resources.StringResource

/**
 * Subclasses with a progress parameter redeclare this open value, while InsertingItems, Success
 * and Exception expose the value passed to this constructor.
 */
sealed class ManagerState(
    open val progress: Int,
    /** Etiqueta localizada del estado. */
    val label: StringResource
) {

    /** Borrado en curso. */
    data class Deleting(
        override val progress: Int = 10
    ) : ManagerState(
        progress = progress,
        label = Res.string.state_deleting
    )

    /** Descargando categorías. */
    data class DownloadingCategory(
        override val progress: Int = 2
    ) : ManagerState(
        progress = progress,
        label = Res.string.state_downloading_category
    )

    /** Descargando ítems/series. */
    data class DownloadingItems(
        override val progress: Int = 5
    ) : ManagerState(
        progress = progress,
        label = Res.string.state_downloading_items
    )

    /** Insertando en la base local; tramo 15–95 % ligado a la fracción de progreso. */
    data class InsertingItems(
        val fraction: Float = 0f
    ) : ManagerState(
        progress = 15 + (fraction.coerceIn(0f, 1f) * 80f).toInt(),
        label = Res.string.state_inserting_items
    )

    /**
     * Reports 100 percent with the finished label; T appears in no property, so isTerminal matches
     * it as Success<*>.
     */
    data class Success<T>(
        val totalItems: Int = 0,
        val finishTime: Long = 0
    ) : ManagerState(
        progress = 100,
        label = Res.string.state_finished
    )

    /**
     * Progress is fixed at 0, so a failed run shows an empty bar rather than where it stopped.
     */
    data class Exception(
        val error: Throwable
    ) : ManagerState(
        progress = 0,
        label = Res.string.state_exception
    )

    /** Sin actividad. */
    data class Inactive(
        override val progress: Int = 0
    ) : ManagerState(
        progress = progress,
        label = Res.string.state_inactive
    )

    /**
     * Begins at 0 like Inactive and differs from it only by type and label.
     */
    data class Starting(
        override val progress: Int = 0
    ) : ManagerState(
        progress = progress,
        label = Res.string.state_starting
    )

    /**
     * Shares Success's label; labelAt still shows the inserting label until the visible bar
     * reaches 100.
     */
    data class Finished(
        override val progress: Int = 100
    ) : ManagerState(
        progress = progress,
        label = Res.string.state_finished
    )
}
