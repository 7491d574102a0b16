package app.dashboard.customize.row

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

/**
 * View holder used to keep references of specific views of a row when used in the custom menus screen.
 */
class CustomMenuRowHolder(val rowView: View) : RecyclerView.ViewHolder(rowView) {

    /**
     * Looked up on first access and then cached, so findViewById is not repeated on each bind.
     */
    val titleText by lazy {
        rowView.findViewById<LibTextView>(R.id.customize_menu_row_title)
    }

    val replaceText by lazy {
        rowView.findViewById<LibTextView>(R.id.customize_menu_row_replace)
    }

    val dragArea by lazy {
        rowView.findViewById<View>(R.id.drag_area)
    }
}
