/*
 * Loads a Lottie animation composition from an app asset when run as a Callable, and keys the
 * result with the given cache key. Any IOException from opening the asset comes back inside the
 * result instead of being thrown.
 */
package app.animation;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

public class AssetCompositionLoader implements Callable<LottieResult<LottieComposition>> {
    public final Context context;
    public final String fileName;
    public final String cacheKey;

    public AssetCompositionLoader(Context context, String fileName, String cacheKey) {
        this.context = context;
        this.fileName = fileName;
        this.cacheKey = cacheKey;
    }

    @Override
    public LottieResult<LottieComposition> call() {
        LottieResult<LottieComposition> result;
        try {
            // A name ending in ".zip", such as "intro.zip", goes through the zip parser. Any other
            // name, including "intro.ZIP", is read as JSON, because endsWith is case-sensitive.
            result = fileName.endsWith(".zip")
                    ? LottieCompositionFactory.fromZipStreamSync(new ZipInputStream(context.getAssets().open(fileName)), cacheKey)
                    : LottieCompositionFactory.fromJsonInputStreamSync(context.getAssets().open(fileName), cacheKey);
        } catch (IOException e) {
            result = new LottieResult<>(e);
        }
        return result;
    }
}
