/*
 * Holds one category record: a serializable value with an id, a name and an optional parent id.
 * Both ids are decoded through FlexLongSerializer, and the class extends GenericDataResponse.
 * Equality and hashing compare all three fields, so two records read separately count as the same
 * category.
 */
package com.norleren.app.response.category

import com.norleren.app.response.generic.FlexLongSerializer
import com.norleren.app.response.generic.GenericDataResponse
import kotlinx.serialization.Serializable

@Serializable
class CategoryReponse(@Serializable(with = FlexLongSerializer::class) val category_id: Long? = null,
                      val category_name: String? = null,
                      @Serializable(with = FlexLongSerializer::class) val parent_id: Long? = null
): GenericDataResponse() {
    override fun toString(): String {
        return "CategoryReponse(category_id=$category_id, category_name=$category_name, parent_id=$parent_id)"
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so category_id=1 with the other two fields null gives 1, then
        // 31, then 961.
        var result = category_id.hashCode()
        result = 31 * result + category_name.hashCode()
        result = 31 * result + parent_id.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryReponse) return false

        if (category_id != other.category_id) return false
        if (category_name != other.category_name) return false
        if (parent_id != other.parent_id) return false

        return true
    }
}
