/*
 * Renders each LanguageItem as a row with flag, name and a radio button that is checked only when
 * the item equals selectedLanguage. Taps are passed to the listener, but the adapter never changes
 * selectedLanguage itself, so the caller must set it and refresh the list for the check to move.
 */
package app.settings.language

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.inflateView
import app.language.model.LanguageItem
import com.ixvoza.mpesa.R

/**
 * This adapter handles the list of currently supported languages,
 * used both in onboarding and in the settings.
 * @property listener gets the clicked language
 */
class LanguageAdapter(
    private val languages: List<LanguageItem>,
    private val listener: LanguageClickListener
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    /**
     * Language shown as checked
     */
    var selectedLanguage: LanguageItem? = null

    override fun getItemCount() = languages.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = languages[position]
        holder.flagImage.setImageResource(item.icon)
        holder.labelText.text = item.name
        // With selectedLanguage null, no row is checked.
        holder.radioButton.isChecked = item == selectedLanguage
        holder.itemView.setOnClickListener { listener.onLanguageClick(item) }
        // The radio button gets its own listener because it handles its own taps; its checked
        // state is only reset from selectedLanguage on the next bind.
        holder.radioButton.setOnClickListener { listener.onLanguageClick(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(parent.inflateView(R.layout.language_chooser_item))
    }

    inner class LanguageViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Each view is looked up on first access and then cached for the holder's lifetime.
         */
        val flagImage: AppCompatImageView by lazy {
            itemView.findViewById<AppCompatImageView>(R.id.imageLanguageItem)
        }
        val labelText: AppCompatTextView by lazy {
            itemView.findViewById<AppCompatTextView>(R.id.textLanguageItem)
        }
        val radioButton: RadioButton by lazy {
            itemView.findViewById<RadioButton>(R.id.radioButtonLanguageItem)
        }
    }

    interface LanguageClickListener {
        fun onLanguageClick(language: LanguageItem)
    }
}
