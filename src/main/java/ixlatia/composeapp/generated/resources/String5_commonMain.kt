/*
 * Maps each string key to a byte range inside one resource file, strings.commonMain.cvr. For each
 * key, a private Lazy builds a StringResource holding a single ResourceItem, which names the file
 * path, a byte offset and a size. A public extension property on Res.string hands that object out
 * through the Lazy. The code here only builds objects and reads nothing from the file. The records
 * are contiguous from byte 23442 up to byte 27729, each starting one byte past the end of the one
 * before it, so a length change in any earlier line of the file moves every offset below.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.StringResource

/*
 * Made in one pass with values/strings.commonMain.cvr (one record a line, type|key|base64 UTF-8 text).
 * Offset and size are the byte offset of the key's line there and its length without the newline,
 * so the file and these numbers change together: a new string is a new line at the file's end and an
 * accessor with that line's offset and size.
 */

private val secondary_pip_audio_mutedDelegate: Lazy<StringResource> = lazy { StringResource("string:secondary_pip_audio_muted", "secondary_pip_audio_muted", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23442, 57))) }

/**
 * Reading this property forces secondary_pip_audio_mutedDelegate. Kotlin's lazy is synchronized by
 * default, so concurrent first reads still build one StringResource, and every later read returns
 * that cached instance.
 */
public val Res.string.secondary_pip_audio_muted: StringResource by secondary_pip_audio_mutedDelegate

/**
 * Offset 23500 is 23442 + 57 + 1: the previous record's offset, plus its size, plus the newline
 * that the size leaves out. Size 58 covers bytes 23500 through 23557, and byte 23558 is this
 * line's newline.
 */
private val secondary_pip_audio_onDelegate: Lazy<StringResource> = lazy { StringResource("string:secondary_pip_audio_on", "secondary_pip_audio_on", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23500, 58))) }

/**
 * The property name is what callers write, while the two strings passed to StringResource are what
 * the object carries. Renaming the property alone leaves the object's id and key as they were.
 */
public val Res.string.secondary_pip_audio_on: StringResource by secondary_pip_audio_onDelegate

/**
 * Offset 23559 = 23500 + 58 + 1. The empty first argument to ResourceItem is its qualifier set, so
 * this one-element set offers a single unconditional candidate for the key.
 */
private val secondary_pip_cast_activeDelegate: Lazy<StringResource> = lazy { StringResource("string:secondary_pip_cast_active", "secondary_pip_cast_active", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23559, 97))) }

/**
 * This is declared as an extension on Res.string and has no backing field. Its getter only
 * forwards to the delegate, so the object is built on first read and not when the file's
 * declarations are initialized.
 */
public val Res.string.secondary_pip_cast_active: StringResource by secondary_pip_cast_activeDelegate

/**
 * Offset 23657 = 23559 + 97 + 1. The record occupies bytes 23657 through 23728, and its newline
 * sits at 23729.
 */
private val secondary_pip_failedDelegate: Lazy<StringResource> = lazy { StringResource("string:secondary_pip_failed", "secondary_pip_failed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23657, 72))) }

public val Res.string.secondary_pip_failed: StringResource by secondary_pip_failedDelegate

/**
 * Offset 23730 = 23657 + 72 + 1. The path string is repeated verbatim in every initializer here,
 * so moving or renaming the file means changing each copy.
 */
private val secondary_pip_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:secondary_pip_label", "secondary_pip_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23730, 51))) }

public val Res.string.secondary_pip_label: StringResource by secondary_pip_labelDelegate

/**
 * Offset 23782 = 23730 + 51 + 1. Its size of 97 matches secondary_pip_cast_active's. Equal sizes
 * do not make two records interchangeable, because only the offset picks which line is read.
 */
private val secondary_pip_max_connectionsDelegate: Lazy<StringResource> = lazy { StringResource("string:secondary_pip_max_connections", "secondary_pip_max_connections", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23782, 97))) }

