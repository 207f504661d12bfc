/*
 * Gives the app typed handles to bundled vector drawables, each reached as a property on
 * Res.drawable. Every entry is a pair. A private Lazy builds a DrawableResource from an id of the
 * form "drawable:<name>" and one ResourceItem pointing at
 * composeResources/ixlatia.composeapp.generated.resources/drawable/<name>.xml. A public extension
 * property then delegates to that Lazy. The DrawableResource is created on the first read of the
 * property, and the same instance is returned afterwards, so until an icon is used the cost is one
 * Lazy object. Each delegate is declared above the property that reads it, and top-level
 * initializers run in file order, so keep that order when adding or moving entries. Many icons
 * come as a base name plus a _light twin, with no qualifier on either, so callers choose between
 * them by name.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/*
 * Drawables with placeholder art: each file under drawable/ holds one solid shape. The whole file
 * is read, so offset and size are -1.
 */

private val downloadDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:download", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/download.xml", -1, -1))) }

/**
 * Reading Res.drawable.download calls getValue on downloadDelegate. That runs the delegate's
 * lambda the first time and returns the cached DrawableResource on every later read. The property
 * name, the id "drawable:download" and the file download.xml all match, so a rename has to change
 * all three together. It is the only entry here without the ic_ prefix, and it sits first because
 * the entries run in ascending name order.
 */
public val Res.drawable.download: DrawableResource by downloadDelegate

/**
 * The empty set passed as the first ResourceItem argument means this file carries no locale, theme
 * or density qualifier. It is therefore the only variant the library can resolve for ic_2k on any
 * configuration.
 */
private val ic_2kDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_2k", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_2k.xml", -1, -1))) }

/**
 * An extension property has no backing field, so the value lives in ic_2kDelegate. A lazy with no
 * mode argument is synchronized, so two threads reading ic_2k for the first time at once still
 * build a single DrawableResource.
 */
public val Res.drawable.ic_2k: DrawableResource by ic_2kDelegate

/**
 * Both the id and the path carry the _plus suffix: "drawable:ic_2k_plus" and
 * drawable/ic_2k_plus.xml. Removing the suffix from the path alone would make this property load
 * ic_2k.xml while still reporting the _plus id.
 */
private val ic_2k_plusDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_2k_plus", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_2k_plus.xml", -1, -1))) }

public val Res.drawable.ic_2k_plus: DrawableResource by ic_2k_plusDelegate

/**
 * The numbered series from ic_2k to ic_8k_plus alternates a plain name with its _plus partner, and
 * each points at its own XML file. Adding a member means copying a pair and replacing the name in
 * four places: the delegate identifier, the id, the path and the property.
 */
private val ic_4kDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_4k", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_4k.xml", -1, -1))) }

/**
 * This property yields only the DrawableResource descriptor. Reading the XML itself is left to the
 * code that turns the descriptor into something drawable.
 */
public val Res.drawable.ic_4k: DrawableResource by ic_4kDelegate

private val ic_4k_plusDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_4k_plus", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_4k_plus.xml", -1, -1))) }

public val Res.drawable.ic_4k_plus: DrawableResource by ic_4k_plusDelegate

private val ic_5kDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_5k", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_5k.xml", -1, -1))) }

public val Res.drawable.ic_5k: DrawableResource by ic_5kDelegate

private val ic_5k_plusDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_5k_plus", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_5k_plus.xml", -1, -1))) }

public val Res.drawable.ic_5k_plus: DrawableResource by ic_5k_plusDelegate

private val ic_6kDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_6k", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_6k.xml", -1, -1))) }

public val Res.drawable.ic_6k: DrawableResource by ic_6kDelegate

private val ic_6k_plusDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_6k_plus", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_6k_plus.xml", -1, -1))) }

public val Res.drawable.ic_6k_plus: DrawableResource by ic_6k_plusDelegate

private val ic_7kDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_7k", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_7k.xml", -1, -1))) }

public val Res.drawable.ic_7k: DrawableResource by ic_7kDelegate

private val ic_7k_plusDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_7k_plus", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_7k_plus.xml", -1, -1))) }

public val Res.drawable.ic_7k_plus: DrawableResource by ic_7k_plusDelegate

private val ic_8kDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_8k", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_8k.xml", -1, -1))) }

public val Res.drawable.ic_8k: DrawableResource by ic_8kDelegate

/**
 * ic_8k_plus is the last of the names that start with a digit after ic_. Digits sort before
 * letters, which is why ic_account comes next.
 */
