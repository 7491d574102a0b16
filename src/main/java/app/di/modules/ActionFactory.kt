package app.di.modules

import app.settings.language.LanguageChooserViewModel

/**
 * Factory: 
 * Creates an instance of [LanguageChooserViewModel].
 */
object ActionFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> LanguageChooserViewModel {
		/**
		 * Both arguments are ignored, and each call builds a fresh instance.
		 */
		override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): LanguageChooserViewModel {
	return LanguageChooserViewModel()
}
}
