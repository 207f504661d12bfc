/*
 * Maps each string key to a lazily built StringResource that points at one record inside the
 * shared strings.commonMain.cvr file. A private Lazy delegate holds the construction, and the
 * public extension property on Res.string forwards to it, so the object is made on the first read
 * and reused afterwards. Each ResourceItem stores the path plus the byte offset and size of its
 * record. Records sit back to back, so every offset equals the previous offset plus size plus one
 * newline byte, continuing from the plural records that end before byte 410. Nothing here opens or
 * parses the file.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.StringResource

/*
 * Made in one pass with values/strings.commonMain.cvr (one record a line, type|key|base64 UTF-8 text).
 * Offset and size are the byte offset of the key's line there and its length without the newline,
 * so the file and these numbers change together: a new string is a new line at the file's end and an
 * accessor with that line's offset and size.
 */

private val ACTIVATION__details__cameraNotEnabledDelegate: Lazy<StringResource> = lazy { StringResource("string:ACTIVATION__details__cameraNotEnabled", "ACTIVATION__details__cameraNotEnabled", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 410, 101))) }

/**
 * Offset 410 is where the plural records stop: the last one starts at 220 with size 189, and 220 +
 * 189 + 1 newline byte gives 410, so this record follows with no gap.
 */
public val Res.string.ACTIVATION__details__cameraNotEnabled: StringResource by ACTIVATION__details__cameraNotEnabledDelegate

/**
 * Starts at 512 because the record before it runs from 410 for 101 bytes, plus 1 byte for its
 * newline.
 */
private val ACTIVATION__qrCode__followAppInstructionsDelegate: Lazy<StringResource> = lazy { StringResource("string:ACTIVATION__qrCode__followAppInstructions", "ACTIVATION__qrCode__followAppInstructions", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 512, 105))) }

/**
 * Uppercase keys sort before lowercase ones in ASCII, and the offsets rise in that same order, so
 * these two ACTIVATION__ records come first in the string section.
 */
public val Res.string.ACTIVATION__qrCode__followAppInstructions: StringResource by ACTIVATION__qrCode__followAppInstructionsDelegate

/**
 * Reads the record at 618 = 512 + 105 + 1; if the 105 above changed without this offset moving
 * with it, this read would start inside the wrong line.
 */
private val about_app_versionDelegate: Lazy<StringResource> = lazy { StringResource("string:about_app_version", "about_app_version", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 618, 41))) }

/**
 * The first read of this property runs the lazy initializer once under the default synchronized
 * lock; later reads get the same StringResource instance.
 */
public val Res.string.about_app_version: StringResource by about_app_versionDelegate

/**
 * Size 40 at offset 660 means this record's bytes are 660 through 699, and byte 700 is its
 * newline.
 */
private val about_disclaimerDelegate: Lazy<StringResource> = lazy { StringResource("string:about_disclaimer", "about_disclaimer", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 660, 40))) }

/**
 * The first argument is the key with a string: prefix; the second is the same key without it.
 */
public val Res.string.about_disclaimer: StringResource by about_disclaimerDelegate

/**
 * 701 = 660 + 40 + 1. The qualifier set is empty, so this single ResourceItem is the only variant
 * listed for the key.
 */
private val about_librariesDelegate: Lazy<StringResource> = lazy { StringResource("string:about_libraries", "about_libraries", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 701, 35))) }

/**
 * As with every accessor here, the receiver is not used in the getter; the value comes only from
 * the private delegate.
 */
public val Res.string.about_libraries: StringResource by about_librariesDelegate

/**
 * about_license_unknown precedes about_licenses_header because the underscore, code 95, sorts
 * before s, code 115, and offset 737 is lower than 787 to match.
 */
private val about_license_unknownDelegate: Lazy<StringResource> = lazy { StringResource("string:about_license_unknown", "about_license_unknown", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 737, 49))) }

/**
 * Building this handle does not build its neighbours; each delegate is initialized separately on
 * its own first read.
 */
public val Res.string.about_license_unknown: StringResource by about_license_unknownDelegate

/**
 * Under the header's layout the line opens with string|about_licenses_header|, which is 7 + 21 + 1
 * = 29 of the 57 bytes, leaving 28 base64 characters.
 */
private val about_licenses_headerDelegate: Lazy<StringResource> = lazy { StringResource("string:about_licenses_header", "about_licenses_header", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 787, 57))) }

/**
 * Kotlin gives an extension property no backing field, so this value lives only in the delegate.
 */
