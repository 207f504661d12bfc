/*
 * Declares a lazily built StringResource handle for each of a run of string keys, each pointing at
 * one record line of values/strings.commonMain.cvr by its byte offset and size. Each key has two
 * parts: a private top-level Lazy that holds the construction, and a public extension property on
 * Res.string that forwards to that Lazy through `by`. The StringResource is therefore built on the
 * first read and reused afterwards. Nothing here reads the cvr file; the offset and size only tell
 * the resource library where the text sits when a string is resolved. The records form one
 * unbroken run starting at byte 18001, because each offset equals the previous offset plus the
 * previous size plus one newline byte.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.StringResource

/*
 * Made in one pass with values/strings.commonMain.cvr (one record a line, type|key|base64 UTF-8 text).
 * Offset and size are the byte offset of the key's line there and its length without the newline,
 * so the file and these numbers change together: a new string is a new line at the file's end and an
 * accessor with that line's offset and size.
 */

private val pairing_confirm_expired_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_expired_title", "pairing_confirm_expired_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18001, 53))) }

/**
 * An extension property cannot have a backing field, so this one forwards through `by` to the
 * private Lazy above it. The first read runs that lazy block, and every later read returns the
 * same StringResource.
 */
public val Res.string.pairing_confirm_expired_title: StringResource by pairing_confirm_expired_titleDelegate

/**
 * Offset 18055 is worked out from the record above as 18001 + 53 + 1, where the extra 1 is that
 * line's newline, which the size leaves out. If the text at 18001 changes length, this offset and
 * every later one move by the same amount.
 */
private val pairing_confirm_paired_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_paired_body", "pairing_confirm_paired_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18055, 79))) }

/**
 * `lazy` without a mode argument uses Kotlin's synchronized mode, so concurrent first reads of
 * this property still build only one StringResource.
 */
public val Res.string.pairing_confirm_paired_body: StringResource by pairing_confirm_paired_bodyDelegate

/**
 * 18135 = 18055 + 79 + 1. The size 44 counts the whole record line, with its type and key fields,
 * so a longer key raises the size even when the text stays the same.
 */
private val pairing_confirm_paired_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_paired_title", "pairing_confirm_paired_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18135, 44))) }

/**
 * The id passed in the delegate carries the `string:` prefix, while the second argument is the
 * bare key. Both spell the key exactly as this property is named.
 */
public val Res.string.pairing_confirm_paired_title: StringResource by pairing_confirm_paired_titleDelegate

/**
 * 18180 = 18135 + 44 + 1. The empty set passed first to ResourceItem gives this entry no
 * qualifiers, so it is a default variant not tied to a language, region or density.
 */
private val pairing_confirm_rescanDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_rescan", "pairing_confirm_rescan", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18180, 46))) }

/**
 * Reading this property yields only the handle. The text itself comes from the library's string
 * lookups, such as stringResource or getString, which use the path, offset and size stored in the
 * handle.
 */
public val Res.string.pairing_confirm_rescan: StringResource by pairing_confirm_rescanDelegate

/**
 * 18227 = 18180 + 46 + 1, which is the prior record's start, its size and its newline.
 */
private val pairing_confirm_synced_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_synced_body", "pairing_confirm_synced_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18227, 99))) }

/**
 * Renaming this property changes only the Kotlin name. The lookup still goes by the key strings
 * and the byte range given in its delegate.
 */
public val Res.string.pairing_confirm_synced_body: StringResource by pairing_confirm_synced_bodyDelegate

/**
 * 18327 = 18227 + 99 + 1. The long 99-byte record above pushes this offset furthest so far.
 */
private val pairing_confirm_synced_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_confirm_synced_title", "pairing_confirm_synced_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18327, 56))) }

public val Res.string.pairing_confirm_synced_title: StringResource by pairing_confirm_synced_titleDelegate

/**
 * 18384 = 18327 + 56 + 1, following from the prior record's offset and size.
 */
private val pairing_sas_entry_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_sas_entry_label", "pairing_sas_entry_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18384, 71))) }

public val Res.string.pairing_sas_entry_label: StringResource by pairing_sas_entry_labelDelegate

/**
 * 18456 = 18384 + 71 + 1. If the 71-byte record above is edited, this offset must shift by the
 * same difference.
 */
