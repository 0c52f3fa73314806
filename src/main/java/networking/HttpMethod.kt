package networking

enum class HttpMethod { GET, POST }