public val Res.string.secondary_pip_max_connections: StringResource by secondary_pip_max_connectionsDelegate

/**
 * Offset 23880 = 23782 + 97 + 1. Nothing in this initializer checks that the range lies inside the
 * file, so a stale number would only show up when the text is read.
 */
private val secondary_user_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:secondary_user_subtitle", "secondary_user_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23880, 75))) }

public val Res.string.secondary_user_subtitle: StringResource by secondary_user_subtitleDelegate

/**
 * Offset 23956 = 23880 + 75 + 1. Its 44 bytes end at 23999, the newline takes 24000, and the next
 * record starts at 24001.
 */
private val secondary_user_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:secondary_user_title", "secondary_user_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 23956, 44))) }

public val Res.string.secondary_user_title: StringResource by secondary_user_titleDelegate

/**
 * Offset 24001 = 23956 + 44 + 1. The StringResource id is the key with the prefix "string:", and
 * the second argument repeats the bare key.
 */
private val selected_countDelegate: Lazy<StringResource> = lazy { StringResource("string:selected_count", "selected_count", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24001, 42))) }

public val Res.string.selected_count: StringResource by selected_countDelegate

/**
 * Offset 24044 = 24001 + 42 + 1. Its size of 42 matches selected_count's, so the two ranges are
 * the same length and lie back to back with one newline byte between them.
 */
private val serie_directorDelegate: Lazy<StringResource> = lazy { StringResource("string:serie_director", "serie_director", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24044, 42))) }

public val Res.string.serie_director: StringResource by serie_directorDelegate

/**
 * Offset 24087 = 24044 + 42 + 1. Of these 22 bytes, the six-byte key and the two separators take
 * 8, which leaves 14 for the type and the base64 text.
 */
private val seriesDelegate: Lazy<StringResource> = lazy { StringResource("string:series", "series", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24087, 22))) }

public val Res.string.series: StringResource by seriesDelegate

/**
 * Offset 24110 = 24087 + 22 + 1. The record ends at byte 24145.
 */
private val server_errorDelegate: Lazy<StringResource> = lazy { StringResource("string:server_error", "server_error", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24110, 36))) }

public val Res.string.server_error: StringResource by server_errorDelegate

/**
 * Offset 24147 = 24110 + 36 + 1. Both settings and size are 28 bytes, so their offsets differ by
 * 28 + 1 = 29.
 */
private val settingsDelegate: Lazy<StringResource> = lazy { StringResource("string:settings", "settings", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24147, 28))) }

public val Res.string.settings: StringResource by settingsDelegate

/**
 * Offset 24176 = 24147 + 28 + 1. The record runs through byte 24203.
 */
private val sizeDelegate: Lazy<StringResource> = lazy { StringResource("string:size", "size", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24176, 28))) }

public val Res.string.size: StringResource by sizeDelegate

/**
 * Offset 24205 = 24176 + 28 + 1. This record and state_downloading_category's are 72 and 70 bytes,
 * only two apart, so an off-by-one size would not stand out by eye.
 */
private val snackbar_exit_fullscreenDelegate: Lazy<StringResource> = lazy { StringResource("string:snackbar_exit_fullscreen", "snackbar_exit_fullscreen", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24205, 72))) }

public val Res.string.snackbar_exit_fullscreen: StringResource by snackbar_exit_fullscreenDelegate

/**
 * Offset 24278 = 24205 + 72 + 1. Its size of 73 exceeds the previous record's by one byte, and the
 * gap between the offsets is therefore 73.
 */
private val snackbar_press_f11_fullscreenDelegate: Lazy<StringResource> = lazy { StringResource("string:snackbar_press_f11_fullscreen", "snackbar_press_f11_fullscreen", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24278, 73))) }

public val Res.string.snackbar_press_f11_fullscreen: StringResource by snackbar_press_f11_fullscreenDelegate

/**
 * At 20 bytes this is the shortest record in this stretch, spanning 24352 through 24371. Offset
 * 24352 = 24278 + 73 + 1.
 */
