package com.norleren.app.ui.composable.search.unified

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.search.UnifiedSearchViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound one-argument reference to selectCategory. A null category is passed straight through,
 * unlike the non-null selectFilter argument.
 */
private class SelectCategoryRef2(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, UnifiedSearchViewModel::class.java, "selectCategory", "selectCategory(Lcom/norleren/app/data/category/MyCategory;)V", 0
), (MyCategory?) -> Unit {
    override fun invoke(p1: MyCategory?) {
        (this.receiver as UnifiedSearchViewModel).selectCategory(p1)
    }
}
