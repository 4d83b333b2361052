/*
 * Predicate over field/value entries that is true when the field's options set the idField
 * extension.
 */
package com.galbevio.auth

import com.google.protobuf.Descriptors
import com.galbevio.nest.extension.AuthOptions

internal object ExtractedIdFieldsHasIdField : (Map.Entry<Descriptors.FieldDescriptor, Any?>) -> Boolean by {
    it.key.options.hasExtension(AuthOptions.idField)
}
