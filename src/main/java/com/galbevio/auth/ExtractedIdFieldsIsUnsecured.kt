/*
 * Predicate over field/value entries that is true only when the field's idField option equals
 * UNSECURED_ID.
 */
package com.galbevio.auth

import com.google.protobuf.Descriptors
import com.google.protobuf.kotlin.get
import com.galbevio.nest.extension.AuthOptions

internal object ExtractedIdFieldsIsUnsecured : (Map.Entry<Descriptors.FieldDescriptor, Any?>) -> Boolean by {
    it.key.options[AuthOptions.idField] == AuthOptions.IdFieldType.UNSECURED_ID
}