private val ic_8k_plusDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_8k_plus", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_8k_plus.xml", -1, -1))) }

public val Res.drawable.ic_8k_plus: DrawableResource by ic_8k_plusDelegate

/**
 * ic_account opens a group of account icons. ic_account_light comes last in the group, not right
 * after ic_account, because "_add", "_box" and "_circle" all sort before "_light".
 */
private val ic_accountDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_account", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_account.xml", -1, -1))) }

public val Res.drawable.ic_account: DrawableResource by ic_accountDelegate

/**
 * ic_account_add and ic_account_add_light point at two separate files. Neither ResourceItem has a
 * theme qualifier, so the library never swaps one for the other on a dark or light theme; the
 * caller must name the variant it wants.
 */
private val ic_account_addDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_account_add", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_account_add.xml", -1, -1))) }

public val Res.drawable.ic_account_add: DrawableResource by ic_account_addDelegate

/**
 * The _light twin has its own Lazy. Reading ic_account_add does not build this resource, and
 * reading both builds two distinct DrawableResource objects.
 */
private val ic_account_add_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_account_add_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_account_add_light.xml", -1, -1))) }

public val Res.drawable.ic_account_add_light: DrawableResource by ic_account_add_lightDelegate

private val ic_account_boxDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_account_box", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_account_box.xml", -1, -1))) }

public val Res.drawable.ic_account_box: DrawableResource by ic_account_boxDelegate

private val ic_account_box_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_account_box_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_account_box_light.xml", -1, -1))) }

public val Res.drawable.ic_account_box_light: DrawableResource by ic_account_box_lightDelegate

/**
 * Worked example of the path rule: the name ic_account_circle gives the id
 * "drawable:ic_account_circle" and the file
 * composeResources/ixlatia.composeapp.generated.resources/drawable/ic_account_circle.xml. The
 * package name is used as a single directory segment with its dots kept.
 */
private val ic_account_circleDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_account_circle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_account_circle.xml", -1, -1))) }

public val Res.drawable.ic_account_circle: DrawableResource by ic_account_circleDelegate

private val ic_account_circle_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_account_circle_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_account_circle_light.xml", -1, -1))) }

public val Res.drawable.ic_account_circle_light: DrawableResource by ic_account_circle_lightDelegate

/**
 * ic_account_light closes the account group. Its id and file follow the base name ic_account with
 * _light appended, not any of the longer account names before it.
 */
private val ic_account_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_account_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_account_light.xml", -1, -1))) }

public val Res.drawable.ic_account_light: DrawableResource by ic_account_lightDelegate

/**
 * Because the delegates are private to this file, these properties are the only way to reach them.
 * Code elsewhere can read ic_add but cannot replace its Lazy or force it to rebuild.
 */
private val ic_addDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_add", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_add.xml", -1, -1))) }

public val Res.drawable.ic_add: DrawableResource by ic_addDelegate

private val ic_add_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_add_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_add_light.xml", -1, -1))) }

public val Res.drawable.ic_add_light: DrawableResource by ic_add_lightDelegate

/**
 * Once built, a DrawableResource stays referenced by its delegate for as long as the class holding
 * these top-level values stays loaded. A later read of ic_airplay never makes a new one.
 */
private val ic_airplayDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_airplay", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_airplay.xml", -1, -1))) }

public val Res.drawable.ic_airplay: DrawableResource by ic_airplayDelegate

private val ic_airplay_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_airplay_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_airplay_light.xml", -1, -1))) }

public val Res.drawable.ic_airplay_light: DrawableResource by ic_airplay_lightDelegate

/**
 * If a lazy initializer throws, no value is stored and the next read runs the lambda again. The
 * lambdas here pass only constant arguments to the constructors.
 */
private val ic_androidDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_android", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_android.xml", -1, -1))) }

public val Res.drawable.ic_android: DrawableResource by ic_androidDelegate

private val ic_android_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_android_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_android_light.xml", -1, -1))) }

public val Res.drawable.ic_android_light: DrawableResource by ic_android_lightDelegate

/**
 * ic_arrow_back has three relatives: _ios, _ios_light and _light. ic_arrow_back_ios_light comes
 * before ic_arrow_back_light because "ios" sorts before "light".
 */
private val ic_arrow_backDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_arrow_back", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_arrow_back.xml", -1, -1))) }

public val Res.drawable.ic_arrow_back: DrawableResource by ic_arrow_backDelegate

