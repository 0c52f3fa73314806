/*
 * MRAID command that captures getParams() into params2 right after the superclass constructor
 * runs.
 */
package app.mraid;

import java.util.Map;

public final class ParamsScript extends MraidCommand {
   public final Map params2 = this.getParams();

   public ParamsScript(String command) {
      super(command);
   }
}
