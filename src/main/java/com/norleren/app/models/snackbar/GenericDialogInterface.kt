/*
 * Base for an app-drawn modal dialog whose visibility is one animated transition state. popDialog
 * stores the content and options, then sets the target to shown. ContentDialog must be placed in
 * composition to draw it: a full-screen scrim with a surface animated inside it, sized by
 * FinalContentDialog from screen categories. Closing goes through closeDialog, which moves focus
 * first and then sets the target to hidden. Back gestures and scrim taps close only while
 * isDismissible is true. The options are plain fields rather than Compose state, so they take
 * effect when ContentDialog next composes.
 */
package com.norleren.app.models.snackbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.safeGesturesPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.ui.composable.global.generic.pager.dialogScrimEnter
import com.norleren.app.ui.composable.global.generic.pager.dialogScrimExit
import com.norleren.app.ui.composable.global.generic.pager.dialogSurfaceEnter
import com.norleren.app.ui.composable.global.generic.pager.dialogSurfaceExit
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo.HeightEnum
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo.WidthEnum

abstract class GenericDialogInterface {

    /**
     * Both current and target start false; AnimatedVisibility moves currentState toward
     * targetState, so the dialog stays composed until its exit animation ends.
     */
    private val _showDialogState = MutableTransitionState(false)
    // Nothing to show until popDialog hands over the dialog's content.
    private var content: @Composable () -> Unit = {}
    /**
     * When false, the scrim is transparent but still covers the screen and catches taps.
     */
    private var useScrim: Boolean = true
    /**
     * Passed to closeDialog on a back gesture or scrim tap; each popDialog call replaces it.
     */
    abstract var focusElement: NewFocusElement
    internal var isDismissible: Boolean = true
    /**
     * Turns on IME padding and vertical scrolling of the surface.
     */
    private var hasTextInput: Boolean = false

    // --- [     Definition des actions      ] ---
    //

    internal fun closeDialog(element: NewFocusElement) {
        // Focus is requested before hiding, so it moves while the exit animation is still running.
        MyFocusManager.requestFocus(element, "GenericDialogInterface closeDialog")
        _showDialogState.targetState = false
    }

    /**
     * True while entering, shown, or still animating out, for example current true and target
     * false during exit.
     */
    fun isShowing(): Boolean = _showDialogState.currentState || _showDialogState.targetState
    fun isDismissable(): Boolean = isDismissible

    /**
     * Opening here reuses the content and options of the last popDialog; on a fresh instance the
     * content lambda draws nothing.
     */
    fun toggleDialog(element: NewFocusElement) {
        when (isShowing()){
            true -> closeDialog(element)
            false -> _showDialogState.targetState = true
        }
    }

    fun popDialog(
        content: @Composable () -> Unit,
        focusElementWhenClosing: NewFocusElement,
        useScrim: Boolean = true,
        isDismissible: Boolean = true,
        hasTextInput: Boolean = false,
    ) {
        // Every option is overwritten on each call, so a dismissible default of true undoes an
        // earlier false.
        this.focusElement = focusElementWhenClosing
        this.content = content
        this.useScrim = useScrim
        this.isDismissible = isDismissible
        this.hasTextInput = hasTextInput

        _showDialogState.targetState = true
    }

    // --- [     Parametres du UI    ] ---
    //

    @Composable
    fun ContentDialog(){

        // Creation de l'obscurissement dynamique
        val obscurator: Color =
            if(useScrim) MaterialTheme.colorScheme.scrim.copy(alpha = 0.65f)
            else Color.Transparent

        // Creation du wrapper Window
        AnimatedVisibility(
            visibleState = _showDialogState,
            enter = dialogScrimEnter(),
            exit = dialogScrimExit(),
        ) {

            // The handler exists only while the animated content is composed, which includes the
            // exit animation.
            val navigationEventState = rememberNavigationEventState(currentInfo = NavigationEventInfo.None)
            NavigationBackHandler(
                state = navigationEventState,
                onBackCompleted = {
                    if (isDismissible) closeDialog(focusElement)
                }
            )

            // Creation du wrapper Scrim (will obscur the dialog and taking click to close the dialog)
            // (Intercepted to dismiss the popup)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(obscurator)
                    .pointerInput(Unit) { detectTapGestures(onTap = {if (isDismissible) closeDialog(focusElement)}) },
                contentAlignment = Alignment.Center,
            ) {

                // Creation du wrapper Popup
                // (animation of the window : enter & exit)
                Box (
                    modifier = Modifier.animateEnterExit(
                        enter = dialogSurfaceEnter(),
                        exit = dialogSurfaceExit(),
                        label = "dialogSurfaceScale"
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Tap handling and sizing live inside FinalContentDialog.
                    FinalContentDialog()
                }
            }
        }
    }

