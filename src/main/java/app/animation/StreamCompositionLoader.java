/*
 * Parses a Lottie composition from an already open JSON stream when run as a Callable, and tags it
 * with the given cache key.
 */
package app.animation;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.InputStream;
import java.util.concurrent.Callable;

public class StreamCompositionLoader implements Callable<LottieResult<LottieComposition>> {
    public final InputStream stream;
    public final String cacheKey;

    public StreamCompositionLoader(InputStream stream, String cacheKey) {
        this.stream = stream;
        this.cacheKey = cacheKey;
    }

    @Override
    public LottieResult<LottieComposition> call() {
        // Parsing runs synchronously on whichever thread calls this.
        return LottieCompositionFactory.fromJsonInputStreamSync(stream, cacheKey);
    }
}
