/*
 * Exposes each listed text key as an extension property on Res.string that returns a
 * StringResource pointing at one record of strings.commonMain.cvr. Each key pairs a file-private
 * Lazy, which builds the StringResource on first read, with a public property that forwards to it
 * through Kotlin's by delegation, so every later read returns that same instance. Each
 * StringResource gets the id "string:" plus the key, the bare key, and one ResourceItem with no
 * qualifiers, the resource path, a byte offset and a size. The offsets rise in key sort order, and
 * every offset plus its size plus one newline byte equals the next offset. Properties can be read
 * in any order and from any thread.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.StringResource

/*
 * Made in one pass with values/strings.commonMain.cvr (one record a line, type|key|base64 UTF-8 text).
 * Offset and size are the byte offset of the key's line there and its length without the newline,
 * so the file and these numbers change together: a new string is a new line at the file's end and an
 * accessor with that line's offset and size.
 */

private val license_lifetime_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:license_lifetime_title", "license_lifetime_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11819, 54))) }

/**
 * The delegate above runs its initializer once and this getter hands back the cached value. Worked
 * check of the layout: offset 11819 plus size 54 plus one newline byte gives 11874, exactly the
 * next accessor's offset, so the records sit back to back with nothing between them.
 */
public val Res.string.license_lifetime_title: StringResource by license_lifetime_titleDelegate

/**
 * 11874 + 98 + 1 = 11973 matches the next offset. If this record's size changed without shifting
 * every later offset by the same amount, each later read would start inside a neighbouring record.
 */
private val license_manage_hint_amazonDelegate: Lazy<StringResource> = lazy { StringResource("string:license_manage_hint_amazon", "license_manage_hint_amazon", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11874, 98))) }

/**
 * A second extension property with this same name on Res.string in this package would fail to
 * compile as a redeclaration, so each key can be exposed only once.
 */
public val Res.string.license_manage_hint_amazon: StringResource by license_manage_hint_amazonDelegate

/**
 * The id is "string:" followed by the key and the second argument is the key alone, so both spell
 * license_manage_hint_app_store just as the property name does. 11973 + 93 + 1 = 12067.
 */
private val license_manage_hint_app_storeDelegate: Lazy<StringResource> = lazy { StringResource("string:license_manage_hint_app_store", "license_manage_hint_app_store", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11973, 93))) }

/**
 * Code refers to this entry as Res.string.license_manage_hint_app_store. The property name copies
 * the key exactly, underscores included.
 */
public val Res.string.license_manage_hint_app_store: StringResource by license_manage_hint_app_storeDelegate

/**
 * The inner setOf() has no qualifiers, and the outer set holds a single ResourceItem, so this
 * declaration offers one variant of the text and nothing to choose between. 12067 + 104 + 1 =
 * 12172.
 */
private val license_manage_hint_apple_tvDelegate: Lazy<StringResource> = lazy { StringResource("string:license_manage_hint_apple_tv", "license_manage_hint_apple_tv", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12067, 104))) }

/**
 * The delegate is a private top-level val, visible only inside this file, so other code reaches
 * this StringResource only through this public property.
 */
public val Res.string.license_manage_hint_apple_tv: StringResource by license_manage_hint_apple_tvDelegate

/**
 * The size counts the whole record line, including the key and the separators, not just the text.
 * Here 95 bytes hold a key that alone is 31 characters long, and 12172 + 95 + 1 = 12268.
 */
private val license_manage_hint_google_playDelegate: Lazy<StringResource> = lazy { StringResource("string:license_manage_hint_google_play", "license_manage_hint_google_play", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12172, 95))) }

/**
 * lazy with no mode argument uses synchronized initialization, so two threads reading this at once
 * still run the initializer only once and both get the same instance.
 */
public val Res.string.license_manage_hint_google_play: StringResource by license_manage_hint_google_playDelegate

/**
 * Offsets are absolute byte positions from the start of the resource file, not gaps from the
 * previous entry. 12268 + 104 + 1 = 12373, which is where the next record begins.
 */
