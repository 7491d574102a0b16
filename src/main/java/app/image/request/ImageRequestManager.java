package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;

import b.d.a.i;
import b.d.a.o.h;
import b.d.a.o.m;
import b.d.a.r.e;

public class ImageRequestManager extends i {
    public ImageRequestManager(b.d.a.c owner, h scope, m node, Context context) {
        super(owner, scope, node, context);
    }

    @Override
    public b.d.a.h l(Class object) {
        // Every typed request from this manager is an ImageRequestBuilder, and that is what the
        // casts below rely on.
        return new ImageRequestBuilder<>(this.e, this, object, this.f);
    }

    @Override
    public b.d.a.h m() {
        // A Bitmap request with the options in i.d applied.
        return (ImageRequestBuilder)this.l(Bitmap.class).C_2(i.d);
    }

    @Override
    public b.d.a.h n() {
        return (ImageRequestBuilder)super.n();
    }

    @Override
    public b.d.a.h p(Object object) {
        b.d.a.h request = this.n();
        request.H(object);
        return (ImageRequestBuilder)request;
    }

    @Override
    public b.d.a.h q(String value) {
        b.d.a.h request = this.n();
        request.I(value);
        return (ImageRequestBuilder)request;
    }

    @Override
    public void t(e options) {
        // Options that are already ImageRequestOptions pass through as they are. Any others are
        // copied into a new ImageRequestOptions.
        if (options instanceof ImageRequestOptions) {
            super.t(options);
            return;
        }
        super.t(new ImageRequestOptions().B(options));
    }
}
