/*
 * Adapts the library's RSA signer to the OAuthSigner interface: the private key is set once at
 * construction, and both methods pass their work to the wrapped signer, so signatures use
 * RSA-SHA1.
 */
package com.galbevio.nest.jira.server

import com.google.api.client.auth.oauth.OAuthRsaSigner
import com.google.api.client.auth.oauth.OAuthSigner

import java.security.PrivateKey

class JiraOAuthRsaSigner(
    privateKey: PrivateKey,
    private val oAuthRsaSigner: OAuthRsaSigner = OAuthRsaSigner(),
) : OAuthSigner {

    init {
        this.oAuthRsaSigner.privateKey = privateKey
    }

    override fun getSignatureMethod(): String {
        return oAuthRsaSigner.signatureMethod
    }

    override fun computeSignature(signatureBaseString: String): String {
        return oAuthRsaSigner.computeSignature(signatureBaseString)
    }
}