private val license_manage_hint_where_subscribedDelegate: Lazy<StringResource> = lazy { StringResource("string:license_manage_hint_where_subscribed", "license_manage_hint_where_subscribed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12268, 104))) }

/**
 * After the first read the getter only returns the stored value, so reading it again in
 * composition or in plain code repeats no construction.
 */
public val Res.string.license_manage_hint_where_subscribed: StringResource by license_manage_hint_where_subscribedDelegate

/**
 * This record covers bytes 12373 through 12448 inclusive, 76 bytes in all. The newline sits at
 * 12449, which is why the next offset is 12450.
 */
private val license_manage_portal_qrDelegate: Lazy<StringResource> = lazy { StringResource("string:license_manage_portal_qr", "license_manage_portal_qr", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12373, 76))) }

public val Res.string.license_manage_portal_qr: StringResource by license_manage_portal_qrDelegate

/**
 * 12450 + 46 + 1 = 12497. Every record in this file passes this same check, so a mismatch anywhere
 * means a size or offset was edited by hand.
 */
private val license_manage_sectionDelegate: Lazy<StringResource> = lazy { StringResource("string:license_manage_section", "license_manage_section", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12450, 46))) }

/**
 * Every ResourceItem here uses the same path string, and its folder segment under composeResources
 * repeats this file's package name, ixlatia.composeapp.generated.resources.
 */
public val Res.string.license_manage_section: StringResource by license_manage_sectionDelegate

/**
 * The key is spelled four separate times: in the id, in the key argument, in the delegate name and
 * in the property name. Renaming it means changing all four together. 12497 + 63 + 1 = 12561.
 */
private val license_manage_subscriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:license_manage_subscription", "license_manage_subscription", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12497, 63))) }

/**
 * The by clause alone ties this property to its delegate. Pointing it at another delegate of the
 * same type would still compile and would return that other key's record.
 */
public val Res.string.license_manage_subscription: StringResource by license_manage_subscriptionDelegate

/**
 * 12561 + 80 + 1 = 12642. license_pro_body comes before license_pro_release_this because b sorts
 * before r.
 */
private val license_pro_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:license_pro_body", "license_pro_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12561, 80))) }

/**
 * The property returns a StringResource, not a String. The text comes from passing it to a
 * resolving call such as stringResource or getString from the same library.
 */
public val Res.string.license_pro_body: StringResource by license_pro_bodyDelegate

/**
 * 12642 + 60 + 1 = 12703, the offset of license_pro_title.
 */
private val license_pro_release_thisDelegate: Lazy<StringResource> = lazy { StringResource("string:license_pro_release_this", "license_pro_release_this", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12642, 60))) }

public val Res.string.license_pro_release_this: StringResource by license_pro_release_thisDelegate

/**
 * 12703 + 41 + 1 = 12745. license_pro_title follows license_pro_release_this because t sorts after
 * r.
 */
private val license_pro_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:license_pro_title", "license_pro_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12703, 41))) }

public val Res.string.license_pro_title: StringResource by license_pro_titleDelegate

/**
 * At 133 bytes this is the longest record in the file, and the arithmetic still holds: 12745 + 133
 * + 1 = 12879.
 */
private val license_release_this_confirm_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:license_release_this_confirm_body", "license_release_this_confirm_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12745, 133))) }

public val Res.string.license_release_this_confirm_body: StringResource by license_release_this_confirm_bodyDelegate

/**
 * 12879 + 70 + 1 = 12950, the offset of license_restore_purchases.
 */
private val license_release_this_confirm_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:license_release_this_confirm_title", "license_release_this_confirm_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12879, 70))) }

public val Res.string.license_release_this_confirm_title: StringResource by license_release_this_confirm_titleDelegate

/**
 * 12950 + 57 + 1 = 13008. Offset and size are passed as plain integer literals, so nothing is
 * checked against the resource file while this code compiles.
 */
private val license_restore_purchasesDelegate: Lazy<StringResource> = lazy { StringResource("string:license_restore_purchases", "license_restore_purchases", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 12950, 57))) }

public val Res.string.license_restore_purchases: StringResource by license_restore_purchasesDelegate

/**
 * 13008 + 111 + 1 = 13120, the offset of license_this_device.
 */
private val license_superseded_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:license_superseded_body", "license_superseded_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13008, 111))) }

public val Res.string.license_superseded_body: StringResource by license_superseded_bodyDelegate

