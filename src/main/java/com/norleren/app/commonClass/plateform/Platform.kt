/*
 * Gives each kind of device the localized label and icon a device list shows for it. Every entry
 * pairs a generated string resource with a generated drawable, so adding a platform needs both
 * resources to exist in Res.
 */
package com.norleren.app.commonClass.plateform

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_android
import ixlatia.composeapp.generated.resources.ic_ios
import ixlatia.composeapp.generated.resources.ic_laptop
import ixlatia.composeapp.generated.resources.ic_question
import ixlatia.composeapp.generated.resources.ic_tv
import ixlatia.composeapp.generated.resources.platform_android
import ixlatia.composeapp.generated.resources.platform_android_tv
import ixlatia.composeapp.generated.resources.platform_apple_tv
import ixlatia.composeapp.generated.resources.platform_desktop
import ixlatia.composeapp.generated.resources.platform_ios
import ixlatia.composeapp.generated.resources.unknown
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** Kind of device the app runs on; a device list matches entries by [name]. */
enum class Platform(val stringResource: StringResource, val drawableResource: DrawableResource) {
    ANDROID(Res.string.platform_android, Res.drawable.ic_android),
    /**
     * ANDROID_TV and APPLE_TV share ic_tv, so only their labels tell the two TV platforms apart.
     */
    ANDROID_TV(Res.string.platform_android_tv, Res.drawable.ic_tv),
    IOS(Res.string.platform_ios, Res.drawable.ic_ios),
    APPLE_TV(Res.string.platform_apple_tv, Res.drawable.ic_tv),
    DESKTOP(Res.string.platform_desktop, Res.drawable.ic_laptop),
    /**
     * UNKNOWN carries the generic unknown string and a question-mark icon instead of a
     * platform-specific pair.
     */
    UNKNOWN(Res.string.unknown, Res.drawable.ic_question),
}
