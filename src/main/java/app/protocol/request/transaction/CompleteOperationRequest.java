/*
 * An OperationRequest built with true passed to its constructor. It refuses to update its header
 * flag until both pin and sessionId are set.
 */
package app.protocol.request.transaction;

import java.io.Serializable;

public class CompleteOperationRequest extends OperationRequest implements Serializable {
    public CompleteOperationRequest() {
        super(true);
    }

    @Override
    public void updateXHeaderFlag() {
        // Both checks run before the base flag update, so an incomplete message fails without
        // touching the header.
        if (pin == null) throw new IllegalStateException("CompleteOperation requires a PIN");
        if (sessionId == null) throw new IllegalStateException("CompleteOperation requires a SessionID");
        super.updateXHeaderFlag();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CompleteOperationRequest{");
        return sb.append(super.toString()).append('}').toString();
    }
}
