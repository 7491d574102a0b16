package app.config.input;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * Take care of textView parent touch event
 * to allow scroll on nested scroll view
 */
public final class ParentTouchInterceptor implements View.OnTouchListener
{
    public final TextView textView;

    public ParentTouchInterceptor(TextView textView)
    {
        this.textView = textView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        final TextView outerView = this.textView;
        // Disallow the touch request for the parent while the touched view is the text view,
        // until the user's finger leaves the screen
        ViewParent containingScrollView = v.getParent();
        // Acts only when the listener sits on its own text view. On any other view the parent
        // keeps intercepting as usual.
        if (containingScrollView != null && outerView == v)
        {
            containingScrollView.requestDisallowInterceptTouchEvent(true);
            // Masking drops the pointer index bits, so the multi-touch variants still compare
            // equal to the plain action codes.
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                // Up or cancel ends the gesture, so the parent may intercept again. Every other
                // action repeats the disallow request above.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // clear the intercept request to parent
                    containingScrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // the return value must be false here otherwise the view
        // won't be able to handle the event itself
        return false;
    }
}