public val Res.string.about_licenses_header: StringResource by about_licenses_headerDelegate

/**
 * Size 108 spans bytes 845 to 952 with the newline at 953, so the next record begins at 954.
 */
private val about_licenses_introDelegate: Lazy<StringResource> = lazy { StringResource("string:about_licenses_intro", "about_licenses_intro", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 845, 108))) }

/**
 * The offset and size are passed to the ResourceItem as written, so the handle is only as good as
 * their match with the .cvr line.
 */
public val Res.string.about_licenses_intro: StringResource by about_licenses_introDelegate

/**
 * 954 = 845 + 108 + 1, following the intro record directly.
 */
private val about_licenses_unavailableDelegate: Lazy<StringResource> = lazy { StringResource("string:about_licenses_unavailable", "about_licenses_unavailable", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 954, 82))) }

/**
 * Each read calls getValue on the Lazy, which returns the cached instance after the first call.
 */
public val Res.string.about_licenses_unavailable: StringResource by about_licenses_unavailableDelegate

/**
 * 1037 = 954 + 82 + 1.
 */
private val about_no_data_foundDelegate: Lazy<StringResource> = lazy { StringResource("string:about_no_data_found", "about_no_data_found", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1037, 47))) }

public val Res.string.about_no_data_found: StringResource by about_no_data_foundDelegate

/**
 * 1085 = 1037 + 47 + 1, and size 62 then puts the following record at 1148.
 */
private val about_open_source_licensesDelegate: Lazy<StringResource> = lazy { StringResource("string:about_open_source_licenses", "about_open_source_licenses", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1085, 62))) }

public val Res.string.about_open_source_licenses: StringResource by about_open_source_licensesDelegate

/**
 * Under the layout, string|about_privacy_policy| takes 7 + 20 + 1 = 28 of the 48 bytes, leaving 20
 * base64 characters.
 */
private val about_privacy_policyDelegate: Lazy<StringResource> = lazy { StringResource("string:about_privacy_policy", "about_privacy_policy", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1148, 48))) }

public val Res.string.about_privacy_policy: StringResource by about_privacy_policyDelegate

/**
 * 1197 = 1148 + 48 + 1.
 */
private val about_supportDelegate: Lazy<StringResource> = lazy { StringResource("string:about_support", "about_support", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1197, 33))) }

/**
 * If the initializer threw, the synchronized lazy would stay unset and the next read would run it
 * again.
 */
public val Res.string.about_support: StringResource by about_supportDelegate

/**
 * 1231 = 1197 + 33 + 1; this closes the about_ keys, and the account_ key after it sorts later.
 */
private val about_terms_of_serviceDelegate: Lazy<StringResource> = lazy { StringResource("string:about_terms_of_service", "about_terms_of_service", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1231, 54))) }

public val Res.string.about_terms_of_service: StringResource by about_terms_of_serviceDelegate

/**
 * At 135 bytes this is one of the longest records here, yet it still fills a single line, since
 * the next offset is exactly 1286 + 135 + 1 = 1422.
 */
private val account_delete_confirm_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:account_delete_confirm_body", "account_delete_confirm_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1286, 135))) }

public val Res.string.account_delete_confirm_body: StringResource by account_delete_confirm_bodyDelegate

/**
 * 1422 = 1286 + 135 + 1.
 */
private val account_delete_confirm_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:account_delete_confirm_title", "account_delete_confirm_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1422, 52))) }

public val Res.string.account_delete_confirm_title: StringResource by account_delete_confirm_titleDelegate

/**
 * Under the layout, string|action_retry| is 7 + 12 + 1 = 20 of the 28 bytes, leaving 8 base64
 * characters.
 */
private val action_retryDelegate: Lazy<StringResource> = lazy { StringResource("string:action_retry", "action_retry", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1475, 28))) }

public val Res.string.action_retry: StringResource by action_retryDelegate

/**
 * 1504 = 1475 + 28 + 1.
 */
private val activate_and_link_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:activate_and_link_description", "activate_and_link_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1504, 117))) }

/**
 * The delegate is private to this file while this accessor is public, so other code reaches the
 * handle only through the property.
 */
public val Res.string.activate_and_link_description: StringResource by activate_and_link_descriptionDelegate

/**
 * 1622 = 1504 + 117 + 1; activate_license sorts before activate_license_subtitle because a key
 * that is a prefix of another comes first.
 */
private val activate_licenseDelegate: Lazy<StringResource> = lazy { StringResource("string:activate_license", "activate_license", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1622, 48))) }