/**
 * 13120 + 43 + 1 = 13164. This is the last license_ key, and the live_ keys follow because "lic"
 * sorts before "liv".
 */
private val license_this_deviceDelegate: Lazy<StringResource> = lazy { StringResource("string:license_this_device", "license_this_device", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13120, 43))) }

public val Res.string.license_this_device: StringResource by license_this_deviceDelegate

/**
 * 13164 + 59 + 1 = 13224, where live_buffer_invalid begins.
 */
private val live_buffer_field_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:live_buffer_field_label", "live_buffer_field_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13164, 59))) }

public val Res.string.live_buffer_field_label: StringResource by live_buffer_field_labelDelegate

/**
 * 13224 + 63 + 1 = 13288, where live_buffer_seconds begins.
 */
private val live_buffer_invalidDelegate: Lazy<StringResource> = lazy { StringResource("string:live_buffer_invalid", "live_buffer_invalid", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13224, 63))) }

public val Res.string.live_buffer_invalid: StringResource by live_buffer_invalidDelegate

/**
 * 13288 + 35 + 1 = 13324. live_buffer_seconds sorts before live_now because b comes before n.
 */
private val live_buffer_secondsDelegate: Lazy<StringResource> = lazy { StringResource("string:live_buffer_seconds", "live_buffer_seconds", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13288, 35))) }

public val Res.string.live_buffer_seconds: StringResource by live_buffer_secondsDelegate

/**
 * A 28-byte record: 13324 + 28 + 1 = 13353.
 */
private val live_nowDelegate: Lazy<StringResource> = lazy { StringResource("string:live_now", "live_now", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13324, 28))) }

public val Res.string.live_now: StringResource by live_nowDelegate

/**
 * live_stream_format_auto comes before live_streams_section because an underscore (code 95) sorts
 * before s (code 115) in byte order. 13353 + 43 + 1 = 13397.
 */
private val live_stream_format_autoDelegate: Lazy<StringResource> = lazy { StringResource("string:live_stream_format_auto", "live_stream_format_auto", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13353, 43))) }

public val Res.string.live_stream_format_auto: StringResource by live_stream_format_autoDelegate

/**
 * 13397 + 44 + 1 = 13442, the offset of live_streams_title.
 */
private val live_streams_sectionDelegate: Lazy<StringResource> = lazy { StringResource("string:live_streams_section", "live_streams_section", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13397, 44))) }

public val Res.string.live_streams_section: StringResource by live_streams_sectionDelegate

/**
 * 13442 + 42 + 1 = 13485, the offset of loading.
 */
private val live_streams_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:live_streams_title", "live_streams_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13442, 42))) }

public val Res.string.live_streams_title: StringResource by live_streams_titleDelegate

/**
 * loading comes before loading_data_tip because a key that is a prefix of another sorts first.
 * 13485 + 31 + 1 = 13517.
 */
private val loadingDelegate: Lazy<StringResource> = lazy { StringResource("string:loading", "loading", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13485, 31))) }

public val Res.string.loading: StringResource by loadingDelegate

/**
 * 13517 + 92 + 1 = 13610.
 */
private val loading_data_tipDelegate: Lazy<StringResource> = lazy { StringResource("string:loading_data_tip", "loading_data_tip", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13517, 92))) }

public val Res.string.loading_data_tip: StringResource by loading_data_tipDelegate

/**
 * local_xtream follows the loading keys because c sorts after a in the third character. 13610 + 40
 * + 1 = 13651.
 */
private val local_xtreamDelegate: Lazy<StringResource> = lazy { StringResource("string:local_xtream", "local_xtream", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13610, 40))) }

public val Res.string.local_xtream: StringResource by local_xtreamDelegate

/**
 * The login record is only 21 bytes: 13651 + 21 + 1 = 13673. login follows local_xtream because g
 * sorts after c.
 */
private val loginDelegate: Lazy<StringResource> = lazy { StringResource("string:login", "login", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13651, 21))) }

public val Res.string.login: StringResource by loginDelegate

/**
 * 13673 + 69 + 1 = 13743, the first m3u_ offset.
 */
private val login_fields_requiredDelegate: Lazy<StringResource> = lazy { StringResource("string:login_fields_required", "login_fields_required", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13673, 69))) }

