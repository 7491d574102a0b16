/*
 * A non-cancelable progress dialog with its own title and animation views, built from a library
 * layout and theme. The constructor has to finish before setTitle or setCustomAnimation is called,
 * because both use views it looks up. setOnDismissListener registers the dialog itself as Dialog's
 * dismiss listener and keeps the caller's listener, and onDismiss then forwards to that listener.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.calmetra.android.ui.componentsLib.R;
import com.calmetra.android.ui.componentsLib.text.LibTextView;

public class LibProgressDialog extends Dialog implements DialogInterface.OnDismissListener {

    public OnDismissListener onDismissListener;
    public LibTextView titleView;
    public LibTextView messageView;
    public View defaultAnimationView;
    public LottieAnimationView customAnimationView;

    public LibProgressDialog(Context context) {
        super(context, R.style.LibProgressDialogTheme);
        // Back presses and outside touches do not close the dialog, so only code can dismiss it.
        setCancelable(false);
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(1);
        setContentView(R.layout.layout_lib_progress_dialog);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_lib_progress_dialog);

        this.titleView = findViewById(R.id.LibProgressDialogTitle);
        this.messageView = findViewById(R.id.LibProgressDialogMessage);
        LinearLayout container = findViewById(R.id.dialog_container);

        this.defaultAnimationView = findViewById(R.id.LibProgressDialogDefaultAnimationView);
        this.customAnimationView = findViewById(R.id.LibProgressDialogCustomAnimationImage);
    }

    /**
     * Hides the default animation view and shows the custom view with the given drawable and
     * animation in its place.
     */
    public void setCustomAnimation(Drawable drawable, Animation animation) {
        defaultAnimationView.setVisibility(View.GONE);
        customAnimationView.setImageDrawable(drawable);
        customAnimationView.setVisibility(View.VISIBLE);
        customAnimationView.setAnimation(animation);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.onDismissListener != null) {
            // A null listener means nothing is forwarded.
            this.onDismissListener.onDismiss(dialog);
        }

    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // The dialog stays registered as its own listener, so passing null only clears the
        // forwarding.
        super.setOnDismissListener(this);
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void setTitle(CharSequence message) {
        // The text goes into the layout's title view, not the window title, and the view is made
        // visible.
        this.titleView.setText(message);
        this.titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int messageResId) {
        this.titleView.setText(messageResId);
        this.titleView.setVisibility(View.VISIBLE);
    }
}
