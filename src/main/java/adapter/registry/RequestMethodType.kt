package adapter.registry

enum class RequestMethodType { GET, POST }
