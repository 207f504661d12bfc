/*
 * Builds a back-arrow icon for a grid screen and connects it to an optional navigation drawer.
 * MyGridNavigationIcon gives BackIcon a click handler that defers to drawerArrowClick. It also
 * passes an AlternateFocus whose neighbours depend on whether the category's sub-content type is
 * CHOICE_EMPTY. Both branches share the same drawer handlers: moving down or right closes the
 * drawer, and moving left opens it when a callback exists. drawerArrowClick picks one action per
 * press from the drawer state, the arrow setting and the supplied callbacks.
 */
package com.norleren.app.ui.composable.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import co.touchlab.kermit.Logger

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.launch

@Composable
fun MyGridNavigationIcon(
    myCategory: MyCategory,
    onBack: () -> Unit,
    openDrawer: (() -> Unit)?,
    closeDrawer: (() -> Unit)?,
    isDrawerOpen: () -> Boolean = { false },
    arrowOpensDrawer: Boolean = false,
    log: Logger
) {
    // isDrawerOpen is called inside the lambda, so each press reads the drawer state at that
    // moment rather than at composition; the remember keys rebuild the lambda only when a callback
    // changes.
    val onIconPress = remember(isDrawerOpen, arrowOpensDrawer, openDrawer, closeDrawer, onBack) {
        {
            drawerArrowClick(isDrawerOpen(), arrowOpensDrawer, openDrawer, closeDrawer, onBack)
        }
    }

    // With CHOICE_EMPTY there is no grid or search bar target, so down and left stay null.
    if (myCategory.subContentType == ContentType.CHOICE_EMPTY) {
        BackIcon(
            onBack = onBack,
            onClick = onIconPress,
            alternateFocus = AlternateFocus(
                down = null,
                right = if (openDrawer != null) NewFocusElement.SortCategory else null,
                left = null,
                beforeDown = remember(log, closeDrawer) {
                    {
                        log.d("beforeDown onbackicon")
                        // Returns true even when closeDrawer is null.
                        closeDrawer?.invoke()
                        true
                    }
                },
                beforeLeft = remember(log, openDrawer) {
                    {
                        log.d("beforeLeft")
                        // The result tells whether openDrawer ran; it is false when no drawer
                        // callback was given.
                        if (openDrawer != null) {
                            openDrawer.invoke()
                            true
                        } else {
                            false
                        }
                    }
                },
                beforeRight = remember(closeDrawer) {
                    { scope ->
                        scope.launch {
                            // The close runs in a coroutine on the given scope, and the handler
                            // returns true at once without waiting for that job.
                            closeDrawer?.invoke()
                        }
                        true
                    }
                }
            )
        )
    } else {
        // The before-move handlers match the branch above; only the down and left targets differ,
        // pointing at the grid and the search bar icon.
        BackIcon(
            onBack = onBack,
            onClick = onIconPress,
            alternateFocus = AlternateFocus(
                down = NewFocusElement.Grid,
                right = if (openDrawer != null) NewFocusElement.SortCategory else null,
                left = NewFocusElement.SearchBarIconGridItems,
                beforeDown = remember(log, closeDrawer) {
                    {
                        log.d("beforeDown onbackicon")
                        closeDrawer?.invoke()
                        true
                    }
                },
                beforeLeft = remember(log, openDrawer) {
                    {
                        log.d("beforeLeft")
                        if (openDrawer != null) {
                            openDrawer.invoke()
                            true
                        } else {
                            false
                        }
                    }
                },
                beforeRight = remember(closeDrawer) {
                    { scope ->
                        scope.launch {
                            closeDrawer?.invoke()
                        }
                        true
                    }
                }
            )
        )
    }
}

/**
 * Closes an open drawer, otherwise opens it when the arrow is meant to, otherwise goes back.
 */
fun drawerArrowClick(
    isDrawerOpen: Boolean,
    arrowOpensDrawer: Boolean,
    openDrawer: (() -> Unit)?,
    closeDrawer: (() -> Unit)?,
    onBack: () -> Unit
) {
    // The open-drawer check comes first. With the drawer open, arrowOpensDrawer true and both
    // callbacks given, a press only closes the drawer.
    if (isDrawerOpen && closeDrawer != null) {
        closeDrawer.invoke()
        return
    }
    // Example: the drawer is closed and arrowOpensDrawer is true, but openDrawer is null, so this
    // step is skipped and onBack runs.
    if (arrowOpensDrawer && openDrawer != null) {
        openDrawer.invoke()
        return
    }
    onBack.invoke()
}
