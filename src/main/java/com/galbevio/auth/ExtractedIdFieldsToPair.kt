/*
 * Maps a field/value entry to a pair of its idField option and the string list that flatValue
 * returns for it.
 */
package com.galbevio.auth

import com.google.protobuf.Descriptors
import com.google.protobuf.kotlin.get
import com.galbevio.nest.extension.AuthOptions

internal object ExtractedIdFieldsToPair : (Map.Entry<Descriptors.FieldDescriptor, Any?>) -> Pair<AuthOptions.IdFieldType, List<String>> by {
    it.key.options[AuthOptions.idField] to it.flatValue()
}
