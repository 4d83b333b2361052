/*
 * Function object with the same mapping as ExtractedIdFieldsUnwrap: each entry goes to unwrapped,
 * which returns a sequence.
 */
package com.galbevio.auth

import com.google.protobuf.Descriptors

internal object MessageOrCollectionUnwrap : (Map.Entry<Descriptors.FieldDescriptor, Any?>) -> Sequence<Map.Entry<Descriptors.FieldDescriptor, Any?>> by Map.Entry<Descriptors.FieldDescriptor, Any?>::unwrapped
