package app.config.network;

import app.api.request.base.BaseRequest;
import app.network.task.SdkListener;

/**
 * Declares 46 callbacks, all with the same request-and-listener signature and none with a default
 * body. Adding one forces every implementation, including each RequestHandler, to change.
 * Declaration order carries no meaning at runtime, so the interleaved event and result groups can
 * be reordered freely.
 */
public interface EventListener {
    void onEventA(BaseRequest request, SdkListener listener);

    void onEventB(BaseRequest request, SdkListener listener);

    void onEventC(BaseRequest request, SdkListener listener);

    void onEventD(BaseRequest request, SdkListener listener);

    void onEventE(BaseRequest request, SdkListener listener);

    void onEventG(BaseRequest request, SdkListener listener);

    void onEventP(BaseRequest request, SdkListener listener);

    void onEventS(BaseRequest request, SdkListener listener);

    void onEventU(BaseRequest request, SdkListener listener);

    void onResultA(BaseRequest request, SdkListener listener);

    void onResultB(BaseRequest request, SdkListener listener);

    void onResultC(BaseRequest request, SdkListener listener);

    void onResultD(BaseRequest request, SdkListener listener);

    void onResultE(BaseRequest request, SdkListener listener);

    void onResultF(BaseRequest request, SdkListener listener);

    void onResultG(BaseRequest request, SdkListener listener);

    void onResultH(BaseRequest request, SdkListener listener);

    void onResultI(BaseRequest request, SdkListener listener);

    void onResultJ(BaseRequest request, SdkListener listener);

    void onResultL(BaseRequest request, SdkListener listener);

    void onResultM(BaseRequest request, SdkListener listener);

    void onResultN(BaseRequest request, SdkListener listener);

    void onResultO(BaseRequest request, SdkListener listener);

    void onResultP(BaseRequest request, SdkListener listener);

    void onResultQ(BaseRequest request, SdkListener listener);

    void onResultR(BaseRequest request, SdkListener listener);

    void onResultS(BaseRequest request, SdkListener listener);

    void onResultT(BaseRequest request, SdkListener listener);

    void onResultU(BaseRequest request, SdkListener listener);

    void onResultW(BaseRequest request, SdkListener listener);

    void onResultX(BaseRequest request, SdkListener listener);

    void onResultY(BaseRequest request, SdkListener listener);

    void onResultZ(BaseRequest request, SdkListener listener);

    void onEventF(BaseRequest request, SdkListener listener);

    void onEventH(BaseRequest request, SdkListener listener);

    void onEventI(BaseRequest request, SdkListener listener);

    void onEventJ(BaseRequest request, SdkListener listener);

    void onEventK(BaseRequest request, SdkListener listener);

    void onEventL(BaseRequest request, SdkListener listener);

    void onEventM(BaseRequest request, SdkListener listener);

    void onEventN(BaseRequest request, SdkListener listener);

    void onEventO(BaseRequest request, SdkListener listener);

    void onEventQ(BaseRequest request, SdkListener listener);

    void onEventR(BaseRequest request, SdkListener listener);

    void onEventT(BaseRequest request, SdkListener listener);

    /**
     * A final modifier on interface parameters does not bind implementations; they may declare
     * these parameters without it.
     */
    void onResultV(final BaseRequest request, final SdkListener listener);
}
