package app.network6;

public final class SessionProvider implements Bn.c_2 {
    public final Bn.e_2 source;

    public SessionProvider(Bn.e_2 configProvider) {
        this.source = configProvider;
    }

    @Override
    public Object get() {
        // A new MoshiJsonConverter is built on each get() from the bundle obtained from source.
        An.a_2 bundle = Bn.b_2.a(source);

        return new MoshiJsonConverter(bundle);
    }
}
