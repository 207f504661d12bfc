/*
 * Renders a search input inside a focusable rounded box that can be reached both by touch and by
 * directional focus through focusInterfaceImplBox. Clicking the box moves focus into the Material3
 * input field, and back or search steps focus back out to the box. Text lives in one
 * TextFieldState, which the initial queryData, an injected flow, the clear action and the mic slot
 * all write to. Every text change, once the screen height is known, is reported through
 * onQueryChange along with the screen size in pixels. The first report reuses the given queryData;
 * later reports build a new query with makeQueryData.
 */
package com.norleren.app.ui.composable.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.rememberSearchBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.commonClass.plateform.isDesktopWindowLayout
import com.norleren.app.data.search.QueryData
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.MyFocusManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T : QueryData<*>> MySearchBar(
    onBack: () -> Unit,
    onQueryChange: (T, IntSize) -> Unit,
    focusInterfaceImplBox: FocusInterfaceImpl<Unit>,
    queryData: T?,
    makeQueryData: (String) -> T,
    placeholder: @Composable () -> Unit,
    micSlot: (@Composable ((String) -> Unit) -> Unit)? = null,
    injectedQueryFlow: Flow<String>? = null,
    onSearchAction: (() -> Unit)? = null,
    externalClearSlot: (@Composable (() -> Unit) -> Unit)? = null,
    trailingActionSlot: (@Composable () -> Unit)? = null,
) {
    val requester = remember { FocusRequester() }
    val focusRequesterBasicTextField = remember { FocusRequester() }
    val focusManagerSystem = LocalFocusManager.current
    // Saveable, so the focused flag survives recreation; the state object itself is passed to
    // MySearchBarKeyHandler so it reads the same value this composable updates.
    val isBasicTextFieldFocusedState = rememberSaveable { mutableStateOf(false) }
    var isBasicTextFieldFocused by isBasicTextFieldFocusedState
    // Only seeds the field on first composition; a null queryData starts it empty.
    val initialTextToSearch = queryData?.textToSearch ?: ""
    val textFieldState = rememberTextFieldState(initialTextToSearch)
    // Each emitted string replaces the text with the cursor at the end, and that change then
    // triggers the query effect below. A different flow instance restarts the collection.
    injectedQueryFlow?.let { flow ->
        LaunchedEffect(flow) {
            flow.collect { text ->
                textFieldState.setTextAndPlaceCursorAtEnd(text)
            }
        }
    }
    val searchBarState = rememberSearchBarState()
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current

    val inputFieldShape = SearchBarDefaults.inputFieldShape
    val containerColor = MaterialTheme.colorScheme.surfaceContainerHigh
    // Used below so the box highlight shows only when the box holds focus and the input field does
    // not, so the two never highlight together.
    val boxFocusUiState = focusInterfaceImplBox.collectFocusUiState()
    val borderColor = if (isBasicTextFieldFocused) {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
    } else {
        MaterialTheme.colorScheme.outlineVariant
    }
    val searchBoxInteraction = remember { MutableInteractionSource() }
    // Emptying the text also triggers a query report for the empty string. The keyboard is
    // reopened only when hasFocusNeed is false.
    val clearText = remember(textFieldState, keyboardController) {
        {
            textFieldState.setTextAndPlaceCursorAtEnd("")
            if (!hasFocusNeed && keyboardController != null) {
                keyboardController.show() // Re-open after clearing text
            }
        }
    }
    // Order matters: the keyboard is hidden and the field's focus released before focus leaves the
    // field, and only then is FocusDirection.Down passed to the box's alternateFocus in a
    // coroutine.
    val exitEditingToBox = remember(keyboardController, focusManagerSystem, scope, focusInterfaceImplBox) {
        {
            keyboardController?.hide()
            focusRequesterBasicTextField.freeFocus()
            focusManagerSystem.moveFocus(FocusDirection.Exit)
            scope.launch {
                focusInterfaceImplBox.alternateFocus(FocusDirection.Down, this)
            }
        }
    }
    val density = LocalDensity.current
    // Read inside isBackEnabled; a bottom inset of 0 means no IME is taking space, so while the
    // keyboard is showing this handler stays disabled.
    val imeBottomState = androidx.compose.runtime.rememberUpdatedState(WindowInsets.ime.getBottom(density))
    NavigationBackHandler(
        state = rememberNavigationEventState(currentInfo = NavigationEventInfo.None),
        isBackEnabled = hasFocusNeed && isBasicTextFieldFocused && imeBottomState.value == 0,
        onBackCompleted = { exitEditingToBox() },
    )

    // Keyed on Unit, so this runs once when the search bar leaves composition, leaving neither the
    // keyboard nor a focused node behind.
    DisposableEffect(Unit) {
        onDispose {
            keyboardController?.hide()
            focusManagerSystem.clearFocus()
        }
    }
    Row(
        modifier = Modifier
            .padding(
                if (isDesktopWindowLayout()) {
                    // Only desktop window layouts get the extra top gap.
                    PaddingValues(top = 8.dp)
                } else {
                    PaddingValues(0.dp)
                }
            )
            .focusVisual(
                style = FocusVisualStyle.CONTENT_CARD,
                isFocused = boxFocusUiState.isFocusedElement() && !isBasicTextFieldFocused,
                shape = inputFieldShape
            )
            .clip(inputFieldShape)
            .background(containerColor)
            .border(
                width = if (isBasicTextFieldFocused) 2.dp else 1.dp,
                color = borderColor,
                shape = inputFieldShape
            )
            .fillMaxWidth()
            .height(SearchBarDefaults.InputFieldHeight)
            .singleButtonFocusPath(
                focusInterfaceImplBox,
                searchBoxInteraction,
                onClick = {
                    // Clear focus via MyFocusManager just before requesting focus
                    MyFocusManager.clearFocus("MySearchBar")
                    focusRequesterBasicTextField.requestFocus()
                },
                onBack = {
                    keyboardController?.hide()
                    onBack()
                },
                // While the text field is being edited, the box neither takes focus back nor
                // handles the keys.
                function = { !isBasicTextFieldFocused },
                isSuspended = { isBasicTextFieldFocused }
            ),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Submitting calls the optional onSearchAction first, then steps box focus down and hides
        // the keyboard.
        SearchBarDefaults.InputField(
            searchBarState = searchBarState,
            textFieldState = textFieldState,
            onSearch = { _ ->
                onSearchAction?.invoke()
                focusInterfaceImplBox.alternateFocus(FocusDirection.Down, scope)
                keyboardController?.hide()
            },
            modifier = Modifier
                .let { if (micSlot == null && externalClearSlot == null && trailingActionSlot == null) it.fillMaxWidth() else it.weight(1f) }
                .focusRequester(focusRequesterBasicTextField)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused && hasFocusNeed) {
                        // Entering the field with hasFocusNeed set clears the app focus manager
                        // unless it already points at this box, so no other element keeps its
                        // focused state while typing.
                        if (MyFocusManager.focusedElement.value != focusInterfaceImplBox.focusElement) {
                            MyFocusManager.clearFocus("MySearchBar.pointerEditEntry")
                        }
                    }
                    // Drives the border width and color, the box highlight, the box's suspension
                    // and the back handler.
                    isBasicTextFieldFocused = focusState.isFocused
                }
                .focusProperties {
                    // Moving focus down from the field targets the field itself, so a down move
                    // does not leave it.
                    down = focusRequesterBasicTextField
                }
                .onPreviewKeyEvent(
                    MySearchBarKeyHandler(
                        focusInterfaceImplBox,
                        keyboardController,
                        focusRequesterBasicTextField,
                        focusManagerSystem,
                        scope,
                        isBasicTextFieldFocusedState,
                    )
                ),
            placeholder = placeholder,
            leadingIcon = {
                Icon(Icons.Default.Search, contentDescription = null)
            },
            trailingIcon = if (textFieldState.text.isNotBlank() && externalClearSlot == null) {
                {
                    // Shown only for non-blank text when no externalClearSlot is given, so exactly
                    // one clear control appears at a time.
                    Icon(
                        myIcon(Res.drawable.ic_close),
                        null,
                        modifier = Modifier.myCombinedClickableTvAndMobile(onClick = { clearText() }),
                    )
                }
            } else null,
            colors = SearchBarDefaults.inputFieldColors(),
        )
        // The external clear control gets the same clearText action as the built-in icon, and only
        // while text is non-blank.
        if (textFieldState.text.isNotBlank()) externalClearSlot?.invoke(clearText)
        // Text from the mic slot replaces the field's text and flows into the query effect like
        // typed input.
        micSlot?.invoke { text -> textFieldState.setTextAndPlaceCursorAtEnd(text) }
        trailingActionSlot?.invoke()
    }
    // Plain remember, set once from whether queryData was present at first composition.
    var needInitialisation by remember { mutableStateOf(queryData != null) }
    var keyboardOpenedOnce by remember { mutableStateOf(false) }
    val screenSizeInfo = LocalScreenSizeInfo.current
    // Keyed on the text and screen size. Example: queryData with textToSearch "cat" first reports
    // queryData itself; typing to "cats" then reports makeQueryData("cats"). While hPX is 0
    // nothing is reported and needInitialisation stays true, so the first run after the size
    // arrives still reuses queryData.
    LaunchedEffect(textFieldState.text.toString(), screenSizeInfo) {
        if (screenSizeInfo.hPX != 0) {
            if (needInitialisation) {
                queryData?.let {
                    onQueryChange(
                        it,
                        screenSizeInfo.let { IntSize(it.wPX, it.hPX) }
                    )
                }
                needInitialisation = false
            } else {
                onQueryChange(
                    makeQueryData(textFieldState.text.toString()),
                    screenSizeInfo.let { IntSize(it.wPX, it.hPX) }
                )
            }
            // Empty text requests focus on the field just once per composition lifetime; clearing
            // the text later does not refocus it.
            if (
                textFieldState.text.isEmpty()
                && !keyboardOpenedOnce
            ) {
                keyboardOpenedOnce = true
                focusRequesterBasicTextField.requestFocus()
            }
        }
    }
}