public val Res.string.login_fields_required: StringResource by login_fields_requiredDelegate

/**
 * The m3u_ keys sit after login and before manage_or_add_user because the digit 3 (code 51) sorts
 * before the letter a (code 97). 13743 + 44 + 1 = 13788.
 */
private val m3u_account_nameDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_account_name", "m3u_account_name", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13743, 44))) }

public val Res.string.m3u_account_name: StringResource by m3u_account_nameDelegate

/**
 * 13788 + 30 + 1 = 13819.
 */
private val m3u_browseDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_browse", "m3u_browse", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13788, 30))) }

public val Res.string.m3u_browse: StringResource by m3u_browseDelegate

/**
 * 13819 + 79 + 1 = 13899.
 */
private val m3u_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_description", "m3u_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13819, 79))) }

public val Res.string.m3u_description: StringResource by m3u_descriptionDelegate

/**
 * 13899 + 70 + 1 = 13970, where m3u_file_pick_failed begins.
 */
private val m3u_error_not_playlistDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_error_not_playlist", "m3u_error_not_playlist", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13899, 70))) }

public val Res.string.m3u_error_not_playlist: StringResource by m3u_error_not_playlistDelegate

/**
 * 13970 + 68 + 1 = 14039.
 */
private val m3u_file_pick_failedDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_file_pick_failed", "m3u_file_pick_failed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 13970, 68))) }

public val Res.string.m3u_file_pick_failed: StringResource by m3u_file_pick_failedDelegate

/**
 * 14039 + 33 + 1 = 14073.
 */
private val m3u_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_label", "m3u_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14039, 33))) }

public val Res.string.m3u_label: StringResource by m3u_labelDelegate

/**
 * 14073 + 38 + 1 = 14112.
 */
private val m3u_local_fileDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_local_file", "m3u_local_file", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14073, 38))) }

public val Res.string.m3u_local_file: StringResource by m3u_local_fileDelegate

/**
 * 14112 + 45 + 1 = 14158.
 */
private val m3u_manager_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_manager_title", "m3u_manager_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14112, 45))) }

public val Res.string.m3u_manager_title: StringResource by m3u_manager_titleDelegate

/**
 * 14158 + 31 + 1 = 14190, where m3u_playlist_url begins.
 */
private val m3u_mode_remote_urlDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_mode_remote_url", "m3u_mode_remote_url", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14158, 31))) }

public val Res.string.m3u_mode_remote_url: StringResource by m3u_mode_remote_urlDelegate

/**
 * 14190 + 40 + 1 = 14231.
 */
private val m3u_playlist_urlDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_playlist_url", "m3u_playlist_url", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14190, 40))) }

public val Res.string.m3u_playlist_url: StringResource by m3u_playlist_urlDelegate

/**
 * 14231 + 52 + 1 = 14284.
 */
private val m3u_screen_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_screen_title", "m3u_screen_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14231, 52))) }

public val Res.string.m3u_screen_title: StringResource by m3u_screen_titleDelegate

/**
 * 14284 + 87 + 1 = 14372. The key m3u_state_authenticating_xtream is 31 characters long, so less
 * than two thirds of this 87-byte record is text payload.
 */
private val m3u_state_authenticating_xtreamDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_state_authenticating_xtream", "m3u_state_authenticating_xtream", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14284, 87))) }

public val Res.string.m3u_state_authenticating_xtream: StringResource by m3u_state_authenticating_xtreamDelegate

/**
 * 14372 + 63 + 1 = 14436.
 */
private val m3u_state_importingDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_state_importing", "m3u_state_importing", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14372, 63))) }

public val Res.string.m3u_state_importing: StringResource by m3u_state_importingDelegate

/**
 * 14436 + 60 + 1 = 14497.
 */
private val m3u_state_validatingDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_state_validating", "m3u_state_validating", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14436, 60))) }

public val Res.string.m3u_state_validating: StringResource by m3u_state_validatingDelegate

/**
 * 14497 + 64 + 1 = 14562. This is the last m3u_ key.
 */
private val m3u_url_inaccessibleDelegate: Lazy<StringResource> = lazy { StringResource("string:m3u_url_inaccessible", "m3u_url_inaccessible", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14497, 64))) }

