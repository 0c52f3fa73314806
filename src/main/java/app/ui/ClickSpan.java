/*
 * Clickable text span tied to a ClickTarget. A click only dereferences the target, which throws if
 * the target is null.
 */
package app.ui;

import app.dispatch3.ClickTarget;

import android.text.style.ClickableSpan;
import android.view.View;

public final class ClickSpan extends ClickableSpan {
   public final ClickTarget target;

   public ClickSpan(ClickTarget target) {
      this.target = target;
   }

   public void onClick(View view) {
      this.target.getClass();
   }
}
