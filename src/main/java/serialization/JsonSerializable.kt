package serialization

typealias JsonSerializable = json.JsonSerializable