public val Res.string.m3u_url_inaccessible: StringResource by m3u_url_inaccessibleDelegate

/**
 * 14562 + 54 + 1 = 14617.
 */
private val manage_or_add_userDelegate: Lazy<StringResource> = lazy { StringResource("string:manage_or_add_user", "manage_or_add_user", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14562, 54))) }

public val Res.string.manage_or_add_user: StringResource by manage_or_add_userDelegate

/**
 * 14617 + 51 + 1 = 14669.
 */
private val max_allowed_connectionsDelegate: Lazy<StringResource> = lazy { StringResource("string:max_allowed_connections", "max_allowed_connections", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14617, 51))) }

public val Res.string.max_allowed_connections: StringResource by max_allowed_connectionsDelegate

/**
 * 14669 + 35 + 1 = 14705.
 */
private val minimize_windowDelegate: Lazy<StringResource> = lazy { StringResource("string:minimize_window", "minimize_window", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14669, 35))) }

public val Res.string.minimize_window: StringResource by minimize_windowDelegate

/**
 * mute is the shortest key and record in the file, at 20 bytes: 14705 + 20 + 1 = 14726.
 */
private val muteDelegate: Lazy<StringResource> = lazy { StringResource("string:mute", "mute", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14705, 20))) }

public val Res.string.mute: StringResource by muteDelegate

/**
 * 14726 + 71 + 1 = 14798.
 */
private val name_existsDelegate: Lazy<StringResource> = lazy { StringResource("string:name_exists", "name_exists", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14726, 71))) }

public val Res.string.name_exists: StringResource by name_existsDelegate

/**
 * 14798 + 66 + 1 = 14865.
 */
private val name_must_not_be_emptyDelegate: Lazy<StringResource> = lazy { StringResource("string:name_must_not_be_empty", "name_must_not_be_empty", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14798, 66))) }

public val Res.string.name_must_not_be_empty: StringResource by name_must_not_be_emptyDelegate

/**
 * 14865 + 51 + 1 = 14917.
 */
private val no_epg_dataDelegate: Lazy<StringResource> = lazy { StringResource("string:no_epg_data", "no_epg_data", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14865, 51))) }

public val Res.string.no_epg_data: StringResource by no_epg_dataDelegate

/**
 * no_episodes follows no_epg_data because i sorts after g in the sixth character. 14917 + 35 + 1 =
 * 14953.
 */
private val no_episodesDelegate: Lazy<StringResource> = lazy { StringResource("string:no_episodes", "no_episodes", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14917, 35))) }

public val Res.string.no_episodes: StringResource by no_episodesDelegate

/**
 * 14953 + 28 + 1 = 14982.
 */
private val no_imageDelegate: Lazy<StringResource> = lazy { StringResource("string:no_image", "no_image", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14953, 28))) }

public val Res.string.no_image: StringResource by no_imageDelegate

/**
 * 14982 + 47 + 1 = 15030.
 */
private val no_result_foundDelegate: Lazy<StringResource> = lazy { StringResource("string:no_result_found", "no_result_found", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 14982, 47))) }

public val Res.string.no_result_found: StringResource by no_result_foundDelegate

/**
 * not_available follows the no_ keys because t (code 116) sorts after an underscore (code 95).
 * 15030 + 41 + 1 = 15072.
 */
private val not_availableDelegate: Lazy<StringResource> = lazy { StringResource("string:not_available", "not_available", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15030, 41))) }

public val Res.string.not_available: StringResource by not_availableDelegate

/**
 * now_playing follows not_available because w sorts after t. 15072 + 35 + 1 = 15108.
 */
private val now_playingDelegate: Lazy<StringResource> = lazy { StringResource("string:now_playing", "now_playing", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15072, 35))) }

public val Res.string.now_playing: StringResource by now_playingDelegate

/**
 * 15108 + 77 + 1 = 15186, the first offline_media_ offset after this one.
 */
private val offline_media_already_presentDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_already_present", "offline_media_already_present", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15108, 77))) }

public val Res.string.offline_media_already_present: StringResource by offline_media_already_presentDelegate

/**
 * 15186 + 48 + 1 = 15235.
 */
private val offline_media_cancelDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_cancel", "offline_media_cancel", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15186, 48))) }

