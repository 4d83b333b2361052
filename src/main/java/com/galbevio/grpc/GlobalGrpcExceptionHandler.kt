/*
 * A gRPC server interceptor wraps each call's listener so that an exception thrown during the
 * half-close callback becomes an INTERNAL status instead of propagating. Before the call is
 * closed, the exception is counted when a registry is present and logged through errorOrWarn.
 */
package com.galbevio.grpc

import io.grpc.ForwardingServerCallListener
import io.grpc.Metadata
import io.grpc.ServerCall
import io.grpc.ServerCallHandler
import io.grpc.ServerInterceptor
import io.grpc.Status
import io.micrometer.core.instrument.MeterRegistry
import io.micrometer.core.instrument.Tags
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GlobalGrpcExceptionHandler(
    internal val registry: MeterRegistry? = null,
    private val ignorableExceptionsFn: (Throwable) -> Boolean = { false }
) : ServerInterceptor {

    internal val logger: Logger = LoggerFactory.getLogger(GlobalGrpcExceptionHandler::class.java)

    override fun <ReqT, RespT> interceptCall(
        call: ServerCall<ReqT, RespT>?,
        headers: Metadata?,
        next: ServerCallHandler<ReqT, RespT>?
    ): ServerCall.Listener<ReqT> = object : ForwardingServerCallListener.SimpleForwardingServerCallListener<ReqT>(
        next?.startCall(call, headers)
    ) {

        // Only half-close is guarded, and the other listener callbacks are forwarded unchanged, so
        // exceptions raised in them are not handled here.
        override fun onHalfClose() {
            try {
                super.onHalfClose()
            } catch (e: Exception) {
                // With no registry, counting is skipped. The tag holds the exception's canonical
                // class name, for example java.lang.IllegalStateException.
                registry?.apply {
                    counter(COUNTER_NAME_GRPC, Tags.of(COUNTER_TAG_EXCEPTION_TYPE, e.javaClass.canonicalName))
                            ?.increment()
                }

                logger.errorOrWarn(e)

                // The call closes with the exception's message as the description and the
                // exception as the cause. The trailers are a new, empty Metadata.
                call?.close(Status.INTERNAL.withCause(e).withDescription(e.message), Metadata())
            }
        }

    }

    // Exceptions accepted by ignorableExceptionsFn are logged as warnings instead of errors
    private fun Logger.errorOrWarn(t: Throwable) = if (ignorableExceptionsFn(t)) {
        warn(t.message, t)
    } else {
        error(t.message, t)
    }

    companion object {
        const val COUNTER_NAME_GRPC = "grpc.exception.counter"
        const val COUNTER_TAG_EXCEPTION_TYPE = "type"
    }
}
