// Stand-in for an obfuscated class of an ad SDK that isn't served: only the members that the project calls.
package Oc

class T_2

class y_2 {
    fun y(code: Int, data: T_2) {}
}