private val pairing_sas_entry_submitDelegate: Lazy<StringResource> = lazy { StringResource("string:pairing_sas_entry_submit", "pairing_sas_entry_submit", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18456, 48))) }

public val Res.string.pairing_sas_entry_submit: StringResource by pairing_sas_entry_submitDelegate

/**
 * 18505 = 18456 + 48 + 1. Every delegate repeats the same cvr path, so moving or renaming that
 * file means updating every item.
 */
private val parental_change_pinDelegate: Lazy<StringResource> = lazy { StringResource("string:parental_change_pin", "parental_change_pin", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18505, 43))) }

public val Res.string.parental_change_pin: StringResource by parental_change_pinDelegate

/**
 * 18549 = 18505 + 43 + 1, counting the newline that the size 43 excludes.
 */
private val parental_hide_adultDelegate: Lazy<StringResource> = lazy { StringResource("string:parental_hide_adult", "parental_hide_adult", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18549, 51))) }

public val Res.string.parental_hide_adult: StringResource by parental_hide_adultDelegate

/**
 * 18601 = 18549 + 51 + 1, from the record for parental_hide_adult.
 */
private val parental_lock_adultDelegate: Lazy<StringResource> = lazy { StringResource("string:parental_lock_adult", "parental_lock_adult", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18601, 55))) }

public val Res.string.parental_lock_adult: StringResource by parental_lock_adultDelegate

/**
 * 18657 = 18601 + 55 + 1. Each Lazy object is created along with the file's other top-level
 * values, and only the StringResource inside it waits for the first read.
 */
private val parental_lock_bootDelegate: Lazy<StringResource> = lazy { StringResource("string:parental_lock_boot", "parental_lock_boot", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18657, 46))) }

public val Res.string.parental_lock_boot: StringResource by parental_lock_bootDelegate

/**
 * 18704 = 18657 + 46 + 1, from the prior offset, size and newline.
 */
private val parental_lock_settingsDelegate: Lazy<StringResource> = lazy { StringResource("string:parental_lock_settings", "parental_lock_settings", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18704, 54))) }

public val Res.string.parental_lock_settings: StringResource by parental_lock_settingsDelegate

/**
 * 18759 = 18704 + 54 + 1. At 36 bytes, this record is among the shorter ones here.
 */
private val parental_set_pinDelegate: Lazy<StringResource> = lazy { StringResource("string:parental_set_pin", "parental_set_pin", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18759, 36))) }

public val Res.string.parental_set_pin: StringResource by parental_set_pinDelegate

/**
 * 18796 = 18759 + 36 + 1, following the parental_set_pin record.
 */
private val password_field_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:password_field_label", "password_field_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18796, 40))) }

public val Res.string.password_field_label: StringResource by password_field_labelDelegate

/**
 * 18837 = 18796 + 40 + 1. The short key gives a 21-byte record, because the key is part of the
 * counted line.
 */
private val pauseDelegate: Lazy<StringResource> = lazy { StringResource("string:pause", "pause", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18837, 21))) }

public val Res.string.pause: StringResource by pauseDelegate

/**
 * 18859 = 18837 + 21 + 1, the small pause record plus its newline.
 */
private val paywall_browser_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_browser_subtitle", "paywall_browser_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18859, 88))) }

public val Res.string.paywall_browser_subtitle: StringResource by paywall_browser_subtitleDelegate

/**
 * 18948 = 18859 + 88 + 1, after the 88-byte browser subtitle record.
 */
private val paywall_browser_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_browser_title", "paywall_browser_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 18948, 61))) }

public val Res.string.paywall_browser_title: StringResource by paywall_browser_titleDelegate

/**
 * 19010 = 18948 + 61 + 1, from the prior record's start and length.
 */
private val paywall_change_planDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_change_plan", "paywall_change_plan", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19010, 43))) }

public val Res.string.paywall_change_plan: StringResource by paywall_change_planDelegate

/**
 * 19054 = 19010 + 43 + 1. The three paywall_choose_plan keys follow one another in key order.
 */
private val paywall_choose_planDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_choose_plan", "paywall_choose_plan", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19054, 47))) }

public val Res.string.paywall_choose_plan: StringResource by paywall_choose_planDelegate

/**
 * 19102 = 19054 + 47 + 1, the record above plus its newline.
 */
