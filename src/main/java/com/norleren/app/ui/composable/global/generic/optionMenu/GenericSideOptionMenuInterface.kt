/*
 * Keeps the state of a side option menu in private MutableStateFlows and exposes read-only
 * StateFlows, so only openMenu, closeMenu and reportAnchor can change it. openMenu sets the
 * content, the push flag and the return focus element before it switches the state to OPENED, so
 * anything reacting to OPENED reads the new values. closeMenu changes only the state and leaves
 * the last content and focus element in place.
 */
package com.norleren.app.ui.composable.global.generic.optionMenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

abstract class GenericSideOptionMenuInterface {

    private val _menuState = MutableStateFlow(value = SideOptionMenuState.CLOSED)
    val menuState: StateFlow<SideOptionMenuState> = _menuState.asStateFlow()

    private val _menuContent = MutableStateFlow<@Composable () -> Unit>(value = {})
    val menuContent: StateFlow<@Composable () -> Unit> = _menuContent.asStateFlow()

    private val _pushContent = MutableStateFlow(value = false)
    val pushContent: StateFlow<Boolean> = _pushContent.asStateFlow()

    private val _returnFocusElement = MutableStateFlow<NewFocusElement?>(value = null)
    val returnFocusElement: StateFlow<NewFocusElement?> = _returnFocusElement.asStateFlow()

    private val _sheetHeightPx = MutableStateFlow(value = 0)
    private val sheetHeightPx: StateFlow<Int> = _sheetHeightPx.asStateFlow()

    private val _anchorBounds = MutableStateFlow<Rect?>(value = null)
    private val anchorBounds: StateFlow<Rect?> = _anchorBounds.asStateFlow()

    /**
     * Stores the bounds as given; passing null clears any earlier bounds.
     */
    fun reportAnchor(bounds: Rect?) { _anchorBounds.update { bounds } }

    fun openMenu(
        uiScope: CoroutineScope,
        pushContent: Boolean,
        returnFocusElement: NewFocusElement? = null,
        content: @Composable () -> Unit
    ) {
        _menuContent.update { content }
        _pushContent.update { pushContent }
        // If the caller passes no element, the element focused in MyFocusManager at the moment of
        // opening is stored instead.
        _returnFocusElement.update { returnFocusElement ?: MyFocusManager.focusedElement.value }
        _menuState.update { SideOptionMenuState.OPENED }
    }

    /**
     * uiScope is not used here; the content, push flag and return focus element keep their last
     * values until the next openMenu.
     */
    fun closeMenu(uiScope: CoroutineScope) { _menuState.update { SideOptionMenuState.CLOSED } }
}