private val sortDelegate: Lazy<StringResource> = lazy { StringResource("string:sort", "sort", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24352, 20))) }

public val Res.string.sort: StringResource by sortDelegate

/**
 * Offset 24373 = 24352 + 20 + 1. The record ends at byte 24406.
 */
private val sort_orderDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_order", "sort_order", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24373, 34))) }

public val Res.string.sort_order: StringResource by sort_orderDelegate

/**
 * Offset 24408 = 24373 + 34 + 1. At 116 bytes this is the largest record here, covering 24408
 * through 24523, so the next record starts at 24525.
 */
private val source_cleartext_fallback_noticeDelegate: Lazy<StringResource> = lazy { StringResource("string:source_cleartext_fallback_notice", "source_cleartext_fallback_notice", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24408, 116))) }

public val Res.string.source_cleartext_fallback_notice: StringResource by source_cleartext_fallback_noticeDelegate

/**
 * Offset 24525 = 24408 + 116 + 1. Its size of 70 is the same as state_downloading_category's.
 */
private val source_cleartext_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:source_cleartext_label", "source_cleartext_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24525, 70))) }

public val Res.string.source_cleartext_label: StringResource by source_cleartext_labelDelegate

/**
 * Offset 24596 = 24525 + 70 + 1. The record ends at byte 24633.
 */
private val state_deletingDelegate: Lazy<StringResource> = lazy { StringResource("string:state_deleting", "state_deleting", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24596, 38))) }

public val Res.string.state_deleting: StringResource by state_deletingDelegate

/**
 * Offset 24635 = 24596 + 38 + 1. The range is 24635 through 24704.
 */
private val state_downloading_categoryDelegate: Lazy<StringResource> = lazy { StringResource("string:state_downloading_category", "state_downloading_category", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24635, 70))) }

public val Res.string.state_downloading_category: StringResource by state_downloading_categoryDelegate

/**
 * Offset 24706 = 24635 + 70 + 1. The record ends at byte 24764.
 */
private val state_downloading_itemsDelegate: Lazy<StringResource> = lazy { StringResource("string:state_downloading_items", "state_downloading_items", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24706, 59))) }

public val Res.string.state_downloading_items: StringResource by state_downloading_itemsDelegate

/**
 * Offset 24766 = 24706 + 59 + 1. At 83 bytes this is the longest of the state_ records.
 */
private val state_exceptionDelegate: Lazy<StringResource> = lazy { StringResource("string:state_exception", "state_exception", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24766, 83))) }

public val Res.string.state_exception: StringResource by state_exceptionDelegate

/**
 * Offset 24850 = 24766 + 83 + 1. This record and state_inactive are both 34 bytes, so their
 * offsets are 35 apart.
 */
private val state_finishedDelegate: Lazy<StringResource> = lazy { StringResource("string:state_finished", "state_finished", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24850, 34))) }

public val Res.string.state_finished: StringResource by state_finishedDelegate

/**
 * Offset 24885 = 24850 + 34 + 1. The record ends at byte 24918.
 */
private val state_inactiveDelegate: Lazy<StringResource> = lazy { StringResource("string:state_inactive", "state_inactive", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24885, 34))) }

public val Res.string.state_inactive: StringResource by state_inactiveDelegate

/**
 * Offset 24920 = 24885 + 34 + 1. The record ends at byte 24968.
 */
private val state_inserting_itemsDelegate: Lazy<StringResource> = lazy { StringResource("string:state_inserting_items", "state_inserting_items", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24920, 49))) }

public val Res.string.state_inserting_items: StringResource by state_inserting_itemsDelegate

/**
 * Offset 24970 = 24920 + 49 + 1. Its 38 bytes end at 25007.
 */
private val state_startingDelegate: Lazy<StringResource> = lazy { StringResource("string:state_starting", "state_starting", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 24970, 38))) }

public val Res.string.state_starting: StringResource by state_startingDelegate

