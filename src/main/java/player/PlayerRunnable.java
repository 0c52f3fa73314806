package player;

import com.ixtenix.felis.core.info.AppGameEngine;

/**
 * A Runnable whose kind picks the step. Kind 20 loads the engine's player class on the running
 * thread, so the first screen finds it loaded; other kinds and engines do nothing.
 */
public final class PlayerRunnable implements Runnable {
    public final AppGameEngine engine;
    public final int kind;

    public PlayerRunnable(AppGameEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 20 && engine == AppGameEngine.UNITY) {
            try {
                Class.forName("com.unity3d.player.UnityPlayer");
            } catch (ClassNotFoundException ignored) {
                // No player in this build: the screen loads it later or not at all.
            }
        }
    }
}