/**
 * Like every ResourceItem in this file, this one has an empty qualifier set, so nothing limits the
 * file to one platform; any target that reads this resource gets the same XML.
 */
private val ic_arrow_back_iosDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_arrow_back_ios", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_arrow_back_ios.xml", -1, -1))) }

public val Res.drawable.ic_arrow_back_ios: DrawableResource by ic_arrow_back_iosDelegate

private val ic_arrow_back_ios_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_arrow_back_ios_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_arrow_back_ios_light.xml", -1, -1))) }

public val Res.drawable.ic_arrow_back_ios_light: DrawableResource by ic_arrow_back_ios_lightDelegate

private val ic_arrow_back_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_arrow_back_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_arrow_back_light.xml", -1, -1))) }

public val Res.drawable.ic_arrow_back_light: DrawableResource by ic_arrow_back_lightDelegate

/**
 * ic_aspect_ratio already contains an underscore, and its twin still takes _light at the very end,
 * giving ic_aspect_ratio_light and drawable/ic_aspect_ratio_light.xml.
 */
private val ic_aspect_ratioDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_aspect_ratio", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_aspect_ratio.xml", -1, -1))) }

public val Res.drawable.ic_aspect_ratio: DrawableResource by ic_aspect_ratioDelegate

private val ic_aspect_ratio_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_aspect_ratio_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_aspect_ratio_light.xml", -1, -1))) }

public val Res.drawable.ic_aspect_ratio_light: DrawableResource by ic_aspect_ratio_lightDelegate

/**
 * ic_autoplay and ic_autoplay_light follow the same pairing: two ids, two files and two delegates,
 * with nothing shared between them.
 */
private val ic_autoplayDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_autoplay", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_autoplay.xml", -1, -1))) }

public val Res.drawable.ic_autoplay: DrawableResource by ic_autoplayDelegate

private val ic_autoplay_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_autoplay_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_autoplay_light.xml", -1, -1))) }

public val Res.drawable.ic_autoplay_light: DrawableResource by ic_autoplay_lightDelegate

/**
 * ic_battery is not followed by an ic_battery_light entry. Code that picks icons by theme cannot
 * find a twin for it in this list.
 */
private val ic_batteryDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_battery", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_battery.xml", -1, -1))) }

public val Res.drawable.ic_battery: DrawableResource by ic_batteryDelegate

/**
 * The id repeats the full name after the "drawable:" prefix, so ic_bookmark_manager becomes
 * "drawable:ic_bookmark_manager". Keep it that way so each id stays unique across entries.
 */
private val ic_bookmark_managerDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_bookmark_manager", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_bookmark_manager.xml", -1, -1))) }

public val Res.drawable.ic_bookmark_manager: DrawableResource by ic_bookmark_managerDelegate

private val ic_bookmark_manager_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_bookmark_manager_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_bookmark_manager_light.xml", -1, -1))) }

public val Res.drawable.ic_bookmark_manager_light: DrawableResource by ic_bookmark_manager_lightDelegate

/**
 * ic_broken_image follows the standard pair layout; its delegate identifier is the property name
 * with Delegate appended.
 */
private val ic_broken_imageDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_broken_image", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_broken_image.xml", -1, -1))) }

public val Res.drawable.ic_broken_image: DrawableResource by ic_broken_imageDelegate

private val ic_broken_image_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_broken_image_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_broken_image_light.xml", -1, -1))) }

public val Res.drawable.ic_broken_image_light: DrawableResource by ic_broken_image_lightDelegate

/**
 * Like ic_battery, ic_calendar has no _light entry beside it. The next name, ic_camera_off, sorts
 * after it because "l" comes before "m".
 */
private val ic_calendarDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_calendar", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_calendar.xml", -1, -1))) }

public val Res.drawable.ic_calendar: DrawableResource by ic_calendarDelegate

/**
 * ic_camera_off comes before ic_camera_switch because "o" sorts before "s". Each of the two is
 * followed by its own _light twin.
 */
private val ic_camera_offDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_camera_off", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_camera_off.xml", -1, -1))) }

public val Res.drawable.ic_camera_off: DrawableResource by ic_camera_offDelegate

private val ic_camera_off_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_camera_off_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_camera_off_light.xml", -1, -1))) }

public val Res.drawable.ic_camera_off_light: DrawableResource by ic_camera_off_lightDelegate

private val ic_camera_switchDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_camera_switch", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_camera_switch.xml", -1, -1))) }

public val Res.drawable.ic_camera_switch: DrawableResource by ic_camera_switchDelegate