/**
 * Offset 25009 = 24970 + 38 + 1. The four store_name_ records that follow lie back to back, from
 * 25009 through 25177.
 */
private val store_name_amazonDelegate: Lazy<StringResource> = lazy { StringResource("string:store_name_amazon", "store_name_amazon", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25009, 45))) }

public val Res.string.store_name_amazon: StringResource by store_name_amazonDelegate

/**
 * Offset 25055 = 25009 + 45 + 1. The record ends at byte 25094.
 */
private val store_name_app_storeDelegate: Lazy<StringResource> = lazy { StringResource("string:store_name_app_store", "store_name_app_store", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25055, 40))) }

public val Res.string.store_name_app_store: StringResource by store_name_app_storeDelegate

/**
 * Offset 25096 = 25055 + 40 + 1. The record ends at byte 25134.
 */
private val store_name_playDelegate: Lazy<StringResource> = lazy { StringResource("string:store_name_play", "store_name_play", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25096, 39))) }

public val Res.string.store_name_play: StringResource by store_name_playDelegate

/**
 * Offset 25136 = 25096 + 39 + 1. The record ends at byte 25177.
 */
private val store_name_webDelegate: Lazy<StringResource> = lazy { StringResource("string:store_name_web", "store_name_web", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25136, 42))) }

public val Res.string.store_name_web: StringResource by store_name_webDelegate

/**
 * Offset 25179 = 25136 + 42 + 1. The record spans 67 bytes, through byte 25245.
 */
private val streams_recently_playedDelegate: Lazy<StringResource> = lazy { StringResource("string:streams_recently_played", "streams_recently_played", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25179, 67))) }

/**
 * As with every accessor in this file, the delegate's type is Lazy<StringResource>, and the `by`
 * keyword resolves through Lazy's getValue, so this getter returns the delegate's value.
 */
public val Res.string.streams_recently_played: StringResource by streams_recently_playedDelegate

/**
 * Offset 25247 = 25179 + 67 + 1. The record ends at byte 25275.
 */
private val subscribeDelegate: Lazy<StringResource> = lazy { StringResource("string:subscribe", "subscribe", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25247, 29))) }

public val Res.string.subscribe: StringResource by subscribeDelegate

/**
 * Offset 25277 = 25247 + 29 + 1. The record ends at byte 25304.
 */
private val subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:subtitle", "subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25277, 28))) }

public val Res.string.subtitle: StringResource by subtitleDelegate

/**
 * Offset 25306 = 25277 + 28 + 1. The record ends at byte 25354.
 */
private val subtitle_languageDelegate: Lazy<StringResource> = lazy { StringResource("string:subtitle_language", "subtitle_language", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25306, 49))) }

public val Res.string.subtitle_language: StringResource by subtitle_languageDelegate

/**
 * Offset 25356 = 25306 + 49 + 1. The record ends at byte 25401.
 */
private val subtitle_not_availableDelegate: Lazy<StringResource> = lazy { StringResource("string:subtitle_not_available", "subtitle_not_available", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25356, 46))) }

public val Res.string.subtitle_not_available: StringResource by subtitle_not_availableDelegate

/**
 * Offset 25403 = 25356 + 46 + 1. The record ends at byte 25446.
 */
private val successfully_createdDelegate: Lazy<StringResource> = lazy { StringResource("string:successfully_created", "successfully_created", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25403, 44))) }

public val Res.string.successfully_created: StringResource by successfully_createdDelegate

/**
 * Offset 25448 = 25403 + 44 + 1. The record is 22 bytes, one more than switch_on's.
 */
private val switch_offDelegate: Lazy<StringResource> = lazy { StringResource("string:switch_off", "switch_off", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25448, 22))) }

public val Res.string.switch_off: StringResource by switch_offDelegate

/**
 * Offset 25471 = 25448 + 22 + 1. The record ends at byte 25491.
 */
private val switch_onDelegate: Lazy<StringResource> = lazy { StringResource("string:switch_on", "switch_on", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25471, 21))) }

