// Stand-in for the Unity Ads SDK's native configuration message (the SDK isn't served): only what the project's service providers use.
package gatewayprotocol.v1

class NativeConfigurationOuterClass {
    class NativeConfiguration
}
