/*
 * Declares one StringResource per text key used for the app's enum values. Each one is exposed as
 * an extension property on Res.string, so UI code can write Res.string.sort_default and pass the
 * descriptor to a Compose resources call. Every public property delegates to a private top-level
 * Lazy, which builds the StringResource on first read and hands back that same instance on every
 * later read. Each descriptor lists exactly one ResourceItem, with an empty qualifier set, in the
 * same .cvr file. The entries follow one another with no gaps: each offset equals the previous
 * offset plus the previous size plus one newline byte. Nothing here is mutable, so the properties
 * can be read in any order.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.StringResource

/*
 * Strings that the enums of the app name (content types, sorts, settings sections, plans, ...), read from
 * values/strings.enums.commonMain.cvr. Offset and size are the byte offset of the key's line there and its
 * length without the newline, so the file and these numbers change together.
 */

private val content_type_epgDelegate: Lazy<StringResource> = lazy { StringResource("string:content_type_epg", "content_type_epg", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 0, 36))) }

/**
 * The getter ignores its receiver. An extension property cannot keep state per receiver, so the
 * value lives in the top-level delegate above, and every read returns that one object. Offset 0
 * means this key's line is the first in the file.
 */
public val Res.string.content_type_epg: StringResource by content_type_epgDelegate

/**
 * The default lazy mode in the Kotlin standard library is synchronized, so concurrent first reads
 * from several threads still build only one StringResource. Offset 37 is where the first entry
 * ends: 0 + 36 bytes + 1 newline byte.
 */
private val content_type_playlistDelegate: Lazy<StringResource> = lazy { StringResource("string:content_type_playlist", "content_type_playlist", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 37, 41))) }

/**
 * Lengthening this text in the file moves every entry declared after it, such as
 * content_type_archive at 79. It leaves content_type_epg at offset 0 where it is.
 */
public val Res.string.content_type_playlist: StringResource by content_type_playlistDelegate

/**
 * 79 = 37 + 41 + 1, which continues the chain from content_type_playlist. The size of 40 here
 * makes the next entry start at 120.
 */
private val content_type_archiveDelegate: Lazy<StringResource> = lazy { StringResource("string:content_type_archive", "content_type_archive", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 79, 40))) }

public val Res.string.content_type_archive: StringResource by content_type_archiveDelegate

/**
 * The empty first argument to ResourceItem is the qualifier set. With no language, theme or
 * density qualifier, and only one item in the set, this single variant is the only candidate the
 * library can pick for this key.
 */
private val content_type_categoryDelegate: Lazy<StringResource> = lazy { StringResource("string:content_type_category", "content_type_category", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 120, 45))) }

/**
 * The Kotlin property name is only the handle that call sites use. The text is located through the
 * path and byte range in the delegate, so renaming the property alone changes nothing in what is
 * read.
 */
public val Res.string.content_type_category: StringResource by content_type_categoryDelegate

/**
 * 120 + 45 + 1 = 166 gives this offset. Then 166 + 40 + 1 = 207 is where feature_pip_app begins,
 * which closes the content_type_ group.
 */
private val content_type_accountDelegate: Lazy<StringResource> = lazy { StringResource("string:content_type_account", "content_type_account", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 166, 40))) }

/**
 * This is the last of the content_type_ entries, which fill the file from 0 up to 207. Any size
 * change inside that range shifts every offset from 207 on.
 */
public val Res.string.content_type_account: StringResource by content_type_accountDelegate

/**
 * Starts the feature_ titles. Their matching _description keys are declared near the end of the
 * file, from offset 3266, so a title and its description are not next to each other in the .cvr
 * file.
 */
private val feature_pip_appDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_pip_app", "feature_pip_app", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 207, 59))) }

public val Res.string.feature_pip_app: StringResource by feature_pip_appDelegate

/**
 * 267 = 207 + 59 + 1. The size of 62 here puts feature_continue_on_screen_exit at 267 + 62 + 1 =
 * 330.
 */
private val feature_pip_systemDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_pip_system", "feature_pip_system", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 267, 62))) }

public val Res.string.feature_pip_system: StringResource by feature_pip_systemDelegate

/**
 * Size 87 is one of the larger title entries. The next key's offset, 418, equals 330 + 87 + 1.
 */
