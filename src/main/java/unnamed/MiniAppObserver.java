/*
 * LiveData observer for a mini-app fragment. Code 0 treats each value as a title for the
 * activity's action bar. Code 1 runs each value as JavaScript in the fragment's mini-app WebView,
 * discarding the result. Other codes throw NullPointerException.
 */
package unnamed;

import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.miniapp.bridge.MiniAppFragment;

import com.ixvoza.mpesa.R;

public final class MiniAppObserver<T> implements Observer {
    public final int action;
    public final Object target;

    public MiniAppObserver(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                String str = (String) obj;
                ((WebView) ((MiniAppFragment) this.target).findCachedView(R.id.miniAppWebView)).evaluateJavascript(str, null);
                return;
            }
            throw null;
        }
        String title = (String) obj;
        AppCompatActivity activity = ((MiniAppFragment) this.target).activity;
        ActionBar actionBar = activity.getSupportActionBar();
        // Activities without a support action bar skip the title.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
