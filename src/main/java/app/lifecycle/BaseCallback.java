package app.lifecycle;

/** Common type of the lifecycle hooks (PrimaryCallback, SecondaryCallback, TertiaryCallback). */
public interface BaseCallback {}
