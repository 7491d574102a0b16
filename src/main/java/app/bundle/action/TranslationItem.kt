/*
 * Models one translation entry read through Gson: a text key plus a nested TranslationLanguages
 * holding optional strings for English, Swahili, Portuguese, Sotho and French under the JSON names
 * en, sw, pt, st and fr. TranslationItem compares by key and languages by hand, while
 * TranslationLanguages is a data class that can also travel in an Android Parcel.
 */
package app.bundle.action

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TranslationItem(
        /**
         * Key of the translated text
         */
        @SerializedName("key")
        val key: String = "",
        /**
         * Translations of the key per language
         */
        @SerializedName("languages")
        val languages: TranslationLanguages? = TranslationLanguages()
) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is TranslationItem -> key == other.key && languages == other.languages
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // The key hash is folded with the languages hash by a factor of 31, and a null languages
        // counts as 0.
        result = 31 * result + (languages?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TranslationItem(key=$key, languagesItem=$languages)"
    }

    /**
     * Being a data class, its generated equals, hashCode and toString cover all five fields,
     * including the private french.
     */
    data class TranslationLanguages(
            @SerializedName("en")
            val english: String? = null,
            @SerializedName("sw")
            val swahili: String? = null,
            @SerializedName("pt")
            val portuguese: String? = null,
            @SerializedName("st")
            val sotho: String? = null,
            @SerializedName("fr")
            private val french: String? = null
    ) : Parcelable {

        /**
         * The fields are written in constructor order, and createFromParcel reads them back in
         * that same order, so adding or reordering a field means changing both places together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(english)
            parcel.writeString(swahili)
            parcel.writeString(portuguese)
            parcel.writeString(sotho)
            parcel.writeString(french)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TranslationLanguages> {
            override fun createFromParcel(parcel: Parcel): TranslationLanguages {
                // Kotlin evaluates arguments left to right, so each readString fills the matching
                // constructor parameter.
                return TranslationLanguages(parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<TranslationLanguages?> {
                return arrayOfNulls(size)
            }
        }
    }

}
