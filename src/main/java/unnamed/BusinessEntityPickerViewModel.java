/*
 * A zero-argument Kotlin function object that returns the object it was built with, cast to
 * ReceiverParameterDescriptor; variants 0 and 1 return the same thing, and any other variant
 * throws NullPointerException when invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;

/**
 * Returns the captured receiver parameter descriptor.
 */
public final class BusinessEntityPickerViewModel extends Lambda implements Function0 {
    public final int variant;

    public final Object receiverParameter;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return (ReceiverParameterDescriptor) this.receiverParameter;
            case 1:
                return (ReceiverParameterDescriptor) this.receiverParameter;
            default:
                throw null;
        }
    }

    public BusinessEntityPickerViewModel(int variant, Object receiverParameter) {
        // Arity 0 tells Kotlin's Lambda base this matches Function0.
        super(0);
        this.variant = variant;
        this.receiverParameter = receiverParameter;
    }
}
