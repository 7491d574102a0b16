/*
 * Click listener for the call-support fragment, dialing through NavigationHelper with the
 * fragment's context. Code 0 dials customer care, 1 Tanzania support, 2 English support and 3
 * local support. Code 4 dials the number held in the support_drc_number string resource. Other
 * codes throw NullPointerException. The codes map to different numbers than in
 * SupportClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.navigation.NavigationHelper;
import app.support.vodacom.CallSupportFragment;

import com.ixvoza.mpesa.R;

public final class SupportDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SupportDialogClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            NavigationHelper navigationHelper = NavigationHelper.instance;
                            // requireContext throws IllegalStateException if the fragment is no
                            // longer attached when the click arrives.
                            Context context = ((CallSupportFragment) this.target).requireContext();
                            // Only this code reads its number from resources and dials it
                            // directly; the others leave the number to NavigationHelper.
                            String number = context.getString(R.string.support_drc_number);
                            navigationHelper.dialNumber(context, number);
                            return;
                        }
                        throw null;
                    }
                    NavigationHelper navigationHelper = NavigationHelper.instance;
                    Context context = ((CallSupportFragment) this.target).requireContext();
                    navigationHelper.dialLocalSupport(context);
                    return;
                }
                NavigationHelper navigationHelper = NavigationHelper.instance;
                Context context = ((CallSupportFragment) this.target).requireContext();
                navigationHelper.dialEnglishSupport(context);
                return;
            }
            NavigationHelper navigationHelper = NavigationHelper.instance;
            Context context = ((CallSupportFragment) this.target).requireContext();
            navigationHelper.dialTanzaniaSupport(context);
            return;
        }
        NavigationHelper navigationHelper = NavigationHelper.instance;
        Context context = ((CallSupportFragment) this.target).requireContext();
        navigationHelper.dialCustomerCare(context);
    }
}
