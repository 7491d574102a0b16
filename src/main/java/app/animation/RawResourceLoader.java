/*
 * Loads a Lottie composition from a raw JSON resource when run as a Callable, with a cache key
 * that keeps day and night resource variants apart. The caller's context is held weakly and the
 * application context is the fallback, so a pending load does not keep the caller's context alive.
 */
package app.animation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class RawResourceLoader implements Callable<LottieResult<LottieComposition>> {
    public final WeakReference<Context> resourceRef;
    public final Context appContext;
    public final int resId;

    public RawResourceLoader(WeakReference<Context> resourceRef, Context appContext, int resId) {
        this.resourceRef = resourceRef;
        this.appContext = appContext;
        this.resId = resId;
    }

    @Override
    public LottieResult<LottieComposition> call() {
        Context context = resourceRef.get();
        if (context == null) {
            context = appContext;
        }
        String cacheKey = rawResCacheKey(context, resId);
        LottieResult<LottieComposition> result;
        try {
            result = LottieCompositionFactory.fromJsonInputStreamSync(context.getResources().openRawResource(resId), cacheKey);
        } catch (Resources.NotFoundException e) {
            result = new LottieResult<>(e);
        }
        return result;
    }

    /** The key Lottie itself caches raw resources under: day and night variants apart. */
    private static String rawResCacheKey(Context context, int resId) {
        // Only the night bits of uiMode are compared, so night-no and undefined both map to day.
        // For example, resource id 42 in day mode gives "rawRes_day_42".
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return "rawRes" + (nightMode == Configuration.UI_MODE_NIGHT_YES ? "_night_" : "_day_") + resId;
    }
}