private val feature_continue_on_screen_exitDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_continue_on_screen_exit", "feature_continue_on_screen_exit", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 330, 87))) }

public val Res.string.feature_continue_on_screen_exit: StringResource by feature_continue_on_screen_exitDelegate

/**
 * 418 = 330 + 87 + 1. The description key with the same stem lies much further down, at 3641.
 */
private val feature_continue_on_app_exitDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_continue_on_app_exit", "feature_continue_on_app_exit", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 418, 80))) }

public val Res.string.feature_continue_on_app_exit: StringResource by feature_continue_on_app_exitDelegate

/**
 * 499 = 418 + 80 + 1. The description key with the same stem is
 * feature_live_stream_format_description at offset 3770.
 */
private val feature_live_stream_formatDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_live_stream_format", "feature_live_stream_format", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 499, 58))) }

public val Res.string.feature_live_stream_format: StringResource by feature_live_stream_formatDelegate

/**
 * This title has one entry, but two description keys share its stem further down:
 * feature_user_agent_description at 3885 and feature_user_agent_custom_description at 3984.
 */
private val feature_user_agentDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_user_agent", "feature_user_agent", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 558, 42))) }

public val Res.string.feature_user_agent: StringResource by feature_user_agentDelegate

/**
 * Like the user agent title, this one has two description keys with its stem:
 * feature_live_buffer_description at 4102 and feature_live_buffer_custom_description at 4214. 601
 * = 558 + 42 + 1.
 */
private val feature_live_bufferDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_live_buffer", "feature_live_buffer", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 601, 43))) }

public val Res.string.feature_live_buffer: StringResource by feature_live_bufferDelegate

/**
 * 645 = 601 + 43 + 1. The size of 77 moves the next entry to 723.
 */
private val feature_resume_playback_on_launchDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_resume_playback_on_launch", "feature_resume_playback_on_launch", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 645, 77))) }

public val Res.string.feature_resume_playback_on_launch: StringResource by feature_resume_playback_on_launchDelegate

/**
 * 723 = 645 + 77 + 1. This entry's size of 87 matches feature_continue_on_screen_exit, yet the two
 * offsets differ because they depend only on what comes before.
 */
private val feature_resume_navigation_on_launchDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_resume_navigation_on_launch", "feature_resume_navigation_on_launch", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 723, 87))) }

public val Res.string.feature_resume_navigation_on_launch: StringResource by feature_resume_navigation_on_launchDelegate

/**
 * This is the last feature_ title. 811 + 88 + 1 = 900 is where sort_default starts.
 */
private val feature_force_resume_in_player_on_launchDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_force_resume_in_player_on_launch", "feature_force_resume_in_player_on_launch", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 811, 88))) }

public val Res.string.feature_force_resume_in_player_on_launch: StringResource by feature_force_resume_in_player_on_launchDelegate

/**
 * The sort_ group has nine keys in a row, from sort_default through sort_oldest, and fills the
 * file from 900 up to 1266.
 */
private val sort_defaultDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_default", "sort_default", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 900, 32))) }

/**
 * Like every property in this file, this one has no setter. The delegate only supplies getValue,
 * so the reference cannot be swapped at runtime.
 */
public val Res.string.sort_default: StringResource by sort_defaultDelegate

/**
 * 933 = 900 + 32 + 1. The descending counterpart below follows at 975 = 933 + 41 + 1.
 */
private val sort_name_ascDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_name_asc", "sort_name_asc", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 933, 41))) }

public val Res.string.sort_name_asc: StringResource by sort_name_ascDelegate

private val sort_name_descDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_name_desc", "sort_name_desc", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 975, 42))) }

public val Res.string.sort_name_desc: StringResource by sort_name_descDelegate

/**
 * 1018 = 975 + 42 + 1.
 */
private val sort_last_playedDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_last_played", "sort_last_played", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1018, 40))) }

public val Res.string.sort_last_played: StringResource by sort_last_playedDelegate

/**
 * This entry and the one before it both have size 40, so the offset advances by 41 each time: 1018
 * + 41 = 1059 and 1059 + 41 = 1100.
 */
private val sort_most_playedDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_most_played", "sort_most_played", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1059, 40))) }

public val Res.string.sort_most_played: StringResource by sort_most_playedDelegate