private val paywall_choose_plan_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_choose_plan_subtitle", "paywall_choose_plan_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19102, 84))) }

public val Res.string.paywall_choose_plan_subtitle: StringResource by paywall_choose_plan_subtitleDelegate

/**
 * 19187 = 19102 + 84 + 1. This record's size of 122 is one of the larger ones here.
 */
private val paywall_choose_plan_subtitle_storeDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_choose_plan_subtitle_store", "paywall_choose_plan_subtitle_store", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19187, 122))) }

public val Res.string.paywall_choose_plan_subtitle_store: StringResource by paywall_choose_plan_subtitle_storeDelegate

/**
 * 19310 = 19187 + 122 + 1, so the long record above moves this start by 123 bytes.
 */
private val paywall_no_other_planDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_no_other_plan", "paywall_no_other_plan", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19310, 69))) }

public val Res.string.paywall_no_other_plan: StringResource by paywall_no_other_planDelegate

/**
 * 19380 = 19310 + 69 + 1, from the paywall_no_other_plan record.
 */
private val paywall_offers_unavailable_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_offers_unavailable_body", "paywall_offers_unavailable_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19380, 99))) }

public val Res.string.paywall_offers_unavailable_body: StringResource by paywall_offers_unavailable_bodyDelegate

/**
 * 19480 = 19380 + 99 + 1, after the 99-byte body record.
 */
private val paywall_offers_unavailable_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_offers_unavailable_title", "paywall_offers_unavailable_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19480, 64))) }

public val Res.string.paywall_offers_unavailable_title: StringResource by paywall_offers_unavailable_titleDelegate

/**
 * 19545 = 19480 + 64 + 1, the offset plus size plus newline of the title above.
 */
private val paywall_open_in_browserDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_open_in_browser", "paywall_open_in_browser", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19545, 51))) }

public val Res.string.paywall_open_in_browser: StringResource by paywall_open_in_browserDelegate

/**
 * 19597 = 19545 + 51 + 1, following the paywall_open_in_browser record.
 */
private val paywall_preparing_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_preparing_title", "paywall_preparing_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19597, 59))) }

public val Res.string.paywall_preparing_title: StringResource by paywall_preparing_titleDelegate

/**
 * 19657 = 19597 + 59 + 1. The three price keys that start here take three consecutive lines.
 */
private val paywall_price_annualDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_price_annual", "paywall_price_annual", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19657, 44))) }

public val Res.string.paywall_price_annual: StringResource by paywall_price_annualDelegate

/**
 * 19702 = 19657 + 44 + 1, from the annual price record.
 */
private val paywall_price_lifetimeDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_price_lifetime", "paywall_price_lifetime", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19702, 42))) }

public val Res.string.paywall_price_lifetime: StringResource by paywall_price_lifetimeDelegate

/**
 * 19745 = 19702 + 42 + 1, from the lifetime price record.
 */
private val paywall_price_monthlyDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_price_monthly", "paywall_price_monthly", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19745, 45))) }

public val Res.string.paywall_price_monthly: StringResource by paywall_price_monthlyDelegate

/**
 * 19791 = 19745 + 45 + 1. This record's size of 109 shifts the next start by 110.
 */
private val paywall_purchaser_bound_elsewhereDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_purchaser_bound_elsewhere", "paywall_purchaser_bound_elsewhere", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19791, 109))) }

public val Res.string.paywall_purchaser_bound_elsewhere: StringResource by paywall_purchaser_bound_elsewhereDelegate

/**
 * 19901 = 19791 + 109 + 1, after the purchaser_bound_elsewhere record.
 */
private val paywall_qr_or_typeDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_qr_or_type", "paywall_qr_or_type", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19901, 62))) }

public val Res.string.paywall_qr_or_type: StringResource by paywall_qr_or_typeDelegate

/**
 * 19964 = 19901 + 62 + 1, from the paywall_qr_or_type record.
 */
private val paywall_qr_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_qr_subtitle", "paywall_qr_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 19964, 79))) }

public val Res.string.paywall_qr_subtitle: StringResource by paywall_qr_subtitleDelegate

/**
 * 20044 = 19964 + 79 + 1, from the QR subtitle record.
 */
private val paywall_qr_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_qr_title", "paywall_qr_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20044, 48))) }

