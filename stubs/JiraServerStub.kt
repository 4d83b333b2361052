// A plain stand-in for a Jira Server's OAuth 1.0a endpoints: it checks each step's parameters and hands
// out random tokens; it verifies no signature.
package stubs

import com.galbevio.nest.jira.server.JiraServerUtils
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class JiraServerStub(private val consumerKey: String) {

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    // Issued temporary tokens, each with its verifier once the user has approved it.
    private val verifiers = HashMap<String, String?>()

    val baseUrl get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val (status, body) = answer(exchange)
            exchange.sendResponseHeaders(status, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange): Pair<Int, String> {
        val oauth = parameters(exchange.requestHeaders.getFirst("Authorization")?.removePrefix("OAuth "), ",")
        val signed = oauth["oauth_consumer_key"] == consumerKey && oauth["oauth_signature_method"] == "RSA-SHA1" &&
            !oauth["oauth_signature"].isNullOrEmpty()
        val token = oauth["oauth_token"] ?: parameters(exchange.requestURI.rawQuery, "&")["oauth_token"]
        when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "POST ${JiraServerUtils.TEMP_TOKEN_URI}" -> if (signed && oauth["oauth_callback"] == JiraServerUtils.CALLBACK) {
                val issued = random()
                verifiers[issued] = null
                return 200 to "oauth_token=$issued&oauth_token_secret=${random()}&oauth_callback_confirmed=true"
            }
            // Stands for the user approving: out of band, the verifier is shown to the user.
            "GET ${JiraServerUtils.AUTH_URI}" -> if (token in verifiers) return 200 to random().also { verifiers[token!!] = it }
            "POST ${JiraServerUtils.ACCESS_TOKEN_URI}" -> if (signed && oauth["oauth_verifier"].let { it != null && it == verifiers.remove(token) }) {
                return 200 to "oauth_token=${random()}&oauth_token_secret=${random()}"
            }
        }
        return 401 to "oauth_problem=permission_denied"
    }

    private fun random() = UUID.randomUUID().toString()

    private fun parameters(text: String?, separator: String) = text.orEmpty().split(separator).associate {
        it.trim().substringBefore('=') to URLDecoder.decode(it.substringAfter('=').trim('"'), "UTF-8")
    }
}