public val Res.string.activate_license: StringResource by activate_licenseDelegate

/**
 * 1671 = 1622 + 48 + 1.
 */
private val activate_license_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:activate_license_subtitle", "activate_license_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1671, 101))) }

public val Res.string.activate_license_subtitle: StringResource by activate_license_subtitleDelegate

/**
 * 1773 = 1671 + 101 + 1; the activate_ keys sort before activation_ because at the eighth
 * character e, code 101, precedes i, code 105.
 */
private val activation_manual_cd_info_iconDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_cd_info_icon", "activation_manual_cd_info_icon", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1773, 54))) }

public val Res.string.activation_manual_cd_info_icon: StringResource by activation_manual_cd_info_iconDelegate

/**
 * 1828 = 1773 + 54 + 1.
 */
private val activation_manual_cd_lock_iconDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_cd_lock_icon", "activation_manual_cd_lock_icon", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1828, 46))) }

public val Res.string.activation_manual_cd_lock_icon: StringResource by activation_manual_cd_lock_iconDelegate

/**
 * 1875 = 1828 + 46 + 1; size 66 puts this record's last byte at 1940 and its newline at 1941.
 */
private val activation_manual_cd_submit_buttonDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_cd_submit_button", "activation_manual_cd_submit_button", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1875, 66))) }

public val Res.string.activation_manual_cd_submit_button: StringResource by activation_manual_cd_submit_buttonDelegate

/**
 * 1942 = 1875 + 66 + 1.
 */
private val activation_manual_cd_token_fieldDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_cd_token_field", "activation_manual_cd_token_field", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 1942, 64))) }

public val Res.string.activation_manual_cd_token_field: StringResource by activation_manual_cd_token_fieldDelegate

/**
 * 136 bytes is the largest size in this file; 2007 + 136 + 1 = 2144 is where the hint record
 * begins.
 */
private val activation_manual_instructions_email_pdfDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_instructions_email_pdf", "activation_manual_instructions_email_pdf", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2007, 136))) }

public val Res.string.activation_manual_instructions_email_pdf: StringResource by activation_manual_instructions_email_pdfDelegate

/**
 * 2144 = 2007 + 136 + 1.
 */
private val activation_manual_instructions_hintDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_instructions_hint", "activation_manual_instructions_hint", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2144, 103))) }

public val Res.string.activation_manual_instructions_hint: StringResource by activation_manual_instructions_hintDelegate

/**
 * 2248 = 2144 + 103 + 1; instructions_hint precedes instructions_settings_path because h sorts
 * before s.
 */
private val activation_manual_instructions_settings_pathDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_instructions_settings_path", "activation_manual_instructions_settings_path", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2248, 120))) }

public val Res.string.activation_manual_instructions_settings_path: StringResource by activation_manual_instructions_settings_pathDelegate

/**
 * 2369 = 2248 + 120 + 1.
 */
private val activation_manual_instructions_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_instructions_title", "activation_manual_instructions_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2369, 76))) }

public val Res.string.activation_manual_instructions_title: StringResource by activation_manual_instructions_titleDelegate

/**
 * 2446 = 2369 + 76 + 1; activation_manual_paste sorts before activation_manual_paste_app, the
 * longer key that extends it.
 */
private val activation_manual_pasteDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_paste", "activation_manual_paste", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2446, 39))) }

/**
 * Reads from two threads still see one instance, because the synchronized lazy lets only one
 * caller run the initializer.
 */
public val Res.string.activation_manual_paste: StringResource by activation_manual_pasteDelegate

/**
 * 2486 = 2446 + 39 + 1.
 */
private val activation_manual_paste_appDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_paste_app", "activation_manual_paste_app", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2486, 63))) }

public val Res.string.activation_manual_paste_app: StringResource by activation_manual_paste_appDelegate

/**
 * 2550 = 2486 + 63 + 1.
 */
private val activation_manual_submitDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_submit", "activation_manual_submit", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2550, 44))) }

public val Res.string.activation_manual_submit: StringResource by activation_manual_submitDelegate

/**
 * 2595 = 2550 + 44 + 1.
 */
private val activation_manual_validateDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_manual_validate", "activation_manual_validate", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2595, 46))) }

public val Res.string.activation_manual_validate: StringResource by activation_manual_validateDelegate

/**
 * 2642 = 2595 + 46 + 1; desc_primary precedes desc_secondary and both precede title, so offsets
 * 2642, 2752 and 2860 rise in key order.
 */