public val Res.string.paywall_qr_title: StringResource by paywall_qr_titleDelegate

/**
 * 20093 = 20044 + 48 + 1, the QR title's start, length and newline.
 */
private val paywall_qr_waitingDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_qr_waiting", "paywall_qr_waiting", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20093, 58))) }

public val Res.string.paywall_qr_waiting: StringResource by paywall_qr_waitingDelegate

/**
 * 20152 = 20093 + 58 + 1, following the QR waiting record.
 */
private val paywall_restartDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_restart", "paywall_restart", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20152, 39))) }

public val Res.string.paywall_restart: StringResource by paywall_restartDelegate

/**
 * 20192 = 20152 + 39 + 1. The size of 104 here moves the next record 105 bytes on.
 */
private val paywall_restore_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_restore_subtitle", "paywall_restore_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20192, 104))) }

public val Res.string.paywall_restore_subtitle: StringResource by paywall_restore_subtitleDelegate

/**
 * 20297 = 20192 + 104 + 1, after the restore subtitle record.
 */
private val paywall_session_expired_bodyDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_session_expired_body", "paywall_session_expired_body", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20297, 100))) }

public val Res.string.paywall_session_expired_body: StringResource by paywall_session_expired_bodyDelegate

/**
 * 20398 = 20297 + 100 + 1, from the 100-byte session-expired body.
 */
private val paywall_session_expired_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_session_expired_title", "paywall_session_expired_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20398, 57))) }

public val Res.string.paywall_session_expired_title: StringResource by paywall_session_expired_titleDelegate

/**
 * 20456 = 20398 + 57 + 1, from the session-expired title.
 */
private val paywall_session_failedDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_session_failed", "paywall_session_failed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20456, 70))) }

public val Res.string.paywall_session_failed: StringResource by paywall_session_failedDelegate

/**
 * 20527 = 20456 + 70 + 1. At 159 bytes, this is the largest record in the run.
 */
private val paywall_store_termsDelegate: Lazy<StringResource> = lazy { StringResource("string:paywall_store_terms", "paywall_store_terms", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20527, 159))) }

public val Res.string.paywall_store_terms: StringResource by paywall_store_termsDelegate

/**
 * 20687 = 20527 + 159 + 1, so the store terms record pushes this start 160 bytes on.
 */
private val pick_destinationDelegate: Lazy<StringResource> = lazy { StringResource("string:pick_destination", "pick_destination", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20687, 44))) }

public val Res.string.pick_destination: StringResource by pick_destinationDelegate

/**
 * 20732 = 20687 + 44 + 1, from the pick_destination record.
 */
private val pin_cooldown_messageDelegate: Lazy<StringResource> = lazy { StringResource("string:pin_cooldown_message", "pin_cooldown_message", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20732, 80))) }

public val Res.string.pin_cooldown_message: StringResource by pin_cooldown_messageDelegate

/**
 * 20813 = 20732 + 80 + 1, after the 80-byte cooldown message record.
 */
private val pin_dialog_title_confirmDelegate: Lazy<StringResource> = lazy { StringResource("string:pin_dialog_title_confirm", "pin_dialog_title_confirm", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20813, 56))) }

public val Res.string.pin_dialog_title_confirm: StringResource by pin_dialog_title_confirmDelegate

/**
 * 20870 = 20813 + 56 + 1. The three PIN dialog titles sit on consecutive lines.
 */
private val pin_dialog_title_createDelegate: Lazy<StringResource> = lazy { StringResource("string:pin_dialog_title_create", "pin_dialog_title_create", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20870, 47))) }

public val Res.string.pin_dialog_title_create: StringResource by pin_dialog_title_createDelegate

/**
 * 20918 = 20870 + 47 + 1, from the create title record.
 */
private val pin_dialog_title_verifyDelegate: Lazy<StringResource> = lazy { StringResource("string:pin_dialog_title_verify", "pin_dialog_title_verify", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20918, 51))) }

public val Res.string.pin_dialog_title_verify: StringResource by pin_dialog_title_verifyDelegate

/**
 * 20970 = 20918 + 51 + 1, from the verify title record.
 */
private val pin_error_mismatchDelegate: Lazy<StringResource> = lazy { StringResource("string:pin_error_mismatch", "pin_error_mismatch", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 20970, 58))) }

