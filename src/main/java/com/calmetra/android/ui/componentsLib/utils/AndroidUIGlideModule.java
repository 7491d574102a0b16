/*
 * Sets up Glide for the UI library. applyOptions keeps Glide's own computed memory-cache and
 * bitmap-pool sizes but installs its own LRU instances of them. It caps the disk cache at 10 MiB
 * in a named folder of the app's internal cache, and decodes bitmaps and GIFs as ARGB_8888 by
 * default. registerComponents routes every GlideUrl fetch through an OkHttp client with longer
 * timeouts.
 */
package com.calmetra.android.ui.componentsLib.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Registry;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * GlideModule for the Android UI
 */
public class AndroidUIGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator.Builder customSizeCalculator = new MemorySizeCalculator.Builder(context);
        MemorySizeCalculator calculator = customSizeCalculator.build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // 10 * 1024 * 1024 = 10,485,760 bytes; the product is computed as an int before widening
        // to long.
        long defaultDiskCacheSize = 10 * 1024 * 1024;

        InternalCacheDiskCacheFactory customDiskCacheFactory = new InternalCacheDiskCacheFactory(context, "AndroidUILib-GlideCache", defaultDiskCacheSize);
        LruResourceCache customMemoryCacheFactory = new LruResourceCache(defaultMemoryCacheSize);
        LruBitmapPool customBitmapPollFactory = new LruBitmapPool(defaultBitmapPoolSize);

        // ARGB_8888 stores 4 bytes per pixel, against 2 for RGB_565, so images keep alpha and full
        // colour at double the memory.
        RequestOptions requestOptionsLow = (RequestOptions) new RequestOptions()
                .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .set(com.bumptech.glide.load.resource.gif.GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);

        builder.setDiskCache(customDiskCacheFactory);
        builder.setMemoryCache(customMemoryCacheFactory);
        builder.setBitmapPool(customBitmapPollFactory);
        builder.setDefaultRequestOptions(requestOptionsLow);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // HTTP client with two-minute timeouts
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2L, TimeUnit.MINUTES);
        builder.readTimeout(2L, TimeUnit.MINUTES);
        builder.writeTimeout(2L, TimeUnit.MINUTES);
        OkHttpClient client = builder.build();
        // replace drops the loaders already registered for GlideUrl to InputStream and leaves only
        // this one, so network images use the client built above.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client));
    }
}
