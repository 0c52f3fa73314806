/*
 * Continuation frame for ScriptExecutorKt.executeJavaScript that keeps a WebView, an MraidEvent
 * script and a label between suspensions; on resume it stores the result, sets the sign bit of
 * label and re-enters executeJavaScript with itself.
 */
package app.mraid;

import android.webkit.WebView;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WebViewContinuation extends ContinuationImpl {
   public WebView webView;
   public MraidEvent script;
   public Object result;
   public int label;

   public WebViewContinuation(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ScriptExecutorKt.executeJavaScript(null, null, null, this);
   }
}
