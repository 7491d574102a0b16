package app.animation;

import android.content.Context;
import android.content.res.Resources;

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
        // The weak reference may have been cleared; the application context then takes its place
        // so loading still works.
        Context context = resourceRef.get();
        if (context == null) {
            context = appContext;
        }
        String cacheKey = LottieCompositionFactory.rawResCacheKey(context, resId);
        LottieResult<LottieComposition> result;
        try {
            result = LottieCompositionFactory.fromJsonInputStreamSync(context.getResources().openRawResource(resId), cacheKey);
        } catch (Resources.NotFoundException e) {
            result = new LottieResult<>(e);
        }
        return result;
    }
}
