package ads.constants;

/**
 * Declares no members of its own; all behaviour comes from AdConfigBase.
 */
public abstract class AbstractAdConfig extends AdConfigBase {
    public AbstractAdConfig() {
    }
}
