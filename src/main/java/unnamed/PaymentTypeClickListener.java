/*
 * Click listener for the payment-type choices on a SyviNoFragment. Codes 0, 1 and 2 ask the
 * fragment's repository to show the move-money dashboard item for paying a person, a merchant or a
 * business. Other codes throw NullPointerException.
 */
package unnamed;

import android.view.View;

import app.dashboard2.DashboardViewModelInterface;
import app.movemoney.types.MoveMoneyType;
import app.syvino.SyviNoFragment;

public final class PaymentTypeClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public PaymentTypeClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                // Each item is built with the same true flag; only the MoveMoneyType differs
                // between codes.
                SyviNoFragment.getRepository((SyviNoFragment) this.target).showItem(new DashboardViewModelInterface.DashboardItem.MoveMoney(MoveMoneyType.PayBusiness, true));
                return;
            }
            SyviNoFragment.getRepository((SyviNoFragment) this.target).showItem(new DashboardViewModelInterface.DashboardItem.MoveMoney(MoveMoneyType.PayMerchant, true));
            return;
        }
        SyviNoFragment.getRepository((SyviNoFragment) this.target).showItem(new DashboardViewModelInterface.DashboardItem.MoveMoney(MoveMoneyType.PayPerson, true));
    }
}
