/*
 * Buttons on the move-money result screen, acting through the fragment's transaction view model.
 * Code 0 (Done) logs and completes the transaction. Code 1 (make another payment) logs and starts
 * a new transaction. Other codes throw NullPointerException.
 */
package unnamed;

import android.view.View;

import app.dashboard.movemoney.MoveMoneyDoneFragment;

public final class ResultClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ResultClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ((MoveMoneyDoneFragment) this.target).getLogger().debug("Make another payment button clicked");
                ((MoveMoneyDoneFragment) this.target).getTransactionViewModel().startNewTransaction();
                return;
            }
            throw null;
        }
        ((MoveMoneyDoneFragment) this.target).getLogger().debug("Done button clicked");
        ((MoveMoneyDoneFragment) this.target).getTransactionViewModel().completeTransaction();
    }
}
