package app.task;

import app.api.request.base.BaseRequest;
import app.network.task.SdkListener;

/**
 * Hands a built request to an executor; returns whether it took the request.
 */
public interface SdkActionHandler<T> {
    boolean handle(BaseRequest request, SdkListener listener, T executor);
}
