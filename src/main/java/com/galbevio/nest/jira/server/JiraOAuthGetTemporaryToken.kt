/*
 * Sets up the library's temporary-token request for the first OAuth step, signed with the given
 * signer and sent by POST.
 */
package com.galbevio.nest.jira.server

import com.google.api.client.auth.oauth.OAuthGetTemporaryToken
import com.google.api.client.auth.oauth.OAuthSigner
import com.google.api.client.http.HttpTransport

class JiraOAuthGetTemporaryToken(
    authorizationServerUrl: String,
    oAuthSigner: OAuthSigner,
    httpTransport: HttpTransport,
    consumerKey: String,
) : OAuthGetTemporaryToken(authorizationServerUrl) {
    init {
        usePost = true
        this.consumerKey = consumerKey
        this.signer = oAuthSigner
        // Out-of-band callback: the server makes no redirect, so the user must copy the verifier
        // back by hand.
        this.callback = JiraServerUtils.CALLBACK
        this.transport = httpTransport
    }
}
