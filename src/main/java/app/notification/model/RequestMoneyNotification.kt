/*
 * Holds a request-money push payload that Gson fills from the title, description and requestMoney
 * keys. getData converts the payload into a MiniAppRequest.RequestMoneyRequest. equals, hashCode
 * and toString all use these three fields.
 */
package app.notification.model

import app.bundle.action.RequestMoney
import app.bundle.action.TranslationItem
import app.payments.request.MiniAppRequest
import com.google.gson.annotations.SerializedName

class RequestMoneyNotification {
    @SerializedName("title")
    var title: TranslationItem? = null
        /**
         * The setter is private, so outside this class the value comes only from deserialization.
         */
        private set
    @SerializedName("description")
    var description: TranslationItem? = null
        private set

    @SerializedName("requestMoney")
    private var requestMoney: RequestMoney? = null

    /**
     * The returned request wraps requestMoney as is; a payload that lacked it throws a NullPointerException.
     */
    fun getData(): MiniAppRequest.RequestMoneyRequest {
        val data = requestMoney

        return MiniAppRequest.RequestMoneyRequest(data!!)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestMoneyNotification) return false

        return title == other.title &&
                description == other.description &&
                requestMoney == other.requestMoney
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode yields 0 for a null title, matching the ?: 0 used for the
        // other two fields.
        var result = title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (requestMoney?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RequestMoneyNotification(title=$title, description=$description, requestMoney=$requestMoney)"
    }
}