/**
 * 1100 + 46 + 1 = 1147 gives sort_lowest_score's offset.
 */
private val sort_highest_scoreDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_highest_score", "sort_highest_score", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1100, 46))) }

public val Res.string.sort_highest_score: StringResource by sort_highest_scoreDelegate

private val sort_lowest_scoreDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_lowest_score", "sort_lowest_score", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1147, 41))) }

public val Res.string.sort_lowest_score: StringResource by sort_lowest_scoreDelegate

/**
 * 1189 = 1147 + 41 + 1. The next offset, 1230, again adds this size of 40 plus one.
 */
private val sort_most_recentDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_most_recent", "sort_most_recent", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1189, 40))) }

public val Res.string.sort_most_recent: StringResource by sort_most_recentDelegate

/**
 * sort_oldest ends the sort group, with its text running to 1230 + 35 = 1265. The newline after it
 * places platform_android at 1266.
 */
private val sort_oldestDelegate: Lazy<StringResource> = lazy { StringResource("string:sort_oldest", "sort_oldest", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1230, 35))) }

public val Res.string.sort_oldest: StringResource by sort_oldestDelegate

/**
 * The platform_ group has five keys and fills the file from 1266 up to 1463.
 */
private val platform_androidDelegate: Lazy<StringResource> = lazy { StringResource("string:platform_android", "platform_android", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1266, 36))) }

public val Res.string.platform_android: StringResource by platform_androidDelegate

/**
 * 1303 = 1266 + 36 + 1.
 */
private val platform_android_tvDelegate: Lazy<StringResource> = lazy { StringResource("string:platform_android_tv", "platform_android_tv", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1303, 43))) }

public val Res.string.platform_android_tv: StringResource by platform_android_tvDelegate

private val platform_iosDelegate: Lazy<StringResource> = lazy { StringResource("string:platform_ios", "platform_ios", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1347, 40))) }

public val Res.string.platform_ios: StringResource by platform_iosDelegate

/**
 * 1388 = 1347 + 40 + 1.
 */
private val platform_apple_tvDelegate: Lazy<StringResource> = lazy { StringResource("string:platform_apple_tv", "platform_apple_tv", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1388, 37))) }

public val Res.string.platform_apple_tv: StringResource by platform_apple_tvDelegate

/**
 * 1426 + 36 + 1 = 1463, the start of setting_general.
 */
private val platform_desktopDelegate: Lazy<StringResource> = lazy { StringResource("string:platform_desktop", "platform_desktop", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1426, 36))) }

public val Res.string.platform_desktop: StringResource by platform_desktopDelegate

/**
 * The setting_ group has six keys, from setting_general to setting_about, and fills the file from
 * 1463 up to 1689.
 */
private val setting_generalDelegate: Lazy<StringResource> = lazy { StringResource("string:setting_general", "setting_general", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1463, 35))) }

public val Res.string.setting_general: StringResource by setting_generalDelegate

private val setting_appearanceDelegate: Lazy<StringResource> = lazy { StringResource("string:setting_appearance", "setting_appearance", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1499, 42))) }

public val Res.string.setting_appearance: StringResource by setting_appearanceDelegate

/**
 * setting_player has size 30, so setting_parental_control starts at 1542 + 30 + 1 = 1573.
 */
private val setting_playerDelegate: Lazy<StringResource> = lazy { StringResource("string:setting_player", "setting_player", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1542, 30))) }

public val Res.string.setting_player: StringResource by setting_playerDelegate

private val setting_parental_controlDelegate: Lazy<StringResource> = lazy { StringResource("string:setting_parental_control", "setting_parental_control", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1573, 56))) }

public val Res.string.setting_parental_control: StringResource by setting_parental_controlDelegate

/**
 * 1630 = 1573 + 56 + 1. Then 1630 + 28 + 1 = 1659 gives setting_about.
 */
private val setting_dataDelegate: Lazy<StringResource> = lazy { StringResource("string:setting_data", "setting_data", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1630, 28))) }

public val Res.string.setting_data: StringResource by setting_dataDelegate

private val setting_aboutDelegate: Lazy<StringResource> = lazy { StringResource("string:setting_about", "setting_about", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1659, 29))) }

public val Res.string.setting_about: StringResource by setting_aboutDelegate

