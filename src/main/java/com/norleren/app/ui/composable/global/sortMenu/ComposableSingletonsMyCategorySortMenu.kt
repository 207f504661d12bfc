/*
 * Holds a fixed set of composable slot lambdas: a success icon, zoom-out and zoom-in icons
 * labelled with card-size strings, a settings text and a settings icon. Each one is an object
 * property, so its lambda is created once and the same instance is passed wherever it is used.
 */
package com.norleren.app.ui.composable.global.sortMenu

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.card_size_decrease
import ixlatia.composeapp.generated.resources.card_size_increase
import ixlatia.composeapp.generated.resources.ic_settings
import ixlatia.composeapp.generated.resources.ic_success
import ixlatia.composeapp.generated.resources.ic_zoom_in
import ixlatia.composeapp.generated.resources.ic_zoom_out
import ixlatia.composeapp.generated.resources.settings
import org.jetbrains.compose.resources.stringResource

object ComposableSingletonsMyCategorySortMenu {
  internal val lambda_541254442: @Composable () -> Unit = {
    Icon(
      imageVector = myIcon(path = Res.drawable.ic_success),
      contentDescription = ""
    )
  }

  /**
   * The zoom icons get localized descriptions through stringResource, which is resolved when the
   * lambda is composed.
   */
  internal val lambda_708472637: @Composable () -> Unit = {
    Icon(
      imageVector = myIcon(path = Res.drawable.ic_zoom_out),
      contentDescription = stringResource(resource = Res.string.card_size_decrease)
    )
  }

  internal val lambda_1502160582: @Composable () -> Unit = {
    Icon(
      imageVector = myIcon(path = Res.drawable.ic_zoom_in),
      contentDescription = stringResource(resource = Res.string.card_size_increase)
    )
  }

  /**
   * This is the only slot that renders Text instead of an Icon, and it shares the settings string
   * with the icon below.
   */
  internal val lambda_228067255: @Composable () -> Unit = {
    Text(text = stringResource(resource = Res.string.settings))
  }

  internal val lambda_302339124: @Composable () -> Unit = {
    Icon(
      imageVector = myIcon(path = Res.drawable.ic_settings),
      contentDescription = stringResource(resource = Res.string.settings)
    )
  }
}
