/*
 * Function object that passes each field/value entry to unwrapped and returns the resulting entry
 * sequence.
 */
package com.galbevio.auth

import com.google.protobuf.Descriptors

internal object ExtractedIdFieldsUnwrap : (Map.Entry<Descriptors.FieldDescriptor, Any?>) -> Sequence<Map.Entry<Descriptors.FieldDescriptor, Any?>> by Map.Entry<Descriptors.FieldDescriptor, Any?>::unwrapped