/**
 * The data_ keys come in pairs of a title and a _subtitle key, and each pair sits side by side.
 * For example, data_clear_preferences at 1689 is followed directly by its subtitle at 1744 = 1689
 * + 54 + 1.
 */
private val data_clear_preferencesDelegate: Lazy<StringResource> = lazy { StringResource("string:data_clear_preferences", "data_clear_preferences", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1689, 54))) }

public val Res.string.data_clear_preferences: StringResource by data_clear_preferencesDelegate

/**
 * The size of 123 comes from a longer subtitle line. It moves data_clear_search_history to 1744 +
 * 123 + 1 = 1868.
 */
private val data_clear_preferences_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:data_clear_preferences_subtitle", "data_clear_preferences_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1744, 123))) }

public val Res.string.data_clear_preferences_subtitle: StringResource by data_clear_preferences_subtitleDelegate

private val data_clear_search_historyDelegate: Lazy<StringResource> = lazy { StringResource("string:data_clear_search_history", "data_clear_search_history", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1868, 61))) }

public val Res.string.data_clear_search_history: StringResource by data_clear_search_historyDelegate

/**
 * 1930 = 1868 + 61 + 1. The size of 78 puts data_drop_database at 2009.
 */
private val data_clear_search_history_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:data_clear_search_history_subtitle", "data_clear_search_history_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 1930, 78))) }

public val Res.string.data_clear_search_history_subtitle: StringResource by data_clear_search_history_subtitleDelegate

private val data_drop_databaseDelegate: Lazy<StringResource> = lazy { StringResource("string:data_drop_database", "data_drop_database", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2009, 54))) }

public val Res.string.data_drop_database: StringResource by data_drop_databaseDelegate

/**
 * 2064 = 2009 + 54 + 1. Then 2064 + 111 + 1 = 2176 gives data_delete_all.
 */
private val data_drop_database_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:data_drop_database_subtitle", "data_drop_database_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2064, 111))) }

public val Res.string.data_drop_database_subtitle: StringResource by data_drop_database_subtitleDelegate

private val data_delete_allDelegate: Lazy<StringResource> = lazy { StringResource("string:data_delete_all", "data_delete_all", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2176, 43))) }

public val Res.string.data_delete_all: StringResource by data_delete_allDelegate

/**
 * data_delete_all_subtitle closes the data_ group, with its text running to 2220 + 108 = 2328.
 * plan_monthly then starts at 2329.
 */
private val data_delete_all_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:data_delete_all_subtitle", "data_delete_all_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2220, 108))) }

public val Res.string.data_delete_all_subtitle: StringResource by data_delete_all_subtitleDelegate

/**
 * The plan_ keys follow the same title-then-subtitle pattern for three plans and fill the file
 * from 2329 up to 2598.
 */
private val plan_monthlyDelegate: Lazy<StringResource> = lazy { StringResource("string:plan_monthly", "plan_monthly", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2329, 32))) }

public val Res.string.plan_monthly: StringResource by plan_monthlyDelegate

/**
 * 2362 = 2329 + 32 + 1.
 */
private val plan_monthly_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:plan_monthly_subtitle", "plan_monthly_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2362, 53))) }

public val Res.string.plan_monthly_subtitle: StringResource by plan_monthly_subtitleDelegate

/**
 * plan_annual has size 27, tied with layout_list for the shortest entry in this file. 2416 + 27 +
 * 1 = 2444 gives its subtitle.
 */
private val plan_annualDelegate: Lazy<StringResource> = lazy { StringResource("string:plan_annual", "plan_annual", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2416, 27))) }

public val Res.string.plan_annual: StringResource by plan_annualDelegate

private val plan_annual_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:plan_annual_subtitle", "plan_annual_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2444, 52))) }

public val Res.string.plan_annual_subtitle: StringResource by plan_annual_subtitleDelegate

private val plan_lifetimeDelegate: Lazy<StringResource> = lazy { StringResource("string:plan_lifetime", "plan_lifetime", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2497, 33))) }

public val Res.string.plan_lifetime: StringResource by plan_lifetimeDelegate

/**
 * 2531 = 2497 + 33 + 1. Then 2531 + 66 + 1 = 2598 is where theme_mode_light starts.
 */
