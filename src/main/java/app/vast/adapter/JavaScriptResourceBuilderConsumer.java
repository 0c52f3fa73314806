/*
 * Sets one string attribute on a JavaScriptResource builder: kind 0 the API framework, kind 1 the
 * browser-optional value, and any other kind the URI.
 */
package app.vast.adapter;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.JavaScriptResource;

public final class JavaScriptResourceBuilderConsumer implements Consumer {

    public final int kind;

    public final JavaScriptResource.Builder builder;

    public JavaScriptResourceBuilderConsumer(JavaScriptResource.Builder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object value) {

        switch (kind) {
            case 1:
                this.builder.setBrowserOptional((String) value);
                break;
            case 0:
                this.builder.setApiFramework((String) value);
                break;
            default:
                // The URI is the fallback, so any kind other than 0 and 1, for example 2, lands
                // here.
                this.builder.setUri((String) value);
        }
    }
}