private val ic_camera_switch_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_camera_switch_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_camera_switch_light.xml", -1, -1))) }

public val Res.drawable.ic_camera_switch_light: DrawableResource by ic_camera_switch_lightDelegate

/**
 * ic_captive_portal and its twin follow the two-step layout: the delegate must stay above the
 * property that reads it.
 */
private val ic_captive_portalDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_captive_portal", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_captive_portal.xml", -1, -1))) }

public val Res.drawable.ic_captive_portal: DrawableResource by ic_captive_portalDelegate

private val ic_captive_portal_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_captive_portal_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_captive_portal_light.xml", -1, -1))) }

public val Res.drawable.ic_captive_portal_light: DrawableResource by ic_captive_portal_lightDelegate

/**
 * ic_cast is referenced only through this property. Its Lazy is private and is built at most once.
 */
private val ic_castDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_cast", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_cast.xml", -1, -1))) }

public val Res.drawable.ic_cast: DrawableResource by ic_castDelegate

private val ic_cast_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_cast_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_cast_light.xml", -1, -1))) }

public val Res.drawable.ic_cast_light: DrawableResource by ic_cast_lightDelegate

/**
 * ic_categories and ic_categories_light each get their own file under drawable/. Editing one XML
 * leaves the other icon unchanged.
 */
private val ic_categoriesDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_categories", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_categories.xml", -1, -1))) }

public val Res.drawable.ic_categories: DrawableResource by ic_categoriesDelegate

private val ic_categories_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_categories_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_categories_light.xml", -1, -1))) }

public val Res.drawable.ic_categories_light: DrawableResource by ic_categories_lightDelegate

/**
 * ic_check, and further down ic_done, are separate resources with separate files, even though both
 * are single short names.
 */
private val ic_checkDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_check", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_check.xml", -1, -1))) }

public val Res.drawable.ic_check: DrawableResource by ic_checkDelegate

private val ic_check_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_check_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_check_light.xml", -1, -1))) }

public val Res.drawable.ic_check_light: DrawableResource by ic_check_lightDelegate

/**
 * ic_cinema_signin sorts before ic_close because "i" comes before "l" in the second letter after
 * ic_c.
 */
private val ic_cinema_signinDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_cinema_signin", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_cinema_signin.xml", -1, -1))) }

public val Res.drawable.ic_cinema_signin: DrawableResource by ic_cinema_signinDelegate

private val ic_cinema_signin_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_cinema_signin_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_cinema_signin_light.xml", -1, -1))) }

public val Res.drawable.ic_cinema_signin_light: DrawableResource by ic_cinema_signin_lightDelegate

/**
 * ic_close is followed by ic_close_fullscreen and its _light form before ic_close_light, since
 * "fullscreen" sorts before "light".
 */
private val ic_closeDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_close", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_close.xml", -1, -1))) }

public val Res.drawable.ic_close: DrawableResource by ic_closeDelegate

private val ic_close_fullscreenDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_close_fullscreen", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_close_fullscreen.xml", -1, -1))) }

public val Res.drawable.ic_close_fullscreen: DrawableResource by ic_close_fullscreenDelegate

private val ic_close_fullscreen_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_close_fullscreen_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_close_fullscreen_light.xml", -1, -1))) }

public val Res.drawable.ic_close_fullscreen_light: DrawableResource by ic_close_fullscreen_lightDelegate

private val ic_close_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_close_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_close_light.xml", -1, -1))) }

public val Res.drawable.ic_close_light: DrawableResource by ic_close_lightDelegate

/**
 * ic_column and ic_column_light are ordinary base and twin entries, each with an empty qualifier
 * set.
 */
private val ic_columnDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_column", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_column.xml", -1, -1))) }

public val Res.drawable.ic_column: DrawableResource by ic_columnDelegate

private val ic_column_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_column_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_column_light.xml", -1, -1))) }

public val Res.drawable.ic_column_light: DrawableResource by ic_column_lightDelegate

/**
 * ic_darkmode_light is the darkmode name plus the _light suffix used across the file. Whether a
 * theme picks it is decided by the caller, not by any qualifier here.
 */
private val ic_darkmodeDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_darkmode", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_darkmode.xml", -1, -1))) }

public val Res.drawable.ic_darkmode: DrawableResource by ic_darkmodeDelegate

private val ic_darkmode_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_darkmode_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_darkmode_light.xml", -1, -1))) }