private val plan_lifetime_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:plan_lifetime_subtitle", "plan_lifetime_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2531, 66))) }

public val Res.string.plan_lifetime_subtitle: StringResource by plan_lifetime_subtitleDelegate

/**
 * There are three theme_mode_ keys, at 2598, 2631 and 2663. Each offset is the previous one plus
 * its size plus one: 2598 + 32 + 1 = 2631 and 2631 + 31 + 1 = 2663.
 */
private val theme_mode_lightDelegate: Lazy<StringResource> = lazy { StringResource("string:theme_mode_light", "theme_mode_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2598, 32))) }

public val Res.string.theme_mode_light: StringResource by theme_mode_lightDelegate

private val theme_mode_darkDelegate: Lazy<StringResource> = lazy { StringResource("string:theme_mode_dark", "theme_mode_dark", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2631, 31))) }

public val Res.string.theme_mode_dark: StringResource by theme_mode_darkDelegate

private val theme_mode_systemDelegate: Lazy<StringResource> = lazy { StringResource("string:theme_mode_system", "theme_mode_system", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2663, 33))) }

public val Res.string.theme_mode_system: StringResource by theme_mode_systemDelegate

/**
 * play_in_second_tile sits at 2697 = 2663 + 33 + 1, and select_multiple follows at 2753 = 2697 +
 * 55 + 1. Both lie between the theme and layout groups.
 */
private val play_in_second_tileDelegate: Lazy<StringResource> = lazy { StringResource("string:play_in_second_tile", "play_in_second_tile", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2697, 55))) }

public val Res.string.play_in_second_tile: StringResource by play_in_second_tileDelegate

private val select_multipleDelegate: Lazy<StringResource> = lazy { StringResource("string:select_multiple", "select_multiple", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2753, 43))) }

public val Res.string.select_multiple: StringResource by select_multipleDelegate

/**
 * The layout_ group has eleven entries and fills the file from 2797 up to 3266, where the
 * description keys begin.
 */
private val layout_listDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_list", "layout_list", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2797, 27))) }

public val Res.string.layout_list: StringResource by layout_listDelegate

private val layout_zap_rowDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_zap_row", "layout_zap_row", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2825, 38))) }

public val Res.string.layout_zap_row: StringResource by layout_zap_rowDelegate

/**
 * 2864 = 2825 + 38 + 1.
 */
private val layout_glassDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_glass", "layout_glass", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2864, 36))) }

public val Res.string.layout_glass: StringResource by layout_glassDelegate

private val layout_logos_belowDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_logos_below", "layout_logos_below", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2901, 50))) }

public val Res.string.layout_logos_below: StringResource by layout_logos_belowDelegate

private val layout_duoDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_duo", "layout_duo", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2952, 38))) }

public val Res.string.layout_duo: StringResource by layout_duoDelegate

private val layout_studioDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_studio", "layout_studio", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 2991, 29))) }

public val Res.string.layout_studio: StringResource by layout_studioDelegate

/**
 * 3021 = 2991 + 29 + 1. The combined keys after it, such as layout_glass_posters, are separate
 * entries with their own byte ranges.
 */
private val layout_postersDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_posters", "layout_posters", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3021, 34))) }

public val Res.string.layout_posters: StringResource by layout_postersDelegate

private val layout_glass_postersDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_glass_posters", "layout_glass_posters", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3056, 48))) }

public val Res.string.layout_glass_posters: StringResource by layout_glass_postersDelegate

private val layout_duo_postersDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_duo_posters", "layout_duo_posters", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3105, 50))) }

public val Res.string.layout_duo_posters: StringResource by layout_duo_postersDelegate

/**
 * 3156 = 3105 + 50 + 1.
 */
private val layout_posters_titlesDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_posters_titles", "layout_posters_titles", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3156, 57))) }

public val Res.string.layout_posters_titles: StringResource by layout_posters_titlesDelegate

/**
 * 3214 = 3156 + 57 + 1. This is the last layout entry, and 3214 + 51 + 1 = 3266.
 */
private val layout_rows_detailsDelegate: Lazy<StringResource> = lazy { StringResource("string:layout_rows_details", "layout_rows_details", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3214, 51))) }

public val Res.string.layout_rows_details: StringResource by layout_rows_detailsDelegate

