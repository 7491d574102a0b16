package com.calmetra.android.ui.componentsLib.utils;

import android.content.Context;

import b.d.a.c;
import b.d.a.d;
import b.d.a.n.b_2;
import b.d.a.n.u.b0.j;
import b.d.a.n.u.c0.f;
import b.d.a.n.u.c0.g;
import b.d.a.n.u.c0.i;
import b.d.a.n.w.c.m;
import b.d.a.p.a_2;
import b.d.a.r.e;

import com.bumptech.glide.Registry;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import v.u_2;

/**
 * GlideModule for the Android UI
 */
public class AndroidUIGlideModule extends a_2 {

    @Override
    public void a(Context context, d builder) {
        i.a_2 customSizeCalculator = new i.a_2(context);
        i calculator = new i(customSizeCalculator);
        int defaultMemoryCacheSize = calculator.b;
        int defaultBitmapPoolSize = calculator.a;
        // 10 * 1024 * 1024 = 10,485,760 bytes, or 10 MiB. The result is an int, widened to long on
        // assignment.
        long defaultDiskCacheSize = 10 * 1024 * 1024;

        f customDiskCacheFactory = new f(context, "AndroidUILib-GlideCache", defaultDiskCacheSize);
        g customMemoryCacheFactory = new g(defaultMemoryCacheSize);
        j customBitmapPollFactory = new j(defaultBitmapPoolSize);

        e requestOptionsLow = (e) new e()
                .s(m.a, b_2.PREFER_ARGB_8888)
                .s(b.d.a.n.w.g.i.a, b_2.PREFER_ARGB_8888);

        builder.h = customDiskCacheFactory;
        builder.e = customMemoryCacheFactory;
        builder.c = customBitmapPollFactory;
        builder.k = new b.d.a.e(builder, requestOptionsLow);
    }

    @Override
    public void b(Context context, c glide, Registry registry) {
        // HTTP client with two-minute timeouts
        u_2.b_2 builder = new u_2.b_2();
        // The same two-minute value is set on all three fields, so changing the timeout means
        // changing every line.
        builder.s = v.f0.c.c("timeout", 2L, TimeUnit.MINUTES);
        builder.t = v.f0.c.c("timeout", 2L, TimeUnit.MINUTES);
        builder.u = v.f0.c.c("timeout", 2L, TimeUnit.MINUTES);
        u_2 client = new u_2(builder);
        registry.i(b.d.a.n.v.g.class, InputStream.class, new b.d.a.m.a.c.a_2(client));
    }
}
