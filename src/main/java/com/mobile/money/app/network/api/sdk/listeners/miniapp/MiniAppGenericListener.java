/*
 * Turns the result of a mini-app call into a ValueEvent on the default EventBus, tagged with the
 * listener's referenceId. A successful transport response is still checked through its payload.
 * Only a successful payload posts a success event carrying the response description. Any other
 * outcome goes through onFailure, which posts a failure event with an ErrorInfo built from the
 * error code and message.
 */
package com.mobile.money.app.network.api.sdk.listeners.miniapp;

import android.content.Context;

import api.model.response.BaseResponse;
import b.a.a.e.k.g.a.b.response.MiniAppGenericResponse;
import app.bundle.action.ErrorInfo;
import app.config.network.Request.RequestMethod;
import app.event.result.ValueEvent;
import app.network.task.SdkListener;
import org.greenrobot.eventbus.EventBus;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class MiniAppGenericListener extends SdkListener {

    public MiniAppGenericListener(RequestMethod requestMethod, String referenceId, String bundleId,
                                  ConfigActionSet configActionSet, Context context) {
        super(requestMethod, referenceId, bundleId, configActionSet, context);
        this.logTag = "MiniAppGenericListener";
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new ValueEvent(false, null,
                ErrorInfo.Companion.fromCode(errorCode, errorMessage, context), referenceId));
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The casts assume the response is a MiniAppGenericResponse whose payload is a
        // MiniAppGenericPayload; any other type throws ClassCastException here.
        MiniAppGenericResponse miniAppGenericResponse =
                (MiniAppGenericResponse) response;
        String message = miniAppGenericResponse.description;
        MiniAppGenericResponse.MiniAppGenericPayload payload =
                (MiniAppGenericResponse.MiniAppGenericPayload) miniAppGenericResponse.getPayload();
        if (payload.isSuccessful()) {
            EventBus.getDefault().post(new ValueEvent(true, message, null, referenceId));
        } else {
            // Routing through onFailure means a payload-level failure produces the same event
            // shape as a transport failure.
            onFailure(payload.getErrorCode(), payload.getMessage());
        }
    }

    @Override
    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
}
