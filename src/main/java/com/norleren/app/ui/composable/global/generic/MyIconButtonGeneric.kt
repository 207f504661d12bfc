/*
 * Draws a button face as a box of fixed height, clipped to the Material button shape and filled
 * with a background color. It centers an icon and, unless showText is false, a single-line label.
 * Both are tinted with textColor.
 */
package com.norleren.app.ui.composable.global.generic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIcon

import org.jetbrains.compose.resources.DrawableResource

/**
 * backgroundColor and textColor default from colorScheme, so passing another scheme recolors both
 * unless they are given explicitly.
 */
@Composable
fun MyIconButtonGeneric(
  modifier: Modifier = Modifier,
  buttonHeight: Dp = 40.dp,
  text: String,
  icon: DrawableResource,
  colorScheme: ColorScheme = MaterialTheme.colorScheme,
  backgroundColor: Color = colorScheme.primaryContainer,
  textColor: Color = colorScheme.onPrimaryContainer,
  textStyle: TextStyle = LocalTextStyle.current,
  showText: Boolean = true,
) {
  // The order of these modifiers matters. clip comes before drawBehind so the filled rectangle is
  // cut to the button shape. padding comes last so it insets only the content, not the background.
  Box(
    modifier
      .height(buttonHeight)
      .clip(ButtonDefaults.shape)
      .drawBehind { drawRect(backgroundColor) }
      .padding(
        if (showText) {
          ButtonDefaults.ButtonWithIconContentPadding
        } else {
          ButtonDefaults.TextButtonContentPadding
        }
      ),
    contentAlignment = Alignment.TopStart
  ) {
    Row(modifier = Modifier.align(Alignment.Center), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
      // The label also serves as the icon's content description, so an icon-only button still has
      // an accessible name.
      Icon(
        imageVector = myIcon(icon),
        contentDescription = text,
        modifier = Modifier.size(ButtonDefaults.IconSize),
        tint = textColor,
      )
      if (showText) {
        Spacer(Modifier.size(ButtonDefaults.IconSpacing))
        // With softWrap off and one line at most, a long label stays on one line inside the fixed
        // height instead of wrapping.
        Text(text = text, color = textColor, softWrap = false, maxLines = 1, style = textStyle)
      }
    }
  }
}
