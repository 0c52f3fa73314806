package app.advertising

/** The retrievers in the order they are tried: Google Play services, Huawei's HMS, then Amazon's settings. */
internal fun provideAdvertisingRetrieversFunction(factory: AdvertisingIdRetrieverFactory): List<AdvertisingIdRetriever> =
    listOf(ReflectiveAdvertisingIdRetriever(0), ReflectiveAdvertisingIdRetriever(1), AmazonAdvertisingIdRetriever())