public val Res.string.pin_error_mismatch: StringResource by pin_error_mismatchDelegate

/**
 * 21029 = 20970 + 58 + 1, from the mismatch error record.
 */
private val pin_error_wrongDelegate: Lazy<StringResource> = lazy { StringResource("string:pin_error_wrong", "pin_error_wrong", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21029, 39))) }

public val Res.string.pin_error_wrong: StringResource by pin_error_wrongDelegate

/**
 * 21069 = 21029 + 39 + 1, from the wrong-PIN error record.
 */
private val pin_key_backspaceDelegate: Lazy<StringResource> = lazy { StringResource("string:pin_key_backspace", "pin_key_backspace", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21069, 41))) }

public val Res.string.pin_key_backspace: StringResource by pin_key_backspaceDelegate

/**
 * 21111 = 21069 + 41 + 1, following the backspace key record.
 */
private val pin_key_clearDelegate: Lazy<StringResource> = lazy { StringResource("string:pin_key_clear", "pin_key_clear", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21111, 29))) }

public val Res.string.pin_key_clear: StringResource by pin_key_clearDelegate

/**
 * 21141 = 21111 + 29 + 1, from the 29-byte clear key record.
 */
private val pipDelegate: Lazy<StringResource> = lazy { StringResource("string:pip", "pip", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21141, 35))) }

public val Res.string.pip: StringResource by pipDelegate

/**
 * 21177 = 21141 + 35 + 1. At 20 bytes, this record is the smallest in the run.
 */
private val playDelegate: Lazy<StringResource> = lazy { StringResource("string:play", "play", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21177, 20))) }

public val Res.string.play: StringResource by playDelegate

/**
 * 21198 = 21177 + 20 + 1, so the tiny play record moves this start by only 21 bytes.
 */
private val play_episodeDelegate: Lazy<StringResource> = lazy { StringResource("string:play_episode", "play_episode", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21198, 36))) }

public val Res.string.play_episode: StringResource by play_episodeDelegate

/**
 * 21235 = 21198 + 36 + 1. play_episode sorts before playback_policy_title because underscore comes
 * before the letter b in byte order, and the offsets rise in that same order.
 */
private val playback_policy_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:playback_policy_title", "playback_policy_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21235, 41))) }

public val Res.string.playback_policy_title: StringResource by playback_policy_titleDelegate

/**
 * 21277 = 21235 + 41 + 1, from the playback policy record.
 */
private val player_controls_unavailableDelegate: Lazy<StringResource> = lazy { StringResource("string:player_controls_unavailable", "player_controls_unavailable", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21277, 83))) }

public val Res.string.player_controls_unavailable: StringResource by player_controls_unavailableDelegate

/**
 * 21361 = 21277 + 83 + 1, after the 83-byte controls-unavailable record.
 */
private val player_state_bufferingDelegate: Lazy<StringResource> = lazy { StringResource("string:player_state_buffering", "player_state_buffering", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21361, 42))) }

public val Res.string.player_state_buffering: StringResource by player_state_bufferingDelegate

/**
 * 21404 = 21361 + 42 + 1. The player_state keys from here on are consecutive lines.
 */
private val player_state_errorDelegate: Lazy<StringResource> = lazy { StringResource("string:player_state_error", "player_state_error", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21404, 34))) }

public val Res.string.player_state_error: StringResource by player_state_errorDelegate

/**
 * 21439 = 21404 + 34 + 1, from the error state record.
 */
private val player_state_idleDelegate: Lazy<StringResource> = lazy { StringResource("string:player_state_idle", "player_state_idle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21439, 33))) }

public val Res.string.player_state_idle: StringResource by player_state_idleDelegate

/**
 * 21473 = 21439 + 33 + 1, from the idle state record.
 */
private val player_state_not_initializedDelegate: Lazy<StringResource> = lazy { StringResource("string:player_state_not_initialized", "player_state_not_initialized", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21473, 52))) }

public val Res.string.player_state_not_initialized: StringResource by player_state_not_initializedDelegate

/**
 * 21526 = 21473 + 52 + 1, from the not-initialized state record.
 */
private val player_state_pausedDelegate: Lazy<StringResource> = lazy { StringResource("string:player_state_paused", "player_state_paused", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21526, 35))) }

public val Res.string.player_state_paused: StringResource by player_state_pausedDelegate