public val Res.string.switch_on: StringResource by switch_onDelegate

/**
 * Offset 25493 = 25471 + 21 + 1. The record ends at byte 25539.
 */
private val sync_done_namedDelegate: Lazy<StringResource> = lazy { StringResource("string:sync_done_named", "sync_done_named", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25493, 47))) }

public val Res.string.sync_done_named: StringResource by sync_done_namedDelegate

/**
 * Offset 25541 = 25493 + 47 + 1. The record ends at byte 25601.
 */
private val sync_error_incompleteDelegate: Lazy<StringResource> = lazy { StringResource("string:sync_error_incomplete", "sync_error_incomplete", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25541, 61))) }

public val Res.string.sync_error_incomplete: StringResource by sync_error_incompleteDelegate

/**
 * Offset 25603 = 25541 + 61 + 1. The record ends at byte 25662.
 */
private val sync_error_m3u_emptyDelegate: Lazy<StringResource> = lazy { StringResource("string:sync_error_m3u_empty", "sync_error_m3u_empty", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25603, 60))) }

public val Res.string.sync_error_m3u_empty: StringResource by sync_error_m3u_emptyDelegate

/**
 * Offset 25664 = 25603 + 60 + 1. The record ends at byte 25735.
 */
private val sync_error_no_categoriesDelegate: Lazy<StringResource> = lazy { StringResource("string:sync_error_no_categories", "sync_error_no_categories", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25664, 72))) }

public val Res.string.sync_error_no_categories: StringResource by sync_error_no_categoriesDelegate

/**
 * Offset 25737 = 25664 + 72 + 1. The record ends at byte 25801.
 */
private val sync_error_no_epgDelegate: Lazy<StringResource> = lazy { StringResource("string:sync_error_no_epg", "sync_error_no_epg", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25737, 65))) }

public val Res.string.sync_error_no_epg: StringResource by sync_error_no_epgDelegate

/**
 * Offset 25803 = 25737 + 65 + 1. The record ends at byte 25861.
 */
private val sync_error_no_itemsDelegate: Lazy<StringResource> = lazy { StringResource("string:sync_error_no_items", "sync_error_no_items", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25803, 59))) }

public val Res.string.sync_error_no_items: StringResource by sync_error_no_itemsDelegate

/**
 * Offset 25863 = 25803 + 59 + 1. The record ends at byte 25915.
 */
private val sync_failed_namedDelegate: Lazy<StringResource> = lazy { StringResource("string:sync_failed_named", "sync_failed_named", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25863, 53))) }

public val Res.string.sync_failed_named: StringResource by sync_failed_namedDelegate

/**
 * Offset 25917 = 25863 + 53 + 1. The record ends at byte 25966.
 */
private val sync_in_progress_namedDelegate: Lazy<StringResource> = lazy { StringResource("string:sync_in_progress_named", "sync_in_progress_named", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25917, 50))) }

public val Res.string.sync_in_progress_named: StringResource by sync_in_progress_namedDelegate

/**
 * Offset 25968 = 25917 + 50 + 1. The record ends at byte 26007.
 */
private val tap_to_retryDelegate: Lazy<StringResource> = lazy { StringResource("string:tap_to_retry", "tap_to_retry", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 25968, 40))) }

public val Res.string.tap_to_retry: StringResource by tap_to_retryDelegate

/**
 * Offset 26009 = 25968 + 40 + 1. The record ends at byte 26043.
 */
private val theme_colorDelegate: Lazy<StringResource> = lazy { StringResource("string:theme_color", "theme_color", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26009, 35))) }

public val Res.string.theme_color: StringResource by theme_colorDelegate

/**
 * Offset 26045 = 26009 + 35 + 1. At 26 bytes this record is nine shorter than theme_color's.
 */
private val theme_modeDelegate: Lazy<StringResource> = lazy { StringResource("string:theme_mode", "theme_mode", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26045, 26))) }

