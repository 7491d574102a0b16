package app.image.request;

import android.content.Context;

import b.d.a.g;
import b.d.a.h;
import b.d.a.i;
import b.d.a.j;
import b.d.a.n.n;
import b.d.a.n.s_2;
import b.d.a.n.u.k;
import b.d.a.n.w.c.l;

import java.util.ArrayList;

/**
 * Overrides cast the superclass result to ImageRequestBuilder, so chained calls keep this type. A
 * different runtime type throws ClassCastException.
 */
public class ImageRequestBuilder<TranscodeType> extends h implements Cloneable {

    public ImageRequestBuilder(b.d.a.c owner, i manager, Class<TranscodeType> type, Context context) {
        super(owner, manager, type, context);
    }

    @Override
    public b.d.a.r.a_2 A(boolean flag) {
        return (ImageRequestBuilder)super.A(flag);
    }

    @Override
    public h B(b.d.a.r.d entry) {
        // Null entries are ignored. The list J is created on the first non-null entry. Entries are
        // appended in call order, and duplicates are kept.
        if (entry != null) {
            if (this.J == null) {
                this.J = new ArrayList();
            }
            this.J.add(entry);
        }
        return this;
    }

    @Override
    public h C_2(b.d.a.r.a_2 options) {
        return (ImageRequestBuilder)super.C_2(options);
    }

    @Override
    public h H(Object object) {
        this.I = object;
        this.L = true;
        return this;
    }

    @Override
    public h I(String value) {
        // Same as H for a String, and it also overwrites any earlier model.
        this.I = value;
        this.L = true;
        return this;
    }

    @Override
    public h K(j options) {
        super.K(options);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public b.d.a.r.a_2 a(b.d.a.r.a_2 options) {
        // Delegates to C_2, not to the superclass method a.
        return (ImageRequestBuilder)super.C_2(options);
    }

    @Override
    public b.d.a.r.a_2 c() {
        return (ImageRequestBuilder)super.c();
    }

    @Override
    public b.d.a.r.a_2 d_5() {
        // Returns a clone, so the original builder stays unchanged.
        return this.clone();
    }

    @Override
    public b.d.a.r.a_2 e(Class object) {
        return (ImageRequestBuilder)super.e(object);
    }

    @Override
    public b.d.a.r.a_2 f(k value) {
        return (ImageRequestBuilder)super.f(value);
    }

    @Override
    public b.d.a.r.a_2 g(l value) {
        return (ImageRequestBuilder)super.g(value);
    }

    @Override
    public b.d.a.r.a_2 h(int value) {
        return (ImageRequestBuilder)super.h(value);
    }

    @Override
    public b.d.a.r.a_2 k() {
        return (ImageRequestBuilder)super.k();
    }

    @Override
    public b.d.a.r.a_2 l() {
        return (ImageRequestBuilder)super.l();
    }

    @Override
    public b.d.a.r.a_2 m() {
        return (ImageRequestBuilder)super.m();
    }

    @Override
    public b.d.a.r.a_2 o(int first, int second) {
        return (ImageRequestBuilder)super.o(first, second);
    }

    @Override
    public b.d.a.r.a_2 p(int value) {
        return (ImageRequestBuilder)super.p(value);
    }

    @Override
    public b.d.a.r.a_2 q(g value) {
        return (ImageRequestBuilder)super.q(value);
    }

    @Override
    public b.d.a.r.a_2 s(n option, Object object) {
        return (ImageRequestBuilder)super.s(option, object);
    }

    @Override
    public b.d.a.r.a_2 t(b.d.a.n.l value) {
        return (ImageRequestBuilder)super.t(value);
    }

    @Override
    public b.d.a.r.a_2 u(boolean flag) {
        return (ImageRequestBuilder)super.u(flag);
    }

    @Override
    public b.d.a.r.a_2 v(s_2 value) {
        // Calls w with true instead of the superclass method v.
        return (ImageRequestBuilder)this.w(value, true);
    }

    @Override
    public b.d.a.r.a_2 z(s_2[] values) {
        return (ImageRequestBuilder)super.z(values);
    }
}
