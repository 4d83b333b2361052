/*
 * Sets up the library's access-token request for the last OAuth step, which swaps the temporary
 * token and the user's verifier for an access token, signed by the given signer and sent by POST.
 */
package com.galbevio.nest.jira.server

import com.google.api.client.auth.oauth.OAuthGetAccessToken
import com.google.api.client.auth.oauth.OAuthSigner
import com.google.api.client.http.HttpTransport

class JiraOAuthGetAccessToken(
    authorizationServerUrl: String,
    oAuthSigner: OAuthSigner,
    httpTransport: HttpTransport,
    tempToken: String,
    verificationToken: String,
    consumerKey: String,
) : OAuthGetAccessToken(authorizationServerUrl) {
    init {
        usePost = true
        this.consumerKey = consumerKey
        this.signer = oAuthSigner
        this.transport = httpTransport
        this.temporaryToken = tempToken
        this.verifier = verificationToken
    }
}
