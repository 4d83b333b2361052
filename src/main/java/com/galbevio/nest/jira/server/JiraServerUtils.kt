/*
 * Holds the path suffixes for the server's OAuth endpoints, which are added to a base URL, and the
 * out-of-band callback value.
 */
package com.galbevio.nest.jira.server

class JiraServerUtils {
    companion object {
        const val AUTH_URI = "/plugins/servlet/oauth/authorize"
        const val TEMP_TOKEN_URI = "/plugins/servlet/oauth/request-token"
        const val ACCESS_TOKEN_URI = "/plugins/servlet/oauth/access-token"
        const val CALLBACK = "oob"
    }
}
