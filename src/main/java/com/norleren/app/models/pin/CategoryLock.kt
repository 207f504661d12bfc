package com.norleren.app.models.pin

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.setting.AppUiSettings
import com.norleren.app.models.category.enumdir.ContentType

/** Composite key for a category: source id, category id and content type. */
fun categoryLockKey(mediaSourceId: Long, categoryId: Long, subContentType: ContentType): String =
    "$mediaSourceId:$categoryId:${subContentType.name}"

/**
 * Same key as the three-argument form, so the protected set and lookups agree. Source 7 and
 * category 12 give "7:12:" plus the content type name.
 */
fun categoryLockKey(category: MyCategory): String =
    categoryLockKey(category.mediaSourceId, category.categoryId, category.subContentType)

/** A category is protected when a PIN exists and its key is in the protected set. */
fun AppUiSettings.isCategoryProtected(category: MyCategory): Boolean =
    pinHash.isNotEmpty() && protectedCategoryIds.contains(categoryLockKey(category))