public val Res.string.theme_mode: StringResource by theme_modeDelegate

/**
 * Offset 26072 = 26045 + 26 + 1. The record ends at byte 26107.
 */
private val track_numberDelegate: Lazy<StringResource> = lazy { StringResource("string:track_number", "track_number", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26072, 36))) }

public val Res.string.track_number: StringResource by track_numberDelegate

/**
 * Offset 26109 = 26072 + 36 + 1. The record ends at byte 26153.
 */
private val track_role_commentaryDelegate: Lazy<StringResource> = lazy { StringResource("string:track_role_commentary", "track_role_commentary", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26109, 45))) }

public val Res.string.track_role_commentary: StringResource by track_role_commentaryDelegate

/**
 * Offset 26155 = 26109 + 45 + 1. The record ends at byte 26187.
 */
private val track_role_forcedDelegate: Lazy<StringResource> = lazy { StringResource("string:track_role_forced", "track_role_forced", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26155, 33))) }

public val Res.string.track_role_forced: StringResource by track_role_forcedDelegate

/**
 * Offset 26189 = 26155 + 33 + 1. The record ends at byte 26215.
 */
private val trailerDelegate: Lazy<StringResource> = lazy { StringResource("string:trailer", "trailer", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26189, 27))) }

public val Res.string.trailer: StringResource by trailerDelegate

/**
 * Offset 26217 = 26189 + 27 + 1. The record ends at byte 26267.
 */
private val two_pane_time_range_nowDelegate: Lazy<StringResource> = lazy { StringResource("string:two_pane_time_range_now", "two_pane_time_range_now", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26217, 51))) }

public val Res.string.two_pane_time_range_now: StringResource by two_pane_time_range_nowDelegate

/**
 * Offset 26269 = 26217 + 51 + 1. The record ends at byte 26309.
 */
private val uncategorizedDelegate: Lazy<StringResource> = lazy { StringResource("string:uncategorized", "uncategorized", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26269, 41))) }

public val Res.string.uncategorized: StringResource by uncategorizedDelegate

/**
 * Offset 26311 = 26269 + 41 + 1. The record ends at byte 26378.
 */
private val unexpected_http_responseDelegate: Lazy<StringResource> = lazy { StringResource("string:unexpected_http_response", "unexpected_http_response", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26311, 68))) }

public val Res.string.unexpected_http_response: StringResource by unexpected_http_responseDelegate

/**
 * Offset 26380 = 26311 + 68 + 1. This is 27 bytes, the same size as url_field_label's and
 * welcome's.
 */
private val unknownDelegate: Lazy<StringResource> = lazy { StringResource("string:unknown", "unknown", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26380, 27))) }

public val Res.string.unknown: StringResource by unknownDelegate

/**
 * Offset 26408 = 26380 + 27 + 1. The record ends at byte 26448.
 */
private val unknown_errorDelegate: Lazy<StringResource> = lazy { StringResource("string:unknown_error", "unknown_error", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26408, 41))) }

public val Res.string.unknown_error: StringResource by unknown_errorDelegate

/**
 * Offset 26450 = 26408 + 41 + 1. The record ends at byte 26471.
 */
private val unmuteDelegate: Lazy<StringResource> = lazy { StringResource("string:unmute", "unmute", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26450, 22))) }

public val Res.string.unmute: StringResource by unmuteDelegate

/**
 * Offset 26473 = 26450 + 22 + 1. The record ends at byte 26499.
 */
private val url_field_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:url_field_label", "url_field_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26473, 27))) }

public val Res.string.url_field_label: StringResource by url_field_labelDelegate

/**
 * Offset 26501 = 26473 + 27 + 1. The other user_agent_ keys are not next to this one, because they
 * sit among the records appended after xtream_username.
 */
private val user_agent_customDelegate: Lazy<StringResource> = lazy { StringResource("string:user_agent_custom", "user_agent_custom", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26501, 33))) }

public val Res.string.user_agent_custom: StringResource by user_agent_customDelegate