private val activation_qr_camera_unavailable_desc_primaryDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_qr_camera_unavailable_desc_primary", "activation_qr_camera_unavailable_desc_primary", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2642, 109))) }

public val Res.string.activation_qr_camera_unavailable_desc_primary: StringResource by activation_qr_camera_unavailable_desc_primaryDelegate

/**
 * 2752 = 2642 + 109 + 1.
 */
private val activation_qr_camera_unavailable_desc_secondaryDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_qr_camera_unavailable_desc_secondary", "activation_qr_camera_unavailable_desc_secondary", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2752, 107))) }

public val Res.string.activation_qr_camera_unavailable_desc_secondary: StringResource by activation_qr_camera_unavailable_desc_secondaryDelegate

/**
 * 2860 = 2752 + 107 + 1.
 */
private val activation_qr_camera_unavailable_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_qr_camera_unavailable_title", "activation_qr_camera_unavailable_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2860, 70))) }

public val Res.string.activation_qr_camera_unavailable_title: StringResource by activation_qr_camera_unavailable_titleDelegate

/**
 * 2931 = 2860 + 70 + 1.
 */
private val activation_qr_scan_add_equipmentDelegate: Lazy<StringResource> = lazy { StringResource("string:activation_qr_scan_add_equipment", "activation_qr_scan_add_equipment", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2931, 56))) }

public val Res.string.activation_qr_scan_add_equipment: StringResource by activation_qr_scan_add_equipmentDelegate

/**
 * 2988 = 2931 + 56 + 1.
 */
private val add_favoritesDelegate: Lazy<StringResource> = lazy { StringResource("string:add_favorites", "add_favorites", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 2988, 45))) }

public val Res.string.add_favorites: StringResource by add_favoritesDelegate

/**
 * 3034 = 2988 + 45 + 1.
 */
private val add_to_existing_listDelegate: Lazy<StringResource> = lazy { StringResource("string:add_to_existing_list", "add_to_existing_list", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3034, 60))) }

public val Res.string.add_to_existing_list: StringResource by add_to_existing_listDelegate

/**
 * 3095 = 3034 + 60 + 1; under the layout string|add_user| is 7 + 8 + 1 = 16 of the 32 bytes,
 * leaving 16 base64 characters.
 */
private val add_userDelegate: Lazy<StringResource> = lazy { StringResource("string:add_user", "add_user", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3095, 32))) }

public val Res.string.add_user: StringResource by add_userDelegate

/**
 * 3128 = 3095 + 32 + 1; add_user precedes added_to because at the fourth character the underscore,
 * code 95, sorts before e, code 101.
 */
private val added_toDelegate: Lazy<StringResource> = lazy { StringResource("string:added_to", "added_to", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3128, 40))) }

public val Res.string.added_to: StringResource by added_toDelegate

/**
 * 3169 = 3128 + 40 + 1.
 */
private val already_inDelegate: Lazy<StringResource> = lazy { StringResource("string:already_in", "already_in", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3169, 50))) }

/**
 * No text is fetched here; reading the property yields only the handle with its path, offset and
 * size.
 */
public val Res.string.already_in: StringResource by already_inDelegate

/**
 * 3220 = 3169 + 50 + 1; under the layout string|amoled| is 7 + 6 + 1 = 14 of the 30 bytes, leaving
 * 16 base64 characters.
 */
private val amoledDelegate: Lazy<StringResource> = lazy { StringResource("string:amoled", "amoled", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3220, 30))) }

public val Res.string.amoled: StringResource by amoledDelegate

/**
 * 3251 = 3220 + 30 + 1.
 */
private val aspect_ratioDelegate: Lazy<StringResource> = lazy { StringResource("string:aspect_ratio", "aspect_ratio", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3251, 36))) }

public val Res.string.aspect_ratio: StringResource by aspect_ratioDelegate

/**
 * 3288 = 3251 + 36 + 1.
 */
private val audio_trackDelegate: Lazy<StringResource> = lazy { StringResource("string:audio_track", "audio_track", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3288, 35))) }

public val Res.string.audio_track: StringResource by audio_trackDelegate

/**
 * 3324 = 3288 + 35 + 1; audio_track comes before audio_track_disabled and
 * audio_track_not_available, which extend it.
 */
private val audio_track_disabledDelegate: Lazy<StringResource> = lazy { StringResource("string:audio_track_disabled", "audio_track_disabled", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3324, 40))) }