public val Res.drawable.ic_darkmode_light: DrawableResource by ic_darkmode_lightDelegate

/**
 * ic_database has two relatives, _light and _off. Only the base form has a _light twin;
 * ic_database_off stands alone and sorts after it.
 */
private val ic_databaseDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_database", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_database.xml", -1, -1))) }

public val Res.drawable.ic_database: DrawableResource by ic_databaseDelegate

private val ic_database_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_database_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_database_light.xml", -1, -1))) }

public val Res.drawable.ic_database_light: DrawableResource by ic_database_lightDelegate

private val ic_database_offDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_database_off", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_database_off.xml", -1, -1))) }

public val Res.drawable.ic_database_off: DrawableResource by ic_database_offDelegate

/**
 * ic_deleted follows the pattern, and its twin carries _light at the end of both the id and the
 * path.
 */
private val ic_deletedDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_deleted", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_deleted.xml", -1, -1))) }

public val Res.drawable.ic_deleted: DrawableResource by ic_deletedDelegate

private val ic_deleted_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_deleted_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_deleted_light.xml", -1, -1))) }

public val Res.drawable.ic_deleted_light: DrawableResource by ic_deleted_lightDelegate

private val ic_doneDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_done", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_done.xml", -1, -1))) }

public val Res.drawable.ic_done: DrawableResource by ic_doneDelegate

/**
 * ic_download is a resource separate from download at the top of the file. The ids
 * "drawable:download" and "drawable:ic_download" differ, and so do their files and delegates.
 */
private val ic_downloadDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_download", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_download.xml", -1, -1))) }

public val Res.drawable.ic_download: DrawableResource by ic_downloadDelegate

private val ic_download_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_download_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_download_light.xml", -1, -1))) }

public val Res.drawable.ic_download_light: DrawableResource by ic_download_lightDelegate

/**
 * ic_downloading sorts after ic_download_light because "_" sorts before "i" in ASCII.
 */
private val ic_downloadingDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_downloading", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_downloading.xml", -1, -1))) }

public val Res.drawable.ic_downloading: DrawableResource by ic_downloadingDelegate

private val ic_downloading_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_downloading_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_downloading_light.xml", -1, -1))) }

public val Res.drawable.ic_downloading_light: DrawableResource by ic_downloading_lightDelegate

/**
 * ic_edit and ic_edit_light are another base and twin pair, with no qualifier on either
 * ResourceItem.
 */
private val ic_editDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_edit", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_edit.xml", -1, -1))) }

public val Res.drawable.ic_edit: DrawableResource by ic_editDelegate

private val ic_edit_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_edit_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_edit_light.xml", -1, -1))) }

public val Res.drawable.ic_edit_light: DrawableResource by ic_edit_lightDelegate

/**
 * ic_epg sorts before ic_error because "p" comes before "r". Each is followed directly by its
 * _light twin.
 */
private val ic_epgDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_epg", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_epg.xml", -1, -1))) }

public val Res.drawable.ic_epg: DrawableResource by ic_epgDelegate

private val ic_epg_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_epg_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_epg_light.xml", -1, -1))) }

public val Res.drawable.ic_epg_light: DrawableResource by ic_epg_lightDelegate

private val ic_errorDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_error", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_error.xml", -1, -1))) }

public val Res.drawable.ic_error: DrawableResource by ic_errorDelegate

private val ic_error_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_error_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_error_light.xml", -1, -1))) }

public val Res.drawable.ic_error_light: DrawableResource by ic_error_lightDelegate

/**
 * ic_event and ic_event_light each build their DrawableResource on first read, independently of
 * the other.
 */
private val ic_eventDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_event", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_event.xml", -1, -1))) }

public val Res.drawable.ic_event: DrawableResource by ic_eventDelegate

private val ic_event_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_event_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_event_light.xml", -1, -1))) }

public val Res.drawable.ic_event_light: DrawableResource by ic_event_lightDelegate

/**
 * ic_expand heads five entries: base, _less, _less_light, _light, _more and _more_light. They are
 * ordered "less" < "light" < "more" by comparing their letters.
 */
private val ic_expandDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_expand", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_expand.xml", -1, -1))) }

public val Res.drawable.ic_expand: DrawableResource by ic_expandDelegate

private val ic_expand_lessDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_expand_less", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_expand_less.xml", -1, -1))) }

public val Res.drawable.ic_expand_less: DrawableResource by ic_expand_lessDelegate

private val ic_expand_less_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_expand_less_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_expand_less_light.xml", -1, -1))) }

