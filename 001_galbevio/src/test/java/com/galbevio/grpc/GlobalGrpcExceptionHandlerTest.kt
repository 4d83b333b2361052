package com.galbevio.grpc

import io.grpc.CallOptions
import io.grpc.MethodDescriptor
import io.grpc.ServerServiceDefinition
import io.grpc.Status
import io.grpc.StatusRuntimeException
import io.grpc.inprocess.InProcessChannelBuilder
import io.grpc.inprocess.InProcessServerBuilder
import io.grpc.stub.ClientCalls
import io.grpc.stub.ServerCalls
import io.micrometer.core.instrument.simple.SimpleMeterRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.InputStream

class GlobalGrpcExceptionHandlerTest {

    private val marshaller = object : MethodDescriptor.Marshaller<String> {
        override fun stream(value: String) = value.byteInputStream()
        override fun parse(stream: InputStream) = stream.readBytes().decodeToString()
    }

    private val method = MethodDescriptor.newBuilder(marshaller, marshaller)
        .setType(MethodDescriptor.MethodType.UNARY)
        .setFullMethodName("test.Service/Fail")
        .build()

    /** Calls a handler that throws, on an in-process server built with [handler], and returns the client's error. */
    private fun failedCall(handler: GlobalGrpcExceptionHandler): StatusRuntimeException {
        val name = InProcessServerBuilder.generateName()
        val service = ServerServiceDefinition.builder("test.Service")
            .addMethod(method, ServerCalls.asyncUnaryCall<String, String> { _, _ -> throw IllegalStateException("no such order") })
            .build()
        val server = InProcessServerBuilder.forName(name).directExecutor().addService(service).intercept(handler).build().start()
        val channel = InProcessChannelBuilder.forName(name).directExecutor().build()
        try {
            return assertThrows(StatusRuntimeException::class.java) {
                ClientCalls.blockingUnaryCall(channel, method, CallOptions.DEFAULT, "order-1")
            }
        } finally {
            channel.shutdownNow()
            server.shutdownNow()
        }
    }

    @Test
    fun `a thrown exception reaches the client as INTERNAL with its message and is counted by type`() {
        val registry = SimpleMeterRegistry()

        val error = failedCall(GlobalGrpcExceptionHandler(registry))

        assertEquals(Status.Code.INTERNAL, error.status.code)
        assertEquals("no such order", error.status.description)
        assertEquals(1.0, registry.get("grpc.exception.counter").tag("type", "java.lang.IllegalStateException").counter().count(), 0.0)
    }

    @Test
    fun `an ignorable exception with no registry still reaches the client as INTERNAL`() {
        val error = failedCall(GlobalGrpcExceptionHandler(ignorableExceptionsFn = { true }))

        assertEquals(Status.Code.INTERNAL, error.status.code)
        assertEquals("no such order", error.status.description)
    }
}
