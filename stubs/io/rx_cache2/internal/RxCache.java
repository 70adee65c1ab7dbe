package io.rx_cache2.internal;

/**
 * Stand-in for RxCache's entry point (not served; the app declares no cache service, so no cache
 * is ever built): only its builder's option, which the app's configuration sets.
 */
public final class RxCache {
    private RxCache() {
    }

    public static final class Builder {
        private boolean useExpiredDataIfLoaderNotAvailable;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean useExpiredDataIfLoaderNotAvailable) {
            this.useExpiredDataIfLoaderNotAvailable = useExpiredDataIfLoaderNotAvailable;
            return this;
        }
    }
}