    @Composable
    private fun FinalContentDialog() {
        // wDP and hDP are multiplied by the fractions below to size the surface.
        val sizeinfo = LocalScreenSizeInfo.current
        val widthCategory = sizeinfo.widthCategory()

        // --- Calculate Width Fraction ---
        val widthFraction = when {
            // Compact Width cases
            widthCategory == WidthEnum.COMPACT && sizeinfo.isPortrait() -> 0.90f // Max width on small portrait
            // Portrait branches are tested first, for example a medium-width portrait screen with
            // wDP of 400 dp gives a width of 0.85 × 400 = 340 dp.
            widthCategory == WidthEnum.MEDIUM && sizeinfo.isPortrait() -> 0.85f
            widthCategory == WidthEnum.EXPANDED && sizeinfo.isPortrait() -> 0.70f

            // Reached only when not portrait, since every portrait case matched above.
            widthCategory == WidthEnum.COMPACT -> 0.70f // Compact but landscape
            widthCategory == WidthEnum.MEDIUM -> 0.60f
            widthCategory == WidthEnum.EXPANDED -> 0.50f
            else -> throw NoWhenBranchMatchedException()
        }

        // Same scheme as width, for example compact height in landscape with hDP of 360 dp gives
        // 0.70 × 360 = 252 dp.
        val heightCategory = sizeinfo.heightCategory()
        // --- Calculate Height Fraction ---
        val heightFraction = when {
            // Compact height, Portrait
            heightCategory == HeightEnum.COMPACT && sizeinfo.isPortrait() -> 0.50f
            // Medium height, Portrait
            heightCategory == HeightEnum.MEDIUM && sizeinfo.isPortrait() -> 0.60f
            // Large height, Portrait
            heightCategory == HeightEnum.EXPANDED && sizeinfo.isPortrait() -> 0.70f

            // Compact height generally
            heightCategory == HeightEnum.COMPACT -> 0.70f
            heightCategory == HeightEnum.MEDIUM -> 0.75f
            heightCategory == HeightEnum.EXPANDED -> 0.80f
            else -> throw NoWhenBranchMatchedException()
        }

        val shape = MaterialTheme.shapes.largeIncreased
        val scrolterState = rememberScrollState()


        // The empty tap detector consumes taps on the surface, so they never reach the scrim's
        // detector and close the dialog. The paddings come before the size, so the fractional size
        // is measured inside the insets. The shadow is drawn before the clip and with clip false,
        // so it shows outside the shape. The scroll comes after the clip, so scrolled content
        // stays inside the rounded shape.
        val finalModifier = Modifier
            .pointerInput(Unit) { detectTapGestures(onTap = { }) } // Do nothing but consumes the touch event
            .then(
                if (hasTextInput) Modifier.imePadding() else Modifier
            )
            .systemBarsPadding()
            .safeGesturesPadding()

            .width(sizeinfo.wDP * widthFraction)
            .height(sizeinfo.hDP * heightFraction)
            .wrapContentHeight()
            .shadow(
                elevation = 12.dp,
                shape = shape,
                clip = false
            )
            .border(
                BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
                shape
            )
            .clip(shape)
            .then(
                if (hasTextInput) Modifier.verticalScroll(scrolterState, overscrollEffect = null) else Modifier
            )

        // The content from popDialog fills this surface from its top start corner.
        Box(
            modifier = finalModifier,
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}