public val Res.string.audio_track_disabled: StringResource by audio_track_disabledDelegate

/**
 * 3365 = 3324 + 40 + 1.
 */
private val audio_track_not_availableDelegate: Lazy<StringResource> = lazy { StringResource("string:audio_track_not_available", "audio_track_not_available", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3365, 53))) }

public val Res.string.audio_track_not_available: StringResource by audio_track_not_availableDelegate

/**
 * 3419 = 3365 + 53 + 1.
 */
private val audio_unsupported_codec_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:audio_unsupported_codec_subtitle", "audio_unsupported_codec_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3419, 112))) }

public val Res.string.audio_unsupported_codec_subtitle: StringResource by audio_unsupported_codec_subtitleDelegate

/**
 * 3532 = 3419 + 112 + 1; codec_subtitle precedes codec_title because s sorts before t.
 */
private val audio_unsupported_codec_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:audio_unsupported_codec_title", "audio_unsupported_codec_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3532, 77))) }

public val Res.string.audio_unsupported_codec_title: StringResource by audio_unsupported_codec_titleDelegate

/**
 * 3610 = 3532 + 77 + 1.
 */
private val auto_next_inDelegate: Lazy<StringResource> = lazy { StringResource("string:auto_next_in", "auto_next_in", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3610, 52))) }

public val Res.string.auto_next_in: StringResource by auto_next_inDelegate

/**
 * 3663 = 3610 + 52 + 1.
 */
private val back_again_to_exitDelegate: Lazy<StringResource> = lazy { StringResource("string:back_again_to_exit", "back_again_to_exit", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3663, 58))) }

public val Res.string.back_again_to_exit: StringResource by back_again_to_exitDelegate

/**
 * 3722 = 3663 + 58 + 1.
 */
private val back_to_liveDelegate: Lazy<StringResource> = lazy { StringResource("string:back_to_live", "back_to_live", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3722, 36))) }

/**
 * The path is the same for every record in this file, so only the offset and size tell the records
 * apart on disk.
 */
public val Res.string.back_to_live: StringResource by back_to_liveDelegate

/**
 * 3759 = 3722 + 36 + 1; under the layout string|back_window| is 7 + 11 + 1 = 19 of the 27 bytes,
 * leaving 8 base64 characters.
 */
private val back_windowDelegate: Lazy<StringResource> = lazy { StringResource("string:back_window", "back_window", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3759, 27))) }

public val Res.string.back_window: StringResource by back_windowDelegate

/**
 * 3787 = 3759 + 27 + 1.
 */
private val billing_purchase_errorDelegate: Lazy<StringResource> = lazy { StringResource("string:billing_purchase_error", "billing_purchase_error", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3787, 78))) }

public val Res.string.billing_purchase_error: StringResource by billing_purchase_errorDelegate

/**
 * 3866 = 3787 + 78 + 1.
 */
private val billing_purchase_refused_by_storeDelegate: Lazy<StringResource> = lazy { StringResource("string:billing_purchase_refused_by_store", "billing_purchase_refused_by_store", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3866, 85))) }

public val Res.string.billing_purchase_refused_by_store: StringResource by billing_purchase_refused_by_storeDelegate

/**
 * 3952 = 3866 + 85 + 1.
 */
private val billing_restore_errorDelegate: Lazy<StringResource> = lazy { StringResource("string:billing_restore_error", "billing_restore_error", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 3952, 73))) }

public val Res.string.billing_restore_error: StringResource by billing_restore_errorDelegate

/**
 * 4026 = 3952 + 73 + 1.
 */
private val billing_restore_noneDelegate: Lazy<StringResource> = lazy { StringResource("string:billing_restore_none", "billing_restore_none", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4026, 60))) }

public val Res.string.billing_restore_none: StringResource by billing_restore_noneDelegate

/**
 * 4087 = 4026 + 60 + 1.
 */
private val billing_unavailableDelegate: Lazy<StringResource> = lazy { StringResource("string:billing_unavailable", "billing_unavailable", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4087, 87))) }

public val Res.string.billing_unavailable: StringResource by billing_unavailableDelegate

/**
 * 4175 = 4087 + 87 + 1; of this record's 22 bytes, string|cancel| takes 14 under the layout,
 * leaving 8 base64 characters.
 */
private val cancelDelegate: Lazy<StringResource> = lazy { StringResource("string:cancel", "cancel", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4175, 22))) }

public val Res.string.cancel: StringResource by cancelDelegate

/**
 * 4198 = 4175 + 22 + 1.
 */
