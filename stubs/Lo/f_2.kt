// Stand-in for an obfuscated class of an ad SDK that isn't served: only the members that the project calls.
package Lo

class f_2(@JvmField val c: Any?)