/**
 * Offset 26535 = 26501 + 33 + 1. The record ends at byte 26574.
 */
private val username_field_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:username_field_label", "username_field_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26535, 40))) }

public val Res.string.username_field_label: StringResource by username_field_labelDelegate

/**
 * Offset 26576 = 26535 + 40 + 1. The record ends at byte 26597.
 */
private val videosDelegate: Lazy<StringResource> = lazy { StringResource("string:videos", "videos", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26576, 22))) }

public val Res.string.videos: StringResource by videosDelegate

/**
 * Offset 26599 = 26576 + 22 + 1. The record ends at byte 26660.
 */
private val videos_recently_playedDelegate: Lazy<StringResource> = lazy { StringResource("string:videos_recently_played", "videos_recently_played", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26599, 62))) }

public val Res.string.videos_recently_played: StringResource by videos_recently_playedDelegate

/**
 * Offset 26662 = 26599 + 62 + 1. The record ends at byte 26682.
 */
private val watchDelegate: Lazy<StringResource> = lazy { StringResource("string:watch", "watch", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26662, 21))) }

public val Res.string.watch: StringResource by watchDelegate

/**
 * Offset 26684 = 26662 + 21 + 1. The record ends at byte 26718.
 */
private val watch_completedDelegate: Lazy<StringResource> = lazy { StringResource("string:watch_completed", "watch_completed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26684, 35))) }

public val Res.string.watch_completed: StringResource by watch_completedDelegate

/**
 * Offset 26720 = 26684 + 35 + 1. The record ends at byte 26746.
 */
private val welcomeDelegate: Lazy<StringResource> = lazy { StringResource("string:welcome", "welcome", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26720, 27))) }

public val Res.string.welcome: StringResource by welcomeDelegate

/**
 * Offset 26748 = 26720 + 27 + 1. At 108 bytes this is the second largest record here, covering
 * 26748 through 26855.
 */
private val welcome_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:welcome_subtitle", "welcome_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26748, 108))) }

public val Res.string.welcome_subtitle: StringResource by welcome_subtitleDelegate

/**
 * Offset 26857 = 26748 + 108 + 1. The record ends at byte 26889.
 */
private val welcome_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:welcome_title", "welcome_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26857, 33))) }

public val Res.string.welcome_title: StringResource by welcome_titleDelegate

/**
 * Offset 26891 = 26857 + 33 + 1. The record ends at byte 26933.
 */
private val xtream_account_nameDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_account_name", "xtream_account_name", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26891, 43))) }

public val Res.string.xtream_account_name: StringResource by xtream_account_nameDelegate

/**
 * Offset 26935 = 26891 + 43 + 1. The record ends at byte 27020.
 */
private val xtream_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_description", "xtream_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 26935, 86))) }

public val Res.string.xtream_description: StringResource by xtream_descriptionDelegate

/**
 * Offset 27022 = 26935 + 86 + 1. The record ends at byte 27091.
 */
private val xtream_error_access_deniedDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_error_access_denied", "xtream_error_access_denied", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27022, 70))) }

public val Res.string.xtream_error_access_denied: StringResource by xtream_error_access_deniedDelegate

/**
 * Offset 27093 = 27022 + 70 + 1. Its size of 48 matches xtream_show_password's and
 * xtream_manager_title's.
 */
private val xtream_hide_passwordDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_hide_password", "xtream_hide_password", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27093, 48))) }

public val Res.string.xtream_hide_password: StringResource by xtream_hide_passwordDelegate

/**
 * Offset 27142 = 27093 + 48 + 1. The record ends at byte 27169.
 */
private val xtream_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_label", "xtream_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27142, 28))) }

public val Res.string.xtream_label: StringResource by xtream_labelDelegate

/**
 * Offset 27171 = 27142 + 28 + 1. The record ends at byte 27218.
 */
private val xtream_manager_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_manager_title", "xtream_manager_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27171, 48))) }