public val Res.string.offline_media_cancel: StringResource by offline_media_cancelDelegate

/**
 * 15235 + 69 + 1 = 15305.
 */
private val offline_media_completed_namedDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_completed_named", "offline_media_completed_named", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15235, 69))) }

public val Res.string.offline_media_completed_named: StringResource by offline_media_completed_namedDelegate

/**
 * 15305 + 48 + 1 = 15354.
 */
private val offline_media_deleteDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_delete", "offline_media_delete", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15305, 48))) }

public val Res.string.offline_media_delete: StringResource by offline_media_deleteDelegate

/**
 * 15354 + 63 + 1 = 15418.
 */
private val offline_media_disk_fullDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_disk_full", "offline_media_disk_full", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15354, 63))) }

public val Res.string.offline_media_disk_full: StringResource by offline_media_disk_fullDelegate

/**
 * offline_media_download is a prefix of offline_media_download_season, so it sorts first. 15418 +
 * 42 + 1 = 15461.
 */
private val offline_media_downloadDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_download", "offline_media_download", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15418, 42))) }

public val Res.string.offline_media_download: StringResource by offline_media_downloadDelegate

/**
 * 15461 + 57 + 1 = 15519.
 */
private val offline_media_download_seasonDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_download_season", "offline_media_download_season", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15461, 57))) }

public val Res.string.offline_media_download_season: StringResource by offline_media_download_seasonDelegate

/**
 * 15519 + 62 + 1 = 15582.
 */
private val offline_media_failed_namedDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_failed_named", "offline_media_failed_named", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15519, 62))) }

public val Res.string.offline_media_failed_named: StringResource by offline_media_failed_namedDelegate

/**
 * 15582 + 79 + 1 = 15662.
 */
private val offline_media_not_supportedDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_not_supported", "offline_media_not_supported", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15582, 79))) }

public val Res.string.offline_media_not_supported: StringResource by offline_media_not_supportedDelegate

/**
 * 15662 + 94 + 1 = 15757.
 */
private val offline_media_only_vod_episodeDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_only_vod_episode", "offline_media_only_vod_episode", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15662, 94))) }

public val Res.string.offline_media_only_vod_episode: StringResource by offline_media_only_vod_episodeDelegate

/**
 * 15757 + 56 + 1 = 15814.
 */
private val offline_media_queuedDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_queued", "offline_media_queued", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15757, 56))) }

public val Res.string.offline_media_queued: StringResource by offline_media_queuedDelegate

/**
 * 15814 + 47 + 1 = 15862.
 */
private val offline_media_retryDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_retry", "offline_media_retry", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15814, 47))) }

public val Res.string.offline_media_retry: StringResource by offline_media_retryDelegate

/**
 * 15862 + 49 + 1 = 15912, the offset of offline_media_status_downloading.
 */
private val offline_media_status_doneDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_status_done", "offline_media_status_done", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15862, 49))) }

public val Res.string.offline_media_status_done: StringResource by offline_media_status_doneDelegate

/**
 * 15912 + 60 + 1 = 15973.
 */
private val offline_media_status_downloadingDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_status_downloading", "offline_media_status_downloading", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15912, 60))) }

public val Res.string.offline_media_status_downloading: StringResource by offline_media_status_downloadingDelegate

/**
 * 15973 + 43 + 1 = 16017, the first onboarding_ offset.
 */
private val offline_media_status_queuedDelegate: Lazy<StringResource> = lazy { StringResource("string:offline_media_status_queued", "offline_media_status_queued", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 15973, 43))) }

public val Res.string.offline_media_status_queued: StringResource by offline_media_status_queuedDelegate

/**
 * 16017 + 42 + 1 = 16060.
 */
private val onboarding_step_configDelegate: Lazy<StringResource> = lazy { StringResource("string:onboarding_step_config", "onboarding_step_config", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16017, 42))) }

public val Res.string.onboarding_step_config: StringResource by onboarding_step_configDelegate

/**
 * 16060 + 43 + 1 = 16104.
 */
private val onboarding_step_contentDelegate: Lazy<StringResource> = lazy { StringResource("string:onboarding_step_content", "onboarding_step_content", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16060, 43))) }

public val Res.string.onboarding_step_content: StringResource by onboarding_step_contentDelegate