/**
 * 21562 = 21526 + 35 + 1, from the paused state record.
 */
private val player_state_playingDelegate: Lazy<StringResource> = lazy { StringResource("string:player_state_playing", "player_state_playing", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21562, 36))) }

public val Res.string.player_state_playing: StringResource by player_state_playingDelegate

/**
 * 21599 = 21562 + 36 + 1. The offset is one past the newline that ends the playing state record.
 */
private val please_choose_categoryDelegate: Lazy<StringResource> = lazy { StringResource("string:please_choose_category", "please_choose_category", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21599, 62))) }

public val Res.string.please_choose_category: StringResource by please_choose_categoryDelegate

/**
 * 21662 = 21599 + 62 + 1, from the choose-category record.
 */
private val please_waitDelegate: Lazy<StringResource> = lazy { StringResource("string:please_wait", "please_wait", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21662, 35))) }

public val Res.string.please_wait: StringResource by please_waitDelegate

/**
 * 21698 = 21662 + 35 + 1, from the please_wait record.
 */
private val port_field_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:port_field_label", "port_field_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21698, 32))) }

public val Res.string.port_field_label: StringResource by port_field_labelDelegate

/**
 * 21731 = 21698 + 32 + 1, from the port label record.
 */
private val pro_feature_lockDelegate: Lazy<StringResource> = lazy { StringResource("string:pro_feature_lock", "pro_feature_lock", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21731, 40))) }

public val Res.string.pro_feature_lock: StringResource by pro_feature_lockDelegate

/**
 * 21772 = 21731 + 40 + 1, from the pro_feature_lock record.
 */
private val pro_feature_locked_snackDelegate: Lazy<StringResource> = lazy { StringResource("string:pro_feature_locked_snack", "pro_feature_locked_snack", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21772, 76))) }

public val Res.string.pro_feature_locked_snack: StringResource by pro_feature_locked_snackDelegate

/**
 * 21849 = 21772 + 76 + 1, after the 76-byte snack record.
 */
private val programme_untitledDelegate: Lazy<StringResource> = lazy { StringResource("string:programme_untitled", "programme_untitled", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21849, 50))) }

public val Res.string.programme_untitled: StringResource by programme_untitledDelegate

/**
 * 21900 = 21849 + 50 + 1, from the untitled programme record.
 */
private val provider_connection_sectionDelegate: Lazy<StringResource> = lazy { StringResource("string:provider_connection_section", "provider_connection_section", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21900, 63))) }

public val Res.string.provider_connection_section: StringResource by provider_connection_sectionDelegate

/**
 * 21964 = 21900 + 63 + 1, from the connection section record.
 */
private val provider_connection_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:provider_connection_title", "provider_connection_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 21964, 49))) }

public val Res.string.provider_connection_title: StringResource by provider_connection_titleDelegate

/**
 * 22014 = 21964 + 49 + 1, from the connection title record.
 */
private val qr_timer_instruction_textDelegate: Lazy<StringResource> = lazy { StringResource("string:qr_timer_instruction_text", "qr_timer_instruction_text", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22014, 81))) }

public val Res.string.qr_timer_instruction_text: StringResource by qr_timer_instruction_textDelegate

/**
 * 22096 = 22014 + 81 + 1, after the 81-byte timer instruction record.
 */
private val qr_timer_regenerate_buttonDelegate: Lazy<StringResource> = lazy { StringResource("string:qr_timer_regenerate_button", "qr_timer_regenerate_button", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22096, 46))) }

public val Res.string.qr_timer_regenerate_button: StringResource by qr_timer_regenerate_buttonDelegate

/**
 * 22143 = 22096 + 46 + 1, from the regenerate button record.
 */
private val qr_timer_ring_descDelegate: Lazy<StringResource> = lazy { StringResource("string:qr_timer_ring_desc", "qr_timer_ring_desc", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22143, 70))) }

public val Res.string.qr_timer_ring_desc: StringResource by qr_timer_ring_descDelegate

/**
 * 22214 = 22143 + 70 + 1, from the ring description record.
 */
private val recently_playedDelegate: Lazy<StringResource> = lazy { StringResource("string:recently_played", "recently_played", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22214, 43))) }

public val Res.string.recently_played: StringResource by recently_playedDelegate

