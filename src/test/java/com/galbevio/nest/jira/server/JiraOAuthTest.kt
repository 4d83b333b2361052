/*
 * Tests the Jira OAuth pieces: a full signIn against JiraServerStub must end with a non-empty
 * access token, and the Base64 output of JiraOAuthRsaSigner must verify as SHA1withRSA under the
 * matching public key.
 */
package com.galbevio.nest.jira.server

import example.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.JiraServerStub
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

class JiraOAuthTest {

    /**
     * JUnit 4 creates a new instance for each test, so each test gets its own freshly generated
     * key pair.
     */
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    @Test
    fun `the sign-in against a Jira server ends with an access token`() {
        val jira = JiraServerStub("test-consumer").start()
        try {
            assertFalse(signIn(jira.baseUrl, "test-consumer", keyPair.private).isEmpty())
        } finally {
            jira.stop()
        }
    }

    @Test
    fun `the signer signs RSA-SHA1 with the private key`() {
        val signer = JiraOAuthRsaSigner(keyPair.private)

        // computeSignature returns Base64 text, which is decoded here back to raw signature bytes
        // for Signature.verify.
        val signature = Base64.getDecoder().decode(signer.computeSignature("base string"))

        assertEquals("RSA-SHA1", signer.signatureMethod)
        assertTrue(Signature.getInstance("SHA1withRSA").run {
            initVerify(keyPair.public)
            update("base string".toByteArray())
            verify(signature)
        })
    }
}
