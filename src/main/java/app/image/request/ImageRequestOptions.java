package app.image.request;

import b.d.a.g;
import b.d.a.n.n;
import b.d.a.n.s_2;
import b.d.a.n.u.k;
import b.d.a.n.w.c.l;
import b.d.a.r.e;

/**
 * Each override casts the superclass result to ImageRequestOptions, so chained calls keep this
 * type. A superclass result of any other type throws ClassCastException.
 */
public final class ImageRequestOptions extends e implements Cloneable {
    @Override
    public b.d.a.r.a_2 A(boolean flag) {
        return (ImageRequestOptions)super.A(flag);
    }

    /**
     * Forwards to the superclass method a, not B.
     */
    public ImageRequestOptions B(b.d.a.r.a_2<?> options) {
        return (ImageRequestOptions)super.a(options);
    }

    @Override
    public b.d.a.r.a_2 a(b.d.a.r.a_2 options) {
        return (ImageRequestOptions)super.a(options);
    }

    @Override
    public b.d.a.r.a_2 b() {
        return (ImageRequestOptions)super.b();
    }

    @Override
    public Object clone() {
        // clone goes through d_5 rather than Object.clone.
        return (ImageRequestOptions)super.d_5();
    }

    @Override
    public b.d.a.r.a_2 d_5() {
        return (ImageRequestOptions)super.d_5();
    }

    @Override
    public b.d.a.r.a_2 e(Class object) {
        return (ImageRequestOptions)super.e(object);
    }

    @Override
    public b.d.a.r.a_2 f(k value) {
        return (ImageRequestOptions)super.f(value);
    }

    @Override
    public b.d.a.r.a_2 g(l value) {
        return (ImageRequestOptions)super.g(value);
    }

    @Override
    public b.d.a.r.a_2 h(int value) {
        return (ImageRequestOptions)super.h(value);
    }

    @Override
    public b.d.a.r.a_2 j() {
        // Sets w and returns this without calling the superclass method.
        this.w = true;
        return this;
    }

    @Override
    public b.d.a.r.a_2 k() {
        return (ImageRequestOptions)super.k();
    }

    @Override
    public b.d.a.r.a_2 l() {
        return (ImageRequestOptions)super.l();
    }

    @Override
    public b.d.a.r.a_2 m() {
        return (ImageRequestOptions)super.m();
    }

    @Override
    public b.d.a.r.a_2 o(int first, int second) {
        return (ImageRequestOptions)super.o(first, second);
    }

    @Override
    public b.d.a.r.a_2 p(int value) {
        return (ImageRequestOptions)super.p(value);
    }

    @Override
    public b.d.a.r.a_2 q(g value) {
        return (ImageRequestOptions)super.q(value);
    }

    @Override
    public b.d.a.r.a_2 s(n option, Object object) {
        return (ImageRequestOptions)super.s(option, object);
    }

    @Override
    public b.d.a.r.a_2 t(b.d.a.n.l value) {
        return (ImageRequestOptions)super.t(value);
    }

    @Override
    public b.d.a.r.a_2 u(boolean flag) {
        return (ImageRequestOptions)super.u(flag);
    }

    @Override
    public b.d.a.r.a_2 v(s_2 value) {
        // Calls w with true instead of the superclass method v.
        return (ImageRequestOptions)this.w(value, true);
    }

    @SafeVarargs
    @Override
    public final b.d.a.r.a_2 z(s_2... values) {
        return (ImageRequestOptions)super.z(values);
    }
}
