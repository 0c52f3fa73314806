package network.client

/** The HTTP methods that the app's REST calls use. */
enum class RequestMethod { GET, POST }
