/*
 * Sends a unary call that always throws through an in-process gRPC server intercepted by
 * GlobalGrpcExceptionHandler, once for each handler configuration, and checks the status the
 * client gets and what was counted. Each pass builds its own uniquely named server and channel,
 * both on direct executors, and shuts both down before the next pass.
 */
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

    /**
     * Strings travel as their UTF-8 bytes in both directions, so the call needs no generated
     * message types.
     */
    private val marshaller = object : MethodDescriptor.Marshaller<String> {
        override fun stream(value: String) = value.byteInputStream()
        override fun parse(stream: InputStream) = stream.readBytes().decodeToString()
    }

    private val method = MethodDescriptor.newBuilder(marshaller, marshaller)
        .setType(MethodDescriptor.MethodType.UNARY).setFullMethodName("test/Fail").build()

    private val service = ServerServiceDefinition.builder("test")
        .addMethod(method, ServerCalls.asyncUnaryCall<String, String> { _, _ -> throw IllegalStateException("no order") })
        .build()

    @Test
    fun `a handler's exception reaches the client as INTERNAL with its message, counted by type when a registry is given`() {
        val registry = SimpleMeterRegistry()
        // The second handler takes the branches with no registry and a warning.
        for (handler in listOf(GlobalGrpcExceptionHandler(registry), GlobalGrpcExceptionHandler(ignorableExceptionsFn = { true }))) {
            val name = InProcessServerBuilder.generateName()
            // Direct executors on both ends keep the call on existing threads, so no executor
            // pools are left to shut down.
            val server = InProcessServerBuilder.forName(name).directExecutor().addService(service).intercept(handler).build().start()
            val channel = InProcessChannelBuilder.forName(name).directExecutor().build()

            val status = assertThrows(StatusRuntimeException::class.java) {
                ClientCalls.blockingUnaryCall(channel, method, CallOptions.DEFAULT, "")
            }.status

            assertEquals(Status.Code.INTERNAL to "no order", status.code to status.description)
            channel.shutdownNow()
            server.shutdownNow()
        }
        // There is exactly one count although two calls failed, because only the first handler was
        // given the registry. The tag value is the exception's fully qualified class name.
        assertEquals(1.0, registry.get("grpc.exception.counter").tag("type", "java.lang.IllegalStateException").counter().count(), 0.0)
    }
}
