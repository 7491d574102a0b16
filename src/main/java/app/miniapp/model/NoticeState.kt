package app.miniapp.model

class NoticeState(var enabled : Boolean = false,var text : String = "",var progressBar : Boolean = false) {
    /**
     * Returns all fields to their constructor defaults: disabled, with empty text.
     */
    fun reset() {
        enabled = false;text="";progressBar=false;
    }
}
