/*
 * Abstract ad configuration base that passes its AdBuilder up to AdConfigBase.
 */
package ads.constants;

import ads.config.AdConfigBase;
import adbuilder.AdBuilder;

public abstract class AbstractAdConfig extends AdConfigBase {
    public AbstractAdConfig(AdBuilder builder) {
        super(builder);
    }
}