private val card_sizeDelegate: Lazy<StringResource> = lazy { StringResource("string:card_size", "card_size", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4198, 29))) }

public val Res.string.card_size: StringResource by card_sizeDelegate

/**
 * 4228 = 4198 + 29 + 1; card_size sorts before all card_size_ keys because it is their common
 * prefix.
 */
private val card_size_decreaseDelegate: Lazy<StringResource> = lazy { StringResource("string:card_size_decrease", "card_size_decrease", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4228, 46))) }

public val Res.string.card_size_decrease: StringResource by card_size_decreaseDelegate

/**
 * 4275 = 4228 + 46 + 1.
 */
private val card_size_increaseDelegate: Lazy<StringResource> = lazy { StringResource("string:card_size_increase", "card_size_increase", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4275, 42))) }

public val Res.string.card_size_increase: StringResource by card_size_increaseDelegate

/**
 * 4318 = 4275 + 42 + 1.
 */
private val card_size_largeDelegate: Lazy<StringResource> = lazy { StringResource("string:card_size_large", "card_size_large", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4318, 39))) }

public val Res.string.card_size_large: StringResource by card_size_largeDelegate

/**
 * 4358 = 4318 + 39 + 1; the large and small records are both 39 bytes.
 */
private val card_size_smallDelegate: Lazy<StringResource> = lazy { StringResource("string:card_size_small", "card_size_small", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4358, 39))) }

public val Res.string.card_size_small: StringResource by card_size_smallDelegate

/**
 * 4398 = 4358 + 39 + 1.
 */
private val cast_not_castableDelegate: Lazy<StringResource> = lazy { StringResource("string:cast_not_castable", "cast_not_castable", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4398, 61))) }

public val Res.string.cast_not_castable: StringResource by cast_not_castableDelegate

/**
 * 4460 = 4398 + 61 + 1.
 */
private val cast_playing_onDelegate: Lazy<StringResource> = lazy { StringResource("string:cast_playing_on", "cast_playing_on", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4460, 43))) }

public val Res.string.cast_playing_on: StringResource by cast_playing_onDelegate

/**
 * 4504 = 4460 + 43 + 1.
 */
private val catchup_archive_slotDelegate: Lazy<StringResource> = lazy { StringResource("string:catchup_archive_slot", "catchup_archive_slot", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4504, 40))) }

public val Res.string.catchup_archive_slot: StringResource by catchup_archive_slotDelegate

/**
 * 4545 = 4504 + 40 + 1.
 */
private val catchup_days_agoDelegate: Lazy<StringResource> = lazy { StringResource("string:catchup_days_ago", "catchup_days_ago", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4545, 44))) }

public val Res.string.catchup_days_ago: StringResource by catchup_days_agoDelegate

/**
 * 4590 = 4545 + 44 + 1.
 */
private val catchup_now_playingDelegate: Lazy<StringResource> = lazy { StringResource("string:catchup_now_playing", "catchup_now_playing", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4590, 43))) }

public val Res.string.catchup_now_playing: StringResource by catchup_now_playingDelegate

/**
 * 4634 = 4590 + 43 + 1; catchup_now_playing precedes catchup_today because n sorts before t.
 */
private val catchup_todayDelegate: Lazy<StringResource> = lazy { StringResource("string:catchup_today", "catchup_today", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4634, 29))) }

public val Res.string.catchup_today: StringResource by catchup_todayDelegate

/**
 * 4664 = 4634 + 29 + 1.
 */
private val catchup_yesterdayDelegate: Lazy<StringResource> = lazy { StringResource("string:catchup_yesterday", "catchup_yesterday", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4664, 37))) }

public val Res.string.catchup_yesterday: StringResource by catchup_yesterdayDelegate

/**
 * 4702 = 4664 + 37 + 1.
 */
private val category_lock_menuDelegate: Lazy<StringResource> = lazy { StringResource("string:category_lock_menu", "category_lock_menu", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4702, 46))) }

public val Res.string.category_lock_menu: StringResource by category_lock_menuDelegate

/**
 * 4749 = 4702 + 46 + 1; category_lock_menu precedes category_locked_title because the underscore,
 * code 95, sorts before e, code 101.
 */
private val category_locked_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:category_locked_title", "category_locked_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4749, 61))) }

public val Res.string.category_locked_title: StringResource by category_locked_titleDelegate

/**
 * 4811 = 4749 + 61 + 1.
 */
