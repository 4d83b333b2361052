/*
 * Builds the user authorization URL from the server base URL plus the authorize path, with the
 * temporary token already set.
 */
package com.galbevio.nest.jira.server

import com.google.api.client.auth.oauth.OAuthAuthorizeTemporaryTokenUrl

class JiraOAuthAuthorizeTemporaryTokenUrl(
    baseUrl: String,
    token: String,
) : OAuthAuthorizeTemporaryTokenUrl(baseUrl + JiraServerUtils.AUTH_URI) {
    init {
        temporaryToken = token
    }
}
