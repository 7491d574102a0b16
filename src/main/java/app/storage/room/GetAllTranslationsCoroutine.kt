/*
 * Fills the caller's map from the service DAO with one entry per row, keyed by each item's key.
 */
package app.storage.room

import app.bundle.action.TranslationItem

suspend fun ConfigDatabaseHelper.getAllTranslations(translations: HashMap<String, TranslationItem.TranslationLanguages>) {
    for (translationItem: TranslationItem in database.serviceDao().getAllServices()) {
        // A repeated key overwrites the earlier entry, and null languages are stored as a
        // default-constructed TranslationLanguages.
        translations[translationItem.key] =
            translationItem.languages ?: TranslationItem.TranslationLanguages()
    }
}