public val Res.drawable.ic_expand_less_light: DrawableResource by ic_expand_less_lightDelegate

private val ic_expand_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_expand_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_expand_light.xml", -1, -1))) }

public val Res.drawable.ic_expand_light: DrawableResource by ic_expand_lightDelegate

private val ic_expand_moreDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_expand_more", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_expand_more.xml", -1, -1))) }

public val Res.drawable.ic_expand_more: DrawableResource by ic_expand_moreDelegate

private val ic_expand_more_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_expand_more_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_expand_more_light.xml", -1, -1))) }

public val Res.drawable.ic_expand_more_light: DrawableResource by ic_expand_more_lightDelegate

/**
 * The 24px in this name is only text. Nothing in the ResourceItem sets a size or density, so the
 * drawn size is up to the caller.
 */
private val ic_favorite_24pxDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_favorite_24px", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_favorite_24px.xml", -1, -1))) }

public val Res.drawable.ic_favorite_24px: DrawableResource by ic_favorite_24pxDelegate

private val ic_favorite_24px_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_favorite_24px_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_favorite_24px_light.xml", -1, -1))) }

public val Res.drawable.ic_favorite_24px_light: DrawableResource by ic_favorite_24px_lightDelegate

/**
 * ic_favorite_border_24px comes after both ic_favorite_24px entries because the digit "2" sorts
 * before "b".
 */
private val ic_favorite_border_24pxDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_favorite_border_24px", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_favorite_border_24px.xml", -1, -1))) }

public val Res.drawable.ic_favorite_border_24px: DrawableResource by ic_favorite_border_24pxDelegate

private val ic_favorite_border_24px_lightDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_favorite_border_24px_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_favorite_border_24px_light.xml", -1, -1))) }

public val Res.drawable.ic_favorite_border_24px_light: DrawableResource by ic_favorite_border_24px_lightDelegate

/**
 * ic_fhd has no _light entry beside it and sits just before the ic_flag_ group, since "h" sorts
 * before "l".
 */
private val ic_fhdDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_fhd", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_fhd.xml", -1, -1))) }

public val Res.drawable.ic_fhd: DrawableResource by ic_fhdDelegate

/**
 * Each ic_flag_ name ends in a two-letter lowercase code. That is the same form
 * flagResourceForLocaleOrLanguage uses as its lookup key: for "fr-CA" it lowercases the country
 * "CA" to "ca".
 */
private val ic_flag_adDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ad", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ad.xml", -1, -1))) }

public val Res.drawable.ic_flag_ad: DrawableResource by ic_flag_adDelegate

/**
 * No flag entry has a _light twin. A flag is the same file whatever theme is active.
 */
private val ic_flag_aeDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ae", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ae.xml", -1, -1))) }

public val Res.drawable.ic_flag_ae: DrawableResource by ic_flag_aeDelegate

/**
 * A bare language with no country also ends in a two-letter key. "ca" has an empty country, so
 * countryOfLanguage turns it into "es"; an input missing from that map, such as "fr", is used as
 * is.
 */
private val ic_flag_afDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_af", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_af.xml", -1, -1))) }

public val Res.drawable.ic_flag_af: DrawableResource by ic_flag_afDelegate

private val ic_flag_agDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ag", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ag.xml", -1, -1))) }

public val Res.drawable.ic_flag_ag: DrawableResource by ic_flag_agDelegate

private val ic_flag_aiDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ai", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ai.xml", -1, -1))) }

public val Res.drawable.ic_flag_ai: DrawableResource by ic_flag_aiDelegate

/**
 * Worked example: "sq" has no country, countryOfLanguage maps it to "al", and that two-letter key
 * is the suffix of this entry's name.
 */
private val ic_flag_alDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_al", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_al.xml", -1, -1))) }

public val Res.drawable.ic_flag_al: DrawableResource by ic_flag_alDelegate

private val ic_flag_amDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_am", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_am.xml", -1, -1))) }

public val Res.drawable.ic_flag_am: DrawableResource by ic_flag_amDelegate

/**
 * The ic_flag_ entries run in ascending code order like the rest of the file. A new flag goes at
 * the place its two letters sort to.
 */
private val ic_flag_anDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_an", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_an.xml", -1, -1))) }

/**
 * Like every property above, ic_flag_an is read through its private delegate, which builds the
 * DrawableResource on first access and returns that same object on every later read.
 */
public val Res.drawable.ic_flag_an: DrawableResource by ic_flag_anDelegate
