package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import app.model.profile.ProfileListener;
import app.velmezo.VelmeZoFragment;
import app.velmezo.VelmeZoViewModel;

/**
 * Observer by index: 0 watches the customer name status, 1 the trust level status. Either change
 * redraws the tier limits screen from both statuses.
 */
public final class IndexedObserver implements Observer<ProfileListener.LoadState> {
    public final int index;
    public final VelmeZoFragment fragment;
    public final View view;

    public IndexedObserver(int index, VelmeZoFragment fragment, View view) {
        this.index = index;
        this.fragment = fragment;
        this.view = view;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(ProfileListener.LoadState state) {
        VelmeZoViewModel viewModel = fragment.getViewModel();
        ProfileListener.LoadState nameStatus = index == 0 ? state : viewModel.getCustomerNameStatus().getValue();
        ProfileListener.LoadState trustLevelStatus = index == 1 ? state : viewModel.getTrustLevelStatus().getValue();
        VelmeZoFragment.setUserData(fragment, nameStatus, trustLevelStatus, view);
    }
}
