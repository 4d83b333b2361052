/*
 * Function object that passes any value to messageOrCollectionOfMessages and returns field/value
 * entries.
 */
package com.galbevio.auth

import com.google.protobuf.Descriptors

internal object MessageOrCollectionOfMessages : (Any) -> Sequence<Map.Entry<Descriptors.FieldDescriptor, Any?>> by Any::messageOrCollectionOfMessages
