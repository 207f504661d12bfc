package com.norleren.app.room.generic

import androidx.room3.Entity
import androidx.room3.Index

// AdultCategoryRow.kt — adult_category junction table (PK = composite, no synthetic id)
@Entity(
    tableName = "adult_category",
    primaryKeys = ["mediaSourceId", "categoryId"],
    indices = [Index("mediaSourceId")],
    )
/**
 * Each (mediaSourceId, categoryId) pair is the key, so a given pair is stored at most once.
 */
data class AdultCategoryRow(
    val mediaSourceId: Long,
    val categoryId: Long,
)