public val Res.string.xtream_manager_title: StringResource by xtream_manager_titleDelegate

/**
 * Offset 27220 = 27171 + 48 + 1. The record ends at byte 27254.
 */
private val xtream_passwordDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_password", "xtream_password", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27220, 35))) }

public val Res.string.xtream_password: StringResource by xtream_passwordDelegate

/**
 * Offset 27256 = 27220 + 35 + 1. The record ends at byte 27310.
 */
private val xtream_screen_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_screen_title", "xtream_screen_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27256, 55))) }

public val Res.string.xtream_screen_title: StringResource by xtream_screen_titleDelegate

/**
 * Offset 27312 = 27256 + 55 + 1. The record ends at byte 27352.
 */
private val xtream_server_urlDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_server_url", "xtream_server_url", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27312, 41))) }

public val Res.string.xtream_server_url: StringResource by xtream_server_urlDelegate

/**
 * Offset 27354 = 27312 + 41 + 1. Its 100 bytes run through 27453.
 */
private val xtream_server_url_helperDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_server_url_helper", "xtream_server_url_helper", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27354, 100))) }

public val Res.string.xtream_server_url_helper: StringResource by xtream_server_url_helperDelegate

/**
 * Offset 27455 = 27354 + 100 + 1. The record ends at byte 27502.
 */
private val xtream_show_passwordDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_show_password", "xtream_show_password", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27455, 48))) }

public val Res.string.xtream_show_password: StringResource by xtream_show_passwordDelegate

/**
 * Offset 27504 = 27455 + 48 + 1. This is the last record in key order; its 35 bytes end at 27538.
 */
private val xtream_usernameDelegate: Lazy<StringResource> = lazy { StringResource("string:xtream_username", "xtream_username", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27504, 35))) }

public val Res.string.xtream_username: StringResource by xtream_usernameDelegate

/**
 * Offset 27540 = 27504 + 35 + 1 puts this line straight after xtream_username's in the file. The
 * order of declarations follows the file's line order, not the sorted order of the key names.
 */
private val live_buffer_low_latencyDelegate: Lazy<StringResource> = lazy { StringResource("string:live_buffer_low_latency", "live_buffer_low_latency", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27540, 47))) }

public val Res.string.live_buffer_low_latency: StringResource by live_buffer_low_latencyDelegate

/**
 * Offset 27588 = 27540 + 47 + 1. The record ends at byte 27627.
 */
private val live_buffer_balancedDelegate: Lazy<StringResource> = lazy { StringResource("string:live_buffer_balanced", "live_buffer_balanced", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27588, 40))) }

public val Res.string.live_buffer_balanced: StringResource by live_buffer_balancedDelegate

/**
 * Offset 27629 = 27588 + 40 + 1. The record ends at byte 27662.
 */
private val live_buffer_stableDelegate: Lazy<StringResource> = lazy { StringResource("string:live_buffer_stable", "live_buffer_stable", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27629, 34))) }

public val Res.string.live_buffer_stable: StringResource by live_buffer_stableDelegate

/**
 * Offset 27664 = 27629 + 34 + 1. The record ends at byte 27702.
 */
private val user_agent_norlerenDelegate: Lazy<StringResource> = lazy { StringResource("string:user_agent_norleren", "user_agent_norleren", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27664, 39))) }

public val Res.string.user_agent_norleren: StringResource by user_agent_norlerenDelegate

/**
 * Offset 27704 = 27664 + 39 + 1. Its 26 bytes end at 27729, the highest byte any accessor here
 * covers, so a line appended after it would start at 27731.
 */
private val user_agent_vlcDelegate: Lazy<StringResource> = lazy { StringResource("string:user_agent_vlc", "user_agent_vlc", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 27704, 26))) }

/**
 * This is the last accessor here. A string added to the end of the file needs its own Lazy and an
 * extension property like this pair, with the new line's offset and size.
 */
public val Res.string.user_agent_vlc: StringResource by user_agent_vlcDelegate
