/*
 * Narrows Glide's RequestOptions so that chained option calls return ImageRequestOptions. Each
 * override forwards to the superclass and casts the result. The result is either this object or,
 * once auto-clone is enabled, a clone, and a clone keeps the runtime class. ImageRequestManager
 * wraps plain options in this type through B before storing them as its defaults.
 */
package app.image.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public ImageRequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions)super.useAnimationPool(flag);
    }

    /**
     * Forwards to the superclass method apply.
     */
    public ImageRequestOptions B(BaseRequestOptions<?> options) {
        // The wildcard parameter lets ImageRequestManager pass any options object, and the result
        // is the same as apply.
        return (ImageRequestOptions)super.apply(options);
    }

    @Override
    public ImageRequestOptions apply(BaseRequestOptions options) {
        // Settings that are explicitly set in the argument overwrite the matching settings here.
        return (ImageRequestOptions)super.apply(options);
    }

    @Override
    public ImageRequestOptions autoClone() {
        // After this call, the superclass copies the options before each later change, so the
        // original object stays unchanged.
        return (ImageRequestOptions)super.autoClone();
    }

    @Override
    public ImageRequestOptions clone() {
        // Returns an independent copy whose runtime class is still ImageRequestOptions.
        return (ImageRequestOptions)super.clone();
    }

    @Override
    public ImageRequestOptions decode(Class object) {
        return (ImageRequestOptions)super.decode(object);
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy value) {
        return (ImageRequestOptions)super.diskCacheStrategy(value);
    }

    @Override
    public ImageRequestOptions downsample(DownsampleStrategy value) {
        return (ImageRequestOptions)super.downsample(value);
    }

    @Override
    public ImageRequestOptions error(int value) {
        // Takes a drawable resource id that is shown if the load fails.
        return (ImageRequestOptions)super.error(value);
    }

    @Override
    public ImageRequestOptions lock() {
        // Sets the locked flag and returns this.
        return (ImageRequestOptions)super.lock();
    }

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions)super.optionalCenterCrop();
    }

    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions)super.optionalCenterInside();
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions)super.optionalFitCenter();
    }

    @Override
    public ImageRequestOptions override(int first, int second) {
        return (ImageRequestOptions)super.override(first, second);
    }

    @Override
    public ImageRequestOptions placeholder(int value) {
        // Takes a drawable resource id that is shown while the load is in progress.
        return (ImageRequestOptions)super.placeholder(value);
    }

    @Override
    public ImageRequestOptions priority(Priority value) {
        return (ImageRequestOptions)super.priority(value);
    }

    @Override
    public ImageRequestOptions set(Option option, Object object) {
        // Stores the value under the given option key, and a later call with the same key replaces
        // it.
        return (ImageRequestOptions)super.set(option, object);
    }

    @Override
    public ImageRequestOptions signature(Key value) {
        return (ImageRequestOptions)super.signature(value);
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean flag) {
        return (ImageRequestOptions)super.skipMemoryCache(flag);
    }

    @Override
    public ImageRequestOptions transform(Transformation value) {
        // The superclass applies it as a required transformation.
        return (ImageRequestOptions)super.transform(value);
    }

    @SafeVarargs
    @Override
    public final ImageRequestOptions transform(Transformation... values) {
        return (ImageRequestOptions)super.transform(values);
    }
}
