package com.norleren.app.ui.composable.global

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's drop-down menu: shown while [expanded]; a tap outside calls [onDismiss]. */
@Composable
fun MyDropdownMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) = DropdownMenu(expanded = expanded, onDismissRequest = onDismiss, modifier = modifier, content = content)

/** One entry of [MyDropdownMenu]; [trailingIcon] marks, for example, the current choice. */
@Composable
fun MyDropdownMenuItem(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    trailingIcon: (@Composable () -> Unit)? = null,
) = DropdownMenuItem(text = text, onClick = onClick, trailingIcon = trailingIcon)
