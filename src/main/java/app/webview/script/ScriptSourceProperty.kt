/*
 * Supplies a property reference whose get reads source from a ScriptConfig receiver.
 */
package app.webview.script

import ads.model2.ScriptConfig
import kotlin.jvm.internal.PropertyReference1Impl

public class ScriptSourceProperty(owner: Class<*>, name: String, signature: String) : PropertyReference1Impl(owner, name, signature, 0) {
    public override fun get(receiver: Any?): Any? {
        // A receiver that is not a ScriptConfig makes the cast throw ClassCastException.
        return (receiver as ScriptConfig).source
    }

    public companion object {
        /**
         * The signature names the Java getter getSource, which returns a String.
         */
        public val SOURCE_PROPERTY: ScriptSourceProperty =
            ScriptSourceProperty(ScriptConfig::class.java, "source", "getSource()Ljava/lang/String;")
    }
}
