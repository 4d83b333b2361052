// The library's example: signs in to a Jira Server with OAuth 1.0a, against the stand-in in stubs/.
package example

import com.galbevio.nest.jira.server.JiraOAuthAuthorizeTemporaryTokenUrl
import com.galbevio.nest.jira.server.JiraOAuthGetAccessToken
import com.galbevio.nest.jira.server.JiraOAuthGetTemporaryToken
import com.galbevio.nest.jira.server.JiraOAuthRsaSigner
import com.galbevio.nest.jira.server.JiraServerUtils
import com.google.api.client.http.javanet.NetHttpTransport
import stubs.JiraServerStub
import java.net.URL
import java.security.KeyPairGenerator
import java.security.PrivateKey

/**
 * Each run generates a fresh 2048-bit RSA pair; only the private half is used, because the server
 * here checks that a signature is present, not that it matches.
 */
fun main() {
    val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    // The server binds port 0, so baseUrl carries whichever free port it got. The consumer key
    // given here must equal the one passed to signIn, or every signed step is refused with 401.
    val jira = JiraServerStub("example-consumer").start()
    try {
        println("Access token: " + signIn(jira.baseUrl, "example-consumer", keyPair.private))
    } finally {
        jira.stop()
    }
}

/**
 * Runs the three OAuth 1.0a legs in order and returns the access token: a signed request for a
 * temporary token, a GET that yields the verifier, then a signed exchange of token and verifier.
 */
fun signIn(baseUrl: String, consumerKey: String, privateKey: PrivateKey): String {
    val signer = JiraOAuthRsaSigner(privateKey)
    val transport = NetHttpTransport()
    val temporaryToken = JiraOAuthGetTemporaryToken(baseUrl + JiraServerUtils.TEMP_TOKEN_URI, signer, transport, consumerKey)
        .execute().token
    val authorizeUrl = JiraOAuthAuthorizeTemporaryTokenUrl(baseUrl, temporaryToken).build()
    println("Authorize at: $authorizeUrl")
    // The user opens the URL, approves, and is shown the verifier.
    val verifier = URL(authorizeUrl).readText()
    // The server removes a verifier once it is used, so a second exchange with the same temporary
    // token gets 401.
    return JiraOAuthGetAccessToken(baseUrl + JiraServerUtils.ACCESS_TOKEN_URI, signer, transport, temporaryToken, verifier, consumerKey)
        .execute().token
}
