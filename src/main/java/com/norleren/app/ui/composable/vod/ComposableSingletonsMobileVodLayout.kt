/*
 * Supplies one RowScope composable lambda that draws the play icon at 20 dp, with a null content
 * description, and then the localized watch text, padded 8 dp from its start.
 */
package com.norleren.app.ui.composable.vod

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.watch
import org.jetbrains.compose.resources.stringResource

/**
 * As an object, it creates the lambda once, and every reader gets that same instance; the icon is
 * swapped for its light variant through myIcon.
 */
internal object ComposableSingletonsMobileVodLayout {
  // Content of the "watch" button: play icon followed by the label.
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Icon(
      imageVector = myIcon(Res.drawable.ic_play),
      contentDescription = null,
      modifier = Modifier.size(20.dp),
    )
    Text(text = stringResource(Res.string.watch), modifier = Modifier.padding(start = 8.dp))
  }
}