private val category_locked_toastDelegate: Lazy<StringResource> = lazy { StringResource("string:category_locked_toast", "category_locked_toast", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4811, 49))) }

public val Res.string.category_locked_toast: StringResource by category_locked_toastDelegate

/**
 * 4861 = 4811 + 49 + 1.
 */
private val category_unlock_actionDelegate: Lazy<StringResource> = lazy { StringResource("string:category_unlock_action", "category_unlock_action", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4861, 38))) }

public val Res.string.category_unlock_action: StringResource by category_unlock_actionDelegate

/**
 * 4900 = 4861 + 38 + 1.
 */
private val category_unlock_menuDelegate: Lazy<StringResource> = lazy { StringResource("string:category_unlock_menu", "category_unlock_menu", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4900, 48))) }

public val Res.string.category_unlock_menu: StringResource by category_unlock_menuDelegate

/**
 * 4949 = 4900 + 48 + 1.
 */
private val category_unlocked_toastDelegate: Lazy<StringResource> = lazy { StringResource("string:category_unlocked_toast", "category_unlocked_toast", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 4949, 55))) }

/**
 * Like every accessor in this file, it is declared directly on Res.string, so no lookup by key
 * happens when it is read.
 */
public val Res.string.category_unlocked_toast: StringResource by category_unlocked_toastDelegate

/**
 * 5005 = 4949 + 55 + 1; under the layout string|channels| takes 7 + 8 + 1 = 16 of the 28 bytes,
 * leaving 12 base64 characters.
 */
private val channelsDelegate: Lazy<StringResource> = lazy { StringResource("string:channels", "channels", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5005, 28))) }

public val Res.string.channels: StringResource by channelsDelegate

/**
 * 5034 = 5005 + 28 + 1.
 */
private val close_windowDelegate: Lazy<StringResource> = lazy { StringResource("string:close_window", "close_window", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5034, 28))) }

public val Res.string.close_window: StringResource by close_windowDelegate

/**
 * 5063 = 5034 + 28 + 1.
 */
private val code_prefixDelegate: Lazy<StringResource> = lazy { StringResource("string:code_prefix", "code_prefix", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5063, 31))) }

public val Res.string.code_prefix: StringResource by code_prefixDelegate

/**
 * 5095 = 5063 + 31 + 1; at 21 bytes, string|color| leaves 8 base64 characters under the layout.
 */
private val colorDelegate: Lazy<StringResource> = lazy { StringResource("string:color", "color", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5095, 21))) }

public val Res.string.color: StringResource by colorDelegate

/**
 * 5117 = 5095 + 21 + 1.
 */
private val color_specDelegate: Lazy<StringResource> = lazy { StringResource("string:color_spec", "color_spec", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5117, 34))) }

public val Res.string.color_spec: StringResource by color_specDelegate

/**
 * 5152 = 5117 + 34 + 1.
 */
private val common_confirm_questionDelegate: Lazy<StringResource> = lazy { StringResource("string:common_confirm_question", "common_confirm_question", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5152, 51))) }

public val Res.string.common_confirm_question: StringResource by common_confirm_questionDelegate

/**
 * 5204 = 5152 + 51 + 1.
 */
private val common_irreversible_warningDelegate: Lazy<StringResource> = lazy { StringResource("string:common_irreversible_warning", "common_irreversible_warning", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5204, 67))) }

public val Res.string.common_irreversible_warning: StringResource by common_irreversible_warningDelegate

/**
 * 5272 = 5204 + 67 + 1.
 */
private val config_sync_account_counterDelegate: Lazy<StringResource> = lazy { StringResource("string:config_sync_account_counter", "config_sync_account_counter", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5272, 63))) }

public val Res.string.config_sync_account_counter: StringResource by config_sync_account_counterDelegate

/**
 * 5336 = 5272 + 63 + 1.
 */
private val config_sync_progress_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:config_sync_progress_title", "config_sync_progress_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5336, 66))) }

public val Res.string.config_sync_progress_title: StringResource by config_sync_progress_titleDelegate

/**
 * 5403 = 5336 + 66 + 1; confirm sorts after the config_sync_ keys because at the sixth character g
 * precedes r.
 */
private val confirmDelegate: Lazy<StringResource> = lazy { StringResource("string:confirm", "confirm", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5403, 27))) }

/**
 * If this handle is never read, its delegate never runs and no StringResource for the key is ever
 * built.
 */
public val Res.string.confirm: StringResource by confirmDelegate

/**
 * 5431 = 5403 + 27 + 1.
 */