/**
 * 22258 = 22214 + 43 + 1, from the recently_played record.
 */
private val redirection_errorDelegate: Lazy<StringResource> = lazy { StringResource("string:redirection_error", "redirection_error", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22258, 53))) }

public val Res.string.redirection_error: StringResource by redirection_errorDelegate

/**
 * 22312 = 22258 + 53 + 1, from the redirection error record.
 */
private val refresh_best_effort_noteDelegate: Lazy<StringResource> = lazy { StringResource("string:refresh_best_effort_note", "refresh_best_effort_note", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22312, 80))) }

public val Res.string.refresh_best_effort_note: StringResource by refresh_best_effort_noteDelegate

/**
 * 22393 = 22312 + 80 + 1, after the 80-byte best-effort note.
 */
private val refresh_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:refresh_label", "refresh_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22393, 45))) }

public val Res.string.refresh_label: StringResource by refresh_labelDelegate

/**
 * 22439 = 22393 + 45 + 1, from the refresh label record.
 */
private val refresh_launch_onlyDelegate: Lazy<StringResource> = lazy { StringResource("string:refresh_launch_only", "refresh_launch_only", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22439, 47))) }

public val Res.string.refresh_launch_only: StringResource by refresh_launch_onlyDelegate

/**
 * 22487 = 22439 + 47 + 1, from the launch-only record.
 */
private val refresh_nowDelegate: Lazy<StringResource> = lazy { StringResource("string:refresh_now", "refresh_now", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22487, 35))) }

public val Res.string.refresh_now: StringResource by refresh_nowDelegate

/**
 * 22523 = 22487 + 35 + 1, from the refresh_now record.
 */
private val remove_favoritesDelegate: Lazy<StringResource> = lazy { StringResource("string:remove_favorites", "remove_favorites", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22523, 56))) }

public val Res.string.remove_favorites: StringResource by remove_favoritesDelegate

/**
 * 22580 = 22523 + 56 + 1, from the remove_favorites record.
 */
private val renamed_successfullyDelegate: Lazy<StringResource> = lazy { StringResource("string:renamed_successfully", "renamed_successfully", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22580, 48))) }

public val Res.string.renamed_successfully: StringResource by renamed_successfullyDelegate

/**
 * 22629 = 22580 + 48 + 1, from the renamed record.
 */
private val replayDelegate: Lazy<StringResource> = lazy { StringResource("string:replay", "replay", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22629, 22))) }

public val Res.string.replay: StringResource by replayDelegate

/**
 * 22652 = 22629 + 22 + 1, from the short replay record.
 */
private val replay_badgeDelegate: Lazy<StringResource> = lazy { StringResource("string:replay_badge", "replay_badge", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22652, 28))) }

public val Res.string.replay_badge: StringResource by replay_badgeDelegate

/**
 * 22681 = 22652 + 28 + 1, from the replay badge record.
 */
private val resume_dialog_restart_buttonDelegate: Lazy<StringResource> = lazy { StringResource("string:resume_dialog_restart_button", "resume_dialog_restart_button", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22681, 52))) }

public val Res.string.resume_dialog_restart_button: StringResource by resume_dialog_restart_buttonDelegate

/**
 * 22734 = 22681 + 52 + 1, from the restart button record.
 */
private val resume_dialog_resume_buttonDelegate: Lazy<StringResource> = lazy { StringResource("string:resume_dialog_resume_button", "resume_dialog_resume_button", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22734, 43))) }

public val Res.string.resume_dialog_resume_button: StringResource by resume_dialog_resume_buttonDelegate

/**
 * 22778 = 22734 + 43 + 1, from the resume button record.
 */
private val resume_dialog_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:resume_dialog_title", "resume_dialog_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22778, 51))) }

public val Res.string.resume_dialog_title: StringResource by resume_dialog_titleDelegate

/**
 * 22830 = 22778 + 51 + 1, from the resume dialog title record.
 */
private val retryDelegate: Lazy<StringResource> = lazy { StringResource("string:retry", "retry", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22830, 21))) }

public val Res.string.retry: StringResource by retryDelegate

/**
 * 22852 = 22830 + 21 + 1, from the retry record.
 */
private val searchDelegate: Lazy<StringResource> = lazy { StringResource("string:search", "search", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22852, 22))) }

