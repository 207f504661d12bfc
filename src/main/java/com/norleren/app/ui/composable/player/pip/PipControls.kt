/*
 * Draws one circular dock button for the picture-in-picture controls. It is a fixed-size Box that
 * scales up and takes an accent border while focused, and it runs onClick through a click handler
 * built for both TV and mobile input. Its icon and its content description both come from the
 * given DockAction.
 */
package com.norleren.app.ui.composable.player.pip

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.utils.myIcon

import org.jetbrains.compose.resources.stringResource

@Composable
fun DockControlButton(
    action: DockAction,
    isFocused: Boolean,
    accent: Color,
    size: Dp,
    onClick: () -> Unit
) {
    // One remembered source is handed to both the focus modifier and the click modifier, so both
    // work from the same interactions, and it keeps that identity across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = CircleShape
    // While focused the button is drawn 12% larger; for example, a 48 dp button shows at about
    // 53.8 dp, and unfocused it stays at the given size.
    val scale = 1.12f
    Box(
        modifier = Modifier
            .size(size)
            .borderAndScaleFocus(
                shape = shape,
                unfocusedScale = 1f,
                borderColor = accent,
                focusedScale = scale,
                isFocused = isFocused,
                interactionSource = interactionSource,
            )
            .myCombinedClickableTvAndMobile(onClick = { onClick() }, interactionSource = interactionSource),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = myIcon(action.icon),
            contentDescription = stringResource(action.cd),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
