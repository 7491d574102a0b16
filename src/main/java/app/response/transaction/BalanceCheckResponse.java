/*
 * Carries a list of per-currency balances as the payload of a balance-check transaction response.
 * The payload is a count byte followed, for each entry, by a currency byte and four amounts in a
 * fixed order: available, current, reserved and uncleared. TransactionResponse handles the header
 * and calls these payload methods only for successful responses.
 */
package app.response.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BalanceElement;
import app.model.BcdBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BalanceCheckResponse extends TransactionResponse {
    public List<BalanceElement> balanceElements;


    public BalanceCheckResponse() {
        super(OperationCode.BALANCE_CHECK);
    }


    @Override
    public void readPayload(BcdBuffer from) {
        // The count is read unsigned, so it ranges from 0 to 255, and a zero count yields an empty
        // list rather than null.
        short nBalances = from.readUnsignedByte();
        balanceElements = new ArrayList<>(nBalances);

        for (int i = 0; i < nBalances; i++) {
            BalanceElement balance = new BalanceElement();
            balance.currency = Currency.fromCode(from.readByte());
            balance.availableBalance = from.readAmount();
            balance.currentBalance = from.readAmount();
            balance.reservedBalance = from.readAmount();
            balance.unclearedBalance = from.readAmount();
            balanceElements.add(balance);
        }
    }

    @Override
    public BcdBuffer writePayload(BcdBuffer buffer) {
        // The size is written as one byte that readPayload reads unsigned. For example, 200
        // entries write 0xC8 and read back as 200.
        byte nBalances = (byte) balanceElements.size();
        buffer.buffer.put(nBalances);

        for (BalanceElement element : balanceElements) {
            // Each element needs a currency, since its code is read directly.
            buffer.buffer.put(element.currency.code);
            buffer.writeAmount(element.availableBalance);
            buffer.writeAmount(element.currentBalance);
            buffer.writeAmount(element.reservedBalance);
            buffer.writeAmount(element.unclearedBalance);
        }

        return buffer;
    }

    @Override
    public void validate() {
        if (balanceElements == null)
            throw new IllegalStateException("Balance elements are not initialized");
        for (BalanceElement element : balanceElements) {
            if (element == null)
                throw new IllegalStateException("There are null Balance elements, which is not allowed");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BalanceCheckResponse)) return false;
        // super.equals compares the header fields: type, transaction ID, both flags and the result
        // code.
        if (!super.equals(o)) return false;
        BalanceCheckResponse that = (BalanceCheckResponse) o;
        return CommonUtils.safeEquals(balanceElements, that.balanceElements);
    }


    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { super.hashCode(), balanceElements });
    }

    @Override
    public String toString() {
        return "{\"BalanceCheckResponse\" : {\"balanceElements\" : \"" + balanceElements + "\"}, " + super.toString() + '}';
    }
}