/**
 * 16104 + 50 + 1 = 16155.
 */
private val onboarding_step_disclaimerDelegate: Lazy<StringResource> = lazy { StringResource("string:onboarding_step_disclaimer", "onboarding_step_disclaimer", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16104, 50))) }

public val Res.string.onboarding_step_disclaimer: StringResource by onboarding_step_disclaimerDelegate

/**
 * 16155 + 38 + 1 = 16194.
 */
private val onboarding_step_sourceDelegate: Lazy<StringResource> = lazy { StringResource("string:onboarding_step_source", "onboarding_step_source", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16155, 38))) }

public val Res.string.onboarding_step_source: StringResource by onboarding_step_sourceDelegate

/**
 * only_available_for_favorite sorts after the onboarding_ keys because l sorts after b in the
 * third character. 16194 + 83 + 1 = 16278.
 */
private val only_available_for_favoriteDelegate: Lazy<StringResource> = lazy { StringResource("string:only_available_for_favorite", "only_available_for_favorite", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16194, 83))) }

public val Res.string.only_available_for_favorite: StringResource by only_available_for_favoriteDelegate

/**
 * 16278 + 41 + 1 = 16320, the first pairing_ offset.
 */
private val open_settingsDelegate: Lazy<StringResource> = lazy { StringResource("string:open_settings", "open_settings", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16278, 41))) }

public val Res.string.open_settings: StringResource by open_settingsDelegate

/**
 * 16320 + 93 + 1 = 16414.
 */
private val pairing_claim_detailsDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_claim_details", "pairing_claim_details", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16320, 93))) }

public val Res.string.pairing_claim_details: StringResource by pairing_claim_detailsDelegate

/**
 * 16414 + 102 + 1 = 16517.
 */
private val pairing_claim_display_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_claim_display_body", "pairing_claim_display_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16414, 102))) }

public val Res.string.pairing_claim_display_body: StringResource by pairing_claim_display_bodyDelegate

/**
 * 16517 + 51 + 1 = 16569.
 */
private val pairing_claim_display_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_claim_display_title", "pairing_claim_display_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16517, 51))) }

public val Res.string.pairing_claim_display_title: StringResource by pairing_claim_display_titleDelegate

/**
 * 16569 + 59 + 1 = 16629.
 */
private val pairing_claim_target_deviceDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_claim_target_device", "pairing_claim_target_device", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16569, 59))) }

public val Res.string.pairing_claim_target_device: StringResource by pairing_claim_target_deviceDelegate

/**
 * 16629 + 88 + 1 = 16718.
 */
private val pairing_confirm_aborted_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_aborted_body", "pairing_confirm_aborted_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16629, 88))) }

public val Res.string.pairing_confirm_aborted_body: StringResource by pairing_confirm_aborted_bodyDelegate

/**
 * 16718 + 61 + 1 = 16780.
 */
private val pairing_confirm_aborted_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_aborted_title", "pairing_confirm_aborted_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16718, 61))) }

public val Res.string.pairing_confirm_aborted_title: StringResource by pairing_confirm_aborted_titleDelegate

/**
 * 16780 + 83 + 1 = 16864.
 */
private val pairing_confirm_connecting_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_connecting_body", "pairing_confirm_connecting_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16780, 83))) }

public val Res.string.pairing_confirm_connecting_body: StringResource by pairing_confirm_connecting_bodyDelegate

/**
 * 16864 + 56 + 1 = 16921.
 */
private val pairing_confirm_connecting_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_connecting_title", "pairing_confirm_connecting_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16864, 56))) }

public val Res.string.pairing_confirm_connecting_title: StringResource by pairing_confirm_connecting_titleDelegate

/**
 * 16921 + 70 + 1 = 16992.
 */
private val pairing_confirm_consent_accounts_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_consent_accounts_label", "pairing_confirm_consent_accounts_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16921, 70))) }

public val Res.string.pairing_confirm_consent_accounts_label: StringResource by pairing_confirm_consent_accounts_labelDelegate

/**
 * 16992 + 92 + 1 = 17085.
 */
private val pairing_confirm_consent_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_consent_body", "pairing_confirm_consent_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 16992, 92))) }

