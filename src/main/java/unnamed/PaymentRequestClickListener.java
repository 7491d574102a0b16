package unnamed;

import android.view.View;

import app.config.network.Request;
import app.bundle.action.RequestMoney;
import app.dashboard.movemoney.RequestMoneyDetailFragment;
import app.movemoney.transaction.RequestMoneyViewModel;

/**
 * Actions on a money request: 0 marks it paid, 1 cancels, 2 sends a reminder, 3 rejects, 4
 * deletes. Other codes throw NullPointerException.
 */
public final class PaymentRequestClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public PaymentRequestClickListener(int i, Object obj) {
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
                            int defaultIndex = RequestMoneyDetailFragment.DEFAULT_INDEX;
                            // Deletion passes no status and names the delete method; the status
                            // updates below pass a status and no method.
                            RequestMoneyViewModel.performUpdateRequest$default(((RequestMoneyDetailFragment) this.target).getRequestMoney(), null, Request.RequestMethod.CM_DELETE_REQUEST_MONEY, 1);
                            return;
                        }
                        throw null;
                    }
                    int defaultIndex = RequestMoneyDetailFragment.DEFAULT_INDEX;
                    RequestMoneyViewModel.performUpdateRequest$default(((RequestMoneyDetailFragment) this.target).getRequestMoney(), RequestMoney.RequestStatus.REJECTED, null, 2);
                    return;
                }
                int defaultIndex = RequestMoneyDetailFragment.DEFAULT_INDEX;
                ((RequestMoneyDetailFragment) this.target).getViewModel().sendReminder();
                return;
            }
            int defaultIndex = RequestMoneyDetailFragment.DEFAULT_INDEX;
            RequestMoneyViewModel.performUpdateRequest$default(((RequestMoneyDetailFragment) this.target).getRequestMoney(), RequestMoney.RequestStatus.CANCELED, null, 2);
            return;
        }
        int defaultIndex = RequestMoneyDetailFragment.DEFAULT_INDEX;
        RequestMoneyViewModel.performUpdateRequest$default(((RequestMoneyDetailFragment) this.target).getRequestMoney(), RequestMoney.RequestStatus.MARKED_AS_PAID, null, 2);
    }
}
