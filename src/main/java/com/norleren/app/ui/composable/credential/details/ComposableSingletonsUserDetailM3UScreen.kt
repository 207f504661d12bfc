/*
 * Holds one stored composable lambda that draws the success drawable as an icon. Its content
 * description is null, so accessibility services treat it as decorative.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_success

object `ComposableSingletons$UserDetailM3UScreenKt` {
  internal val `lambda$-992403296`: @Composable () -> Unit = {
    Icon(
      imageVector = myIcon(Res.drawable.ic_success),
      contentDescription = null,
    )
  }
}