/**
 * The description entries range from 94 to 140 bytes, and 140 is the largest size in this file.
 * 3266 + 135 + 1 = 3402.
 */
private val feature_pip_app_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_pip_app_description", "feature_pip_app_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3266, 135))) }

public val Res.string.feature_pip_app_description: StringResource by feature_pip_app_descriptionDelegate

/**
 * 3402 = 3266 + 135 + 1. Then 3402 + 110 + 1 = 3513.
 */
private val feature_pip_system_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_pip_system_description", "feature_pip_system_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3402, 110))) }

public val Res.string.feature_pip_system_description: StringResource by feature_pip_system_descriptionDelegate

private val feature_continue_on_screen_exit_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_continue_on_screen_exit_description", "feature_continue_on_screen_exit_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3513, 127))) }

public val Res.string.feature_continue_on_screen_exit_description: StringResource by feature_continue_on_screen_exit_descriptionDelegate

/**
 * 3641 = 3513 + 127 + 1. This entry's size of 128 puts the next one at 3770.
 */
private val feature_continue_on_app_exit_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_continue_on_app_exit_description", "feature_continue_on_app_exit_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3641, 128))) }

public val Res.string.feature_continue_on_app_exit_description: StringResource by feature_continue_on_app_exit_descriptionDelegate

private val feature_live_stream_format_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_live_stream_format_description", "feature_live_stream_format_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3770, 114))) }

public val Res.string.feature_live_stream_format_description: StringResource by feature_live_stream_format_descriptionDelegate

/**
 * 3885 = 3770 + 114 + 1.
 */
private val feature_user_agent_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_user_agent_description", "feature_user_agent_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3885, 98))) }

public val Res.string.feature_user_agent_description: StringResource by feature_user_agent_descriptionDelegate

/**
 * No feature_ title in this file has this custom stem. It sits directly after
 * feature_user_agent_description, at 3984 = 3885 + 98 + 1.
 */
private val feature_user_agent_custom_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_user_agent_custom_description", "feature_user_agent_custom_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 3984, 117))) }

public val Res.string.feature_user_agent_custom_description: StringResource by feature_user_agent_custom_descriptionDelegate

private val feature_live_buffer_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_live_buffer_description", "feature_live_buffer_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 4102, 111))) }

public val Res.string.feature_live_buffer_description: StringResource by feature_live_buffer_descriptionDelegate

/**
 * 4214 = 4102 + 111 + 1. As with the user agent, the live buffer has a second, _custom
 * description.
 */
private val feature_live_buffer_custom_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_live_buffer_custom_description", "feature_live_buffer_custom_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 4214, 94))) }

public val Res.string.feature_live_buffer_custom_description: StringResource by feature_live_buffer_custom_descriptionDelegate

/**
 * 4309 = 4214 + 94 + 1.
 */
private val feature_resume_playback_on_launch_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_resume_playback_on_launch_description", "feature_resume_playback_on_launch_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 4309, 125))) }

public val Res.string.feature_resume_playback_on_launch_description: StringResource by feature_resume_playback_on_launch_descriptionDelegate

/**
 * 4435 = 4309 + 125 + 1.
 */
private val feature_resume_navigation_on_launch_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_resume_navigation_on_launch_description", "feature_resume_navigation_on_launch_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 4435, 127))) }

public val Res.string.feature_resume_navigation_on_launch_description: StringResource by feature_resume_navigation_on_launch_descriptionDelegate

/**
 * This is the last entry. 4563 + 140 + 1 = 4704 is where the next line would begin, so a key
 * appended to the file would get offset 4704, provided no earlier line changes.
 */
private val feature_force_resume_in_player_on_launch_descriptionDelegate: Lazy<StringResource> = lazy { StringResource("string:feature_force_resume_in_player_on_launch_description", "feature_force_resume_in_player_on_launch_description", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.enums.commonMain.cvr", 4563, 140))) }

/**
 * Reading any property here yields only the descriptor. The text itself is fetched when the
 * descriptor is passed to a Compose resources call such as stringResource or getString, which
 * reads the byte range named in the delegate.
 */
public val Res.string.feature_force_resume_in_player_on_launch_description: StringResource by feature_force_resume_in_player_on_launch_descriptionDelegate
