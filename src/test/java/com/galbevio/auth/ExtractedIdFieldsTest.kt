/*
 * Checks that a request message, flattened and unwrapped, yields each id field in the listed
 * order, paired with its option type and its string values. The owner message and each co-owner
 * contribute their own owner_id leaf. The id-field filter leaves the note out, and only user_id
 * passes the unsecured filter.
 */
package com.galbevio.auth

import com.galbevio.auth.IdFieldsTest.Owner
import com.galbevio.auth.IdFieldsTest.Request
import com.galbevio.nest.extension.AuthOptions.IdFieldType.ID_FIELD_TYPE_UNSPECIFIED
import com.galbevio.nest.extension.AuthOptions.IdFieldType.UNSECURED_ID
import org.junit.Assert.assertEquals
import org.junit.Test

class ExtractedIdFieldsTest {

    @Test
    fun `marked fields, nested and repeated ones included, pair their option with their values`() {
        val request = Request.newBuilder()
            .setUserId("u1")
            .addAllAccountIds(listOf("a1", "a2"))
            .setOwner(Owner.newBuilder().setOwnerId("o1"))
            .addCoOwners(Owner.newBuilder().setOwnerId("o2"))
            .addCoOwners(Owner.newBuilder().setOwnerId("o3"))
            .setNote("not an id")
            .build()

        // This gives one entry per leaf at any depth, so the two co-owners become two separate
        // owner_id entries.
        val fields = MessageOrCollectionOfMessages(request).flatMap(ExtractedIdFieldsUnwrap)

        assertEquals(
            listOf(
                UNSECURED_ID to listOf("u1"),
                ID_FIELD_TYPE_UNSPECIFIED to listOf("a1", "a2"),
                ID_FIELD_TYPE_UNSPECIFIED to listOf("o1"),
                ID_FIELD_TYPE_UNSPECIFIED to listOf("o2"),
                ID_FIELD_TYPE_UNSPECIFIED to listOf("o3"),
            ),
            fields.filter(ExtractedIdFieldsHasIdField).map(ExtractedIdFieldsToPair).toList(),
        )
        // The unmarked note reads the option's default, so it is not unsecured either.
        assertEquals(listOf("user_id"), fields.filter(ExtractedIdFieldsIsUnsecured).map { it.key.name }.toList())
    }
}