public val Res.string.pairing_confirm_consent_body: StringResource by pairing_confirm_consent_bodyDelegate

/**
 * 17085 + 53 + 1 = 17139.
 */
private val pairing_confirm_consent_pair_onlyDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_consent_pair_only", "pairing_confirm_consent_pair_only", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17085, 53))) }

public val Res.string.pairing_confirm_consent_pair_only: StringResource by pairing_confirm_consent_pair_onlyDelegate

/**
 * 17139 + 57 + 1 = 17197.
 */
private val pairing_confirm_consent_shareDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_consent_share", "pairing_confirm_consent_share", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17139, 57))) }

public val Res.string.pairing_confirm_consent_share: StringResource by pairing_confirm_consent_shareDelegate

/**
 * 17197 + 69 + 1 = 17267.
 */
private val pairing_confirm_consent_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_consent_title", "pairing_confirm_consent_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17197, 69))) }

public val Res.string.pairing_confirm_consent_title: StringResource by pairing_confirm_consent_titleDelegate

/**
 * 17267 + 36 + 1 = 17304. pairing_confirm_done sorts before the pairing_confirm_error_ keys
 * because a key that is a prefix of another comes first.
 */
private val pairing_confirm_doneDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_done", "pairing_confirm_done", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17267, 36))) }

public val Res.string.pairing_confirm_done: StringResource by pairing_confirm_doneDelegate

/**
 * 17304 + 85 + 1 = 17390.
 */
private val pairing_confirm_error_bad_requestDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_error_bad_request", "pairing_confirm_error_bad_request", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17304, 85))) }

public val Res.string.pairing_confirm_error_bad_request: StringResource by pairing_confirm_error_bad_requestDelegate

/**
 * 17390 + 56 + 1 = 17447.
 */
private val pairing_confirm_error_failedDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_error_failed", "pairing_confirm_error_failed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17390, 56))) }

public val Res.string.pairing_confirm_error_failed: StringResource by pairing_confirm_error_failedDelegate

/**
 * 17447 + 88 + 1 = 17536.
 */
private val pairing_confirm_error_no_claimerDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_error_no_claimer", "pairing_confirm_error_no_claimer", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17447, 88))) }

public val Res.string.pairing_confirm_error_no_claimer: StringResource by pairing_confirm_error_no_claimerDelegate

/**
 * 17536 + 92 + 1 = 17629.
 */
private val pairing_confirm_error_not_pairing_qrDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_error_not_pairing_qr", "pairing_confirm_error_not_pairing_qr", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17536, 92))) }

public val Res.string.pairing_confirm_error_not_pairing_qr: StringResource by pairing_confirm_error_not_pairing_qrDelegate

/**
 * 17629 + 64 + 1 = 17694.
 */
private val pairing_confirm_error_serverDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_error_server", "pairing_confirm_error_server", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17629, 64))) }

public val Res.string.pairing_confirm_error_server: StringResource by pairing_confirm_error_serverDelegate

/**
 * 17694 + 55 + 1 = 17750.
 */
private val pairing_confirm_error_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_error_title", "pairing_confirm_error_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17694, 55))) }

public val Res.string.pairing_confirm_error_title: StringResource by pairing_confirm_error_titleDelegate

/**
 * 17750 + 83 + 1 = 17834.
 */
private val pairing_confirm_error_too_largeDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_error_too_large", "pairing_confirm_error_too_large", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17750, 83))) }

public val Res.string.pairing_confirm_error_too_large: StringResource by pairing_confirm_error_too_largeDelegate

/**
 * 17834 + 73 + 1 = 17908, the offset of the final entry below.
 */
private val pairing_confirm_error_unknownDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_error_unknown", "pairing_confirm_error_unknown", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17834, 73))) }

public val Res.string.pairing_confirm_error_unknown: StringResource by pairing_confirm_error_unknownDelegate

/**
 * The last record here covers bytes 17908 through 17999 inclusive, since 17908 + 92 = 18000 is the
 * first byte past it. Nothing in this code says what the resource file holds from 18000 on.
 */
private val pairing_confirm_expired_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_expired_body", "pairing_confirm_expired_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 17908, 92))) }

public val Res.string.pairing_confirm_expired_body: StringResource by pairing_confirm_expired_bodyDelegate
