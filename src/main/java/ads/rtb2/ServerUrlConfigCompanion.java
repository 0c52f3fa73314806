package ads.rtb2;

/**
 * Companion of {@link ServerUrlConfig}, built once when that class initialises.
 */
public final class ServerUrlConfigCompanion {
    public ServerUrlConfigCompanion(Object marker) {
    }
}
