/*
 * A file of the Samsung camera SDK as the project holds it, moved here so that it compiles with
 * the SDK's stand-in types beside it.
 */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts platform capture callbacks to SCameraCaptureSession.CaptureCallback. It swaps each
 * platform request for the SCaptureRequest the caller submitted and reposts every event on the
 * user handler.
 */
class SessionCaptureCallbackProxy extends CameraCaptureSession.CaptureCallback {
    final SCameraCaptureSessionImpl21 sessionImpl;
    final SCameraCaptureSession.CaptureCallback mUserCallback;
    private final Handler mUserHandler;
    private final List<SCaptureRequest> mRequests;
    private final List<CaptureRequest> mGoogleRequests;
    private final Map<Long, List<SCaptureResult>> mPartialResultMap;
    private final Map<CaptureRequest, SCaptureRequest> mRequestMap;

    public SessionCaptureCallbackProxy(SCameraCaptureSessionImpl21 sessionImpl, SCameraCaptureSession.CaptureCallback userCallback,
                                       Handler userHandler, List<SCaptureRequest> requests) {
        this.sessionImpl = sessionImpl;
        mUserCallback = userCallback;
        mUserHandler = userHandler;
        // The list is copied so later changes to the caller's list cannot break the index
        // alignment between mRequests and mGoogleRequests.
        mRequests = new ArrayList<SCaptureRequest>(requests);
        mGoogleRequests = convertRequestList();
        mPartialResultMap = new HashMap<>();
        mRequestMap = new HashMap<>();
        // Relies on convertRequestList keeping order, so index i names the same request in both
        // lists. If two entries carry equal platform requests, the later SCaptureRequest is the
        // one stored.
        for (int i = 0; i < mRequests.size(); i++) {
            mRequestMap.put(mGoogleRequests.get(i), mRequests.get(i));
        }
    }

    private List<CaptureRequest> convertRequestList() {
        List<CaptureRequest> googleRequests = new ArrayList<CaptureRequest>();
        for (SCaptureRequest request : mRequests) {
            googleRequests.add(request.mSettings);
        }
        return googleRequests;
    }

    /**
     * Partial results accumulate per frame number until that frame completes or fails.
     */
    private void updatePartialResult(long frameNumber, SCaptureResult partial) {
        List<SCaptureResult> partials = mPartialResultMap.get(frameNumber);
        if (partials == null) {
            partials = new ArrayList<SCaptureResult>();
            mPartialResultMap.put(frameNumber, partials);
        }
        partials.add(partial);
    }

    /**
     * Removing on completion or failure keeps the map from growing with every frame. Returns null
     * if no partials arrived for the frame.
     */
    private List<SCaptureResult> popPartialResult(long frameNumber) {
        return mPartialResultMap.remove(frameNumber);
    }

    private SCaptureRequest getOriginalRequest(CaptureRequest googleRequest) {
        SCaptureRequest original = mRequestMap.get(googleRequest);
        if (original == null) {
            // A platform request that was not submitted through this proxy has no mapping and is
            // rejected.
            throw new RuntimeException("No original request found.");
        }
        return original;
    }

    List<CaptureRequest> getGoogleRequestList() {
        return mGoogleRequests;
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, final long timestamp, final long frameNumber) {
        final SCaptureRequest originalRequest = getOriginalRequest(request);
        // mUserHandler is non-null here: the proxy is registered only when a callback exists, and
        // checkHandler then guarantees a handler.
        mUserHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserCallback.onCaptureStarted(sessionImpl, originalRequest, timestamp, frameNumber);
            }
        });
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        final SCaptureRequest originalRequest = getOriginalRequest(request);
        final SCaptureResult scp = new SCaptureResult(partialResult, originalRequest);
        // The partial is recorded before posting, so it is already stored when onCaptureCompleted
        // for the same frame pops the list.
        updatePartialResult(partialResult.getFrameNumber(), scp);
        mUserHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserCallback.onCaptureProgressed(sessionImpl, originalRequest, scp);
            }
        });
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        final SCaptureRequest originalRequest = getOriginalRequest(request);
        final STotalCaptureResult str
                = new STotalCaptureResult(result, popPartialResult(result.getFrameNumber()), originalRequest);
        mUserHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserCallback.onCaptureCompleted(sessionImpl, originalRequest, str);
            }
        });
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        final SCaptureRequest originalRequest = getOriginalRequest(request);
        // Partials of a failed frame are discarded and never reach the user.
        popPartialResult(failure.getFrameNumber());
        final SCaptureFailure scf = new SCaptureFailure(failure, originalRequest);
        mUserHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserCallback.onCaptureFailed(sessionImpl, originalRequest, scf);
            }
        });
    }

    @Override
    public void onCaptureSequenceCompleted(CameraCaptureSession session, final int sequenceId, final long lastFrameNumber) {
        // Sequence callbacks carry no request, so no mapping is needed.
        mUserHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserCallback.onCaptureSequenceCompleted(sessionImpl, sequenceId, lastFrameNumber);
            }
        });
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, final int sequenceId) {
        mUserHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserCallback.onCaptureSequenceAborted(sessionImpl, sequenceId);
            }
        });
    }
}
