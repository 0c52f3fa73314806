// Stand-in for an obfuscated class of an ad SDK that isn't served: only the members that the project calls.
package z3

import java.io.Serializable

class c_2 {
    fun h(code: Int, data: Serializable) {}
}
