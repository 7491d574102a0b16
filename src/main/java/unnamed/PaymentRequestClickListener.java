package unnamed;

import android.view.View;

import app.config.network.Request;
import app.bundle.action.RequestMoney;
import app.dashboard.movemoney.PreFilledDetailsFragment;
import app.movemoney.transaction.RequestMoneyViewModel;

/**
 * Actions on a money request: 0 marks it paid, 1 cancels, 2 pays it (the PIN pad of the prefilled
 * transaction), 3 rejects, 4 deletes. Other codes throw NullPointerException.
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
                            // Deletion passes no status and names the delete method; the status
                            // updates below pass a status and the update method.
                            viewModel().performUpdateRequest(null, Request.RequestMethod.CM_DELETE_REQUEST_MONEY);
                            return;
                        }
                        throw null;
                    }
                    viewModel().performUpdateRequest(RequestMoney.RequestStatus.REJECTED, Request.RequestMethod.CM_UPDATE_REQUEST_MONEY_STATUS);
                    return;
                }
                ((PreFilledDetailsFragment) this.target).getParentViewModel().startValidating();
                return;
            }
            viewModel().performUpdateRequest(RequestMoney.RequestStatus.CANCELED, Request.RequestMethod.CM_UPDATE_REQUEST_MONEY_STATUS);
            return;
        }
        viewModel().performUpdateRequest(RequestMoney.RequestStatus.MARKED_AS_PAID, Request.RequestMethod.CM_UPDATE_REQUEST_MONEY_STATUS);
    }

    private RequestMoneyViewModel viewModel() {
        return ((PreFilledDetailsFragment) this.target).getViewModel();
    }
}
