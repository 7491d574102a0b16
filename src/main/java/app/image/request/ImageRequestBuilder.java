/*
 * Narrows Glide's RequestBuilder so that chained option calls keep the ImageRequestBuilder type.
 * Each override forwards to the superclass and casts the result. The cast holds because the
 * superclass returns either this builder or a clone of it, and a clone keeps the runtime class.
 * ImageRequestManager creates these builders in as(Class), so any request started through that
 * manager's asBitmap, asDrawable or load reaches these overrides.
 */
package app.image.request;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.util.ArrayList;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * The arguments go straight to Glide's constructor: the owning Glide instance, the manager
     * that tracks the request, the class the resource is transcoded to, and the context.
     */
    public ImageRequestBuilder(Glide owner, RequestManager manager, Class<TranscodeType> type, Context context) {
        super(owner, manager, type, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        // Declared with the narrowed return type, so calls can be chained without a cast.
        return (ImageRequestBuilder)super.useAnimationPool(flag);
    }

    @Override
    public RequestBuilder addListener(RequestListener entry) {
        // Null entries are ignored. The listener list is created on the first non-null entry. Entries are
        // appended in call order, and duplicates are kept.
        return (ImageRequestBuilder)super.addListener(entry);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        // Merges the given options into this builder's options, and then returns the builder.
        return (ImageRequestBuilder)super.apply(options);
    }

    @Override
    public RequestBuilder load(Object object) {
        return (ImageRequestBuilder)super.load(object);
    }

    @Override
    public RequestBuilder load(String value) {
        // Same as load(Object) for a String, and it also overwrites any earlier model.
        return (ImageRequestBuilder)super.load(value);
    }

    @Override
    public RequestBuilder transition(TransitionOptions options) {
        // The superclass result is discarded and this builder is returned, so the return type
        // matches the other overrides without a cast.
        super.transition(options);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Copies the builder, including its options, so later changes to the copy do not alter
        // this builder.
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder)super.centerCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class object) {
        return (ImageRequestBuilder)super.decode(object);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy value) {
        return (ImageRequestBuilder)super.diskCacheStrategy(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> downsample(DownsampleStrategy value) {
        return (ImageRequestBuilder)super.downsample(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> error(int value) {
        return (ImageRequestBuilder)super.error(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder)super.optionalCenterCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder)super.optionalCenterInside();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder)super.optionalFitCenter();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> override(int first, int second) {
        // Sets the target width (first) and height (second), in pixels.
        return (ImageRequestBuilder)super.override(first, second);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(int value) {
        return (ImageRequestBuilder)super.placeholder(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> priority(Priority value) {
        return (ImageRequestBuilder)super.priority(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> set(Option option, Object object) {
        // Stores the value under the given option key, and a later call with the same key replaces
        // it.
        return (ImageRequestBuilder)super.set(option, object);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> signature(Key value) {
        return (ImageRequestBuilder)super.signature(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (ImageRequestBuilder)super.skipMemoryCache(flag);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(Transformation value) {
        // The superclass applies it as a required transformation.
        return (ImageRequestBuilder)super.transform(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(Transformation[] values) {
        return (ImageRequestBuilder)super.transform(values);
    }
}