public val Res.string.search: StringResource by searchDelegate

/**
 * 22875 = 22852 + 22 + 1, from the search record.
 */
private val search_clear_queryDelegate: Lazy<StringResource> = lazy { StringResource("string:search_clear_query", "search_clear_query", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22875, 42))) }

public val Res.string.search_clear_query: StringResource by search_clear_queryDelegate

/**
 * 22918 = 22875 + 42 + 1, from the clear-query record.
 */
private val search_filterDelegate: Lazy<StringResource> = lazy { StringResource("string:search_filter", "search_filter", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22918, 29))) }

public val Res.string.search_filter: StringResource by search_filterDelegate

/**
 * 22948 = 22918 + 29 + 1. This record has the same size, 29, as the one above, so the size alone
 * cannot tell records apart and the offset is what locates each line.
 */
private val search_filter_allDelegate: Lazy<StringResource> = lazy { StringResource("string:search_filter_all", "search_filter_all", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22948, 29))) }

public val Res.string.search_filter_all: StringResource by search_filter_allDelegate

/**
 * 22978 = 22948 + 29 + 1, after the second 29-byte record in a row.
 */
private val search_filter_all_categoriesDelegate: Lazy<StringResource> = lazy { StringResource("string:search_filter_all_categories", "search_filter_all_categories", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 22978, 56))) }

public val Res.string.search_filter_all_categories: StringResource by search_filter_all_categoriesDelegate

/**
 * 23035 = 22978 + 56 + 1, from the all-categories record.
 */
private val search_hero_promptDelegate: Lazy<StringResource> = lazy { StringResource("string:search_hero_prompt", "search_hero_prompt", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23035, 62))) }

public val Res.string.search_hero_prompt: StringResource by search_hero_promptDelegate

/**
 * 23098 = 23035 + 62 + 1, from the hero prompt record.
 */
private val search_hint_unifiedDelegate: Lazy<StringResource> = lazy { StringResource("string:search_hint_unified", "search_hint_unified", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23098, 71))) }

public val Res.string.search_hint_unified: StringResource by search_hint_unifiedDelegate

/**
 * 23170 = 23098 + 71 + 1, from the unified hint record.
 */
private val search_history_row_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:search_history_row_title", "search_history_row_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23170, 52))) }

public val Res.string.search_history_row_title: StringResource by search_history_row_titleDelegate

/**
 * 23223 = 23170 + 52 + 1, from the history row title record.
 */
private val search_row_categoriesDelegate: Lazy<StringResource> = lazy { StringResource("string:search_row_categories", "search_row_categories", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23223, 45))) }

public val Res.string.search_row_categories: StringResource by search_row_categoriesDelegate

/**
 * 23269 = 23223 + 45 + 1. This record and the one above both measure 45 bytes.
 */
private val search_row_programmesDelegate: Lazy<StringResource> = lazy { StringResource("string:search_row_programmes", "search_row_programmes", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23269, 45))) }

public val Res.string.search_row_programmes: StringResource by search_row_programmesDelegate

/**
 * 23315 = 23269 + 45 + 1, from the programmes row record.
 */
private val seasonDelegate: Lazy<StringResource> = lazy { StringResource("string:season", "season", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23315, 22))) }

public val Res.string.season: StringResource by seasonDelegate

/**
 * 23338 = 23315 + 22 + 1, from the season record.
 */
private val season_numberDelegate: Lazy<StringResource> = lazy { StringResource("string:season_number", "season_number", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23338, 37))) }

public val Res.string.season_number: StringResource by season_numberDelegate

/**
 * 23376 = 23338 + 37 + 1, from the season_number record.
 */
private val season_summary_ratingDelegate: Lazy<StringResource> = lazy { StringResource("string:season_summary_rating", "season_summary_rating", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23376, 37))) }

public val Res.string.season_summary_rating: StringResource by season_summary_ratingDelegate

/**
 * 23414 = 23376 + 37 + 1, again after a 37-byte record.
 */
private val seasonsDelegate: Lazy<StringResource> = lazy { StringResource("string:seasons", "seasons", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23414, 27))) }

/**
 * The last record here covers bytes 23414 to 23441, which is 23414 + 27. By the same rule, a
 * record placed directly after it would start at 23442.
 */
public val Res.string.seasons: StringResource by seasonsDelegate
