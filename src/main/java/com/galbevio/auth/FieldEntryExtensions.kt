/*
 * Flattens protobuf fields down to non-message leaves: a message yields its set fields, a
 * collection yields the fields of its non-null elements, and anything else yields nothing.
 * unwrapped recurses into message-typed entries until only leaves remain.
 */
package com.galbevio.auth

import com.google.protobuf.Descriptors
import com.google.protobuf.Message

internal val Any.messageOrCollectionOfMessages: Sequence<Map.Entry<Descriptors.FieldDescriptor, Any?>>
    get() = when (this) {
        is Message -> allFields.entries.asSequence()
        is Collection<*> -> asSequence().filterNotNull().flatMap { it.messageOrCollectionOfMessages }
        else -> emptySequence()
    }

/**
 * A message field, single or repeated, stands for the fields of its message(s), at any depth.
 */
internal val Map.Entry<Descriptors.FieldDescriptor, Any?>.unwrapped: Sequence<Map.Entry<Descriptors.FieldDescriptor, Any?>>
    get() = if (key.javaType == Descriptors.FieldDescriptor.JavaType.MESSAGE) {
        value?.messageOrCollectionOfMessages.orEmpty().flatMap { it.unwrapped }
    } else {
        sequenceOf(this)
    }

/**
 * A repeated leaf gives one string per element, so [a1, a2] gives two strings; a single value
 * gives a one-element list.
 */
internal fun Map.Entry<Descriptors.FieldDescriptor, Any?>.flatValue(): List<String> =
    if (key.isRepeated) (value as List<*>).map { it.toString() } else listOf(value.toString())
