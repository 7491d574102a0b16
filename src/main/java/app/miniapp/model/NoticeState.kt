package app.miniapp.model

class NoticeState(var enabled : Boolean = false,var text : String = "") {
    /**
     * Returns both fields to their constructor defaults: disabled, with empty text.
     */
    fun reset() {
        enabled = false;text="";
    }
}