private val content_desc_durationDelegate: Lazy<StringResource> = lazy { StringResource("string:content_desc_duration", "content_desc_duration", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5431, 49))) }

public val Res.string.content_desc_duration: StringResource by content_desc_durationDelegate

/**
 * 5481 = 5431 + 49 + 1.
 */
private val content_desc_ratingDelegate: Lazy<StringResource> = lazy { StringResource("string:content_desc_rating", "content_desc_rating", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5481, 43))) }

public val Res.string.content_desc_rating: StringResource by content_desc_ratingDelegate

/**
 * 5525 = 5481 + 43 + 1.
 */
private val content_desc_released_onDelegate: Lazy<StringResource> = lazy { StringResource("string:content_desc_released_on", "content_desc_released_on", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5525, 56))) }

public val Res.string.content_desc_released_on: StringResource by content_desc_released_onDelegate

/**
 * 5582 = 5525 + 56 + 1.
 */
private val content_type_no_selectionDelegate: Lazy<StringResource> = lazy { StringResource("string:content_type_no_selection", "content_type_no_selection", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5582, 77))) }

public val Res.string.content_type_no_selection: StringResource by content_type_no_selectionDelegate

/**
 * 5660 = 5582 + 77 + 1.
 */
private val content_type_probingDelegate: Lazy<StringResource> = lazy { StringResource("string:content_type_probing", "content_type_probing", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5660, 68))) }

public val Res.string.content_type_probing: StringResource by content_type_probingDelegate

/**
 * 5729 = 5660 + 68 + 1; continue_anyway, continue_button and continue_text follow in a, b, t order
 * at 5729, 5773 and 5809.
 */
private val continue_anywayDelegate: Lazy<StringResource> = lazy { StringResource("string:continue_anyway", "continue_anyway", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5729, 43))) }

public val Res.string.continue_anyway: StringResource by continue_anywayDelegate

/**
 * 5773 = 5729 + 43 + 1.
 */
private val continue_buttonDelegate: Lazy<StringResource> = lazy { StringResource("string:continue_button", "continue_button", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5773, 35))) }

public val Res.string.continue_button: StringResource by continue_buttonDelegate

/**
 * 5809 = 5773 + 35 + 1.
 */
private val continue_textDelegate: Lazy<StringResource> = lazy { StringResource("string:continue_text", "continue_text", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5809, 33))) }

public val Res.string.continue_text: StringResource by continue_textDelegate

/**
 * 5843 = 5809 + 33 + 1.
 */
private val copiedDelegate: Lazy<StringResource> = lazy { StringResource("string:copied", "copied", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5843, 22))) }

public val Res.string.copied: StringResource by copiedDelegate

/**
 * 5866 = 5843 + 22 + 1; copy sorts after copied because at the fourth character y follows i, and
 * its 20 bytes are the smallest size in this file.
 */
private val copyDelegate: Lazy<StringResource> = lazy { StringResource("string:copy", "copy", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5866, 20))) }

public val Res.string.copy: StringResource by copyDelegate

/**
 * 5887 = 5866 + 20 + 1.
 */
private val create_new_favorite_listDelegate: Lazy<StringResource> = lazy { StringResource("string:create_new_favorite_list", "create_new_favorite_list", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5887, 56))) }

public val Res.string.create_new_favorite_list: StringResource by create_new_favorite_listDelegate

/**
 * 5944 = 5887 + 56 + 1.
 */
private val credential_server_fallbackDelegate: Lazy<StringResource> = lazy { StringResource("string:credential_server_fallback", "credential_server_fallback", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5944, 42))) }

public val Res.string.credential_server_fallback: StringResource by credential_server_fallbackDelegate

/**
 * 5987 = 5944 + 42 + 1.
 */
private val data_reset_licence_keptDelegate: Lazy<StringResource> = lazy { StringResource("string:data_reset_licence_kept", "data_reset_licence_kept", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 5987, 87))) }

public val Res.string.data_reset_licence_kept: StringResource by data_reset_licence_keptDelegate

/**
 * 6075 = 5987 + 87 + 1; this record covers bytes 6075 through 6127 with its newline at 6128, so if
 * it is the file's last line, a string added after it would take offset 6129.
 */
private val default_user_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:default_user_subtitle", "default_user_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6075, 53))) }

/**
 * This accessor's record ends at byte 6127, the highest byte any handle in this file points to.
 */
public val Res.string.default_user_subtitle: StringResource by default_user_subtitleDelegate
