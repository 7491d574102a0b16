package app.di.modules

/**
 * Nothing is cached here, so every invoke calls v.f0.g.f.a again.
 */
class ScopeProviderLazy(private val scope: x.c.c.o.a_2) : Function0<Any> {
    override fun invoke(): Any = v.f0.g.f.a(scope)
}
