/*
 * Click handler for the PIN pad. Code 0 submits the entered PIN, code 1 works as a backspace on
 * the PinViewModel's pinCode, and code 2 switches the pin state to FORGOT_PIN. Other codes throw
 * NullPointerException. Each backspace sets a new char array on pinCode instead of editing the
 * current one.
 */
package unnamed;

import android.view.View;

import app.config.CommonUtils;
import app.pin.PinPadFragment;
import app.pin.PinPadState;
import app.pin.PinViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.EmptyList;

public final class PinClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public PinClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            PinPadFragment pinPadFragment = (PinPadFragment) this.target;
            int defaultState = PinPadFragment.DEFAULT_STATE;
            // Submission is left to the view model; this handler passes nothing with it.
            pinPadFragment.getViewModel().submitPin();
        } else if (i == 1) {
            PinPadFragment pinPadFragment = (PinPadFragment) this.target;
            int defaultState = PinPadFragment.DEFAULT_STATE;
            PinViewModel viewModel = pinPadFragment.getViewModel();
            char[] pin = viewModel.pinCode.getValue();
            // With no PIN value, backspace does nothing.
            if (pin != null) {
                // A complete fixed-length PIN is cleared entirely instead of losing one digit.
                // Example: with pinLength 4, "1234" becomes empty while "123" becomes "12".
                // Variable-length PINs lose only the last digit.
                if (pin.length != viewModel.pinLength || viewModel.hasVariablePin) {
                    // An empty PIN stays unchanged.
                    if (pin.length != 0) {
                        // Drop the last entered digit
                        int count = pin.length - 1;
                        if (count < 0) {
                            count = 0;
                        }
                        if (count < 0) {
                            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
                        }
                        Collection kept;
                        // Keeps the first count digits. One digit left becomes an empty list and
                        // two digits a single-element list. Longer PINs are copied into an
                        // ArrayList up to count characters.
                        if (count == 0) {
                            kept = EmptyList.INSTANCE;
                        } else if (count >= pin.length) {
                            kept = CommonUtils.toList(pin);
                        } else if (count != 1) {
                            ArrayList<Character> list = new ArrayList<>(count);
                            int taken = 0;
                            for (char c : pin) {
                                list.add(c);
                                if (++taken == count) {
                                    break;
                                }
                            }
                            kept = list;
                        } else {
                            kept = CommonUtils.listOf(pin[0]);
                        }
                        // Copies the kept digits back into a new char array for setValue.
                        char[] newPin = new char[kept.size()];
                        int index = 0;
                        Iterator iterator = kept.iterator();
                        while (iterator.hasNext()) {
                            newPin[index] = (Character) iterator.next();
                            index++;
                        }
                        viewModel.pinCode.setValue(newPin);
                    }
                } else {
                    viewModel.pinCode.setValue(new char[0]);
                }
            }
        } else if (i == 2) {
            PinPadFragment pinPadFragment = (PinPadFragment) this.target;
            int defaultState = PinPadFragment.DEFAULT_STATE;
            pinPadFragment.getViewModel().pinState.setValue(PinPadState.FORGOT_PIN);
        } else {
            throw null;
        }
    }
}
