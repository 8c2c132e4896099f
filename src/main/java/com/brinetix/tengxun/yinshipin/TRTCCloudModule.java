/*
 * Bridges a uni-app JavaScript layer to the TRTC audio/video library through one lazily created
 * TRTCCloud instance. Each SDK callback becomes a named JSON event in sendEvent, which delivers it
 * to the per-event callback stored under that name and, if one is set, to the catch-all callback
 * from setListener as {event, data}. Remote audio or video availability seen before JS has a
 * listener is buffered in two uid lists. Those users are replayed as available=true once
 * setListener or the matching onUser…Available method is called. Local and remote video go into
 * views looked up by viewId in the Views registry.
 */
package com.brinetix.tengxun.yinshipin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TRTCCloudModule extends UniModule {
    /**
     * Created on first use by getTRTCCloud; every bridge method reaches the SDK through that
     * getter rather than this field.
     */
    private TRTCCloud mTRTCCloud = null;
    /**
     * Catch-all callback from setListener, kept alive and given every event wrapped as {event,
     * data}.
     */
    private UniJSCallback jsListener = null;
    /**
     * Per-event callbacks keyed by event name; registering again under the same name replaces the
     * earlier callback.
     */
    private HashMap<String, UniJSCallback> jsListeners = new HashMap<>();
    /**
     * While false, audio availability changes are recorded in mRemoteAudioUidList instead of being
     * treated as delivered; the video flag works the same way for the video list.
     */
    private boolean isAudioListenerSet = false;
    private boolean isVideoListenerSet = false;
    /**
     * Users reported available while no listener existed, in arrival order; for example A on, B
     * on, A off leaves [B].
     */
    private List<String> mRemoteAudioUidList = new ArrayList<>();
    private List<String> mRemoteVideoUidList = new ArrayList<>();

    /**
     * Attached only once, when the shared instance is first obtained; each callback copies its
     * arguments into a JSON object and hands it to sendEvent.
     */
    private void setTRTCCloudListener() {
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                JSONObject data = new JSONObject();
                // A result above zero counts as success; zero or negative gives success false, and
                // the raw value is passed along either way.
                if (result > 0) {
                    data.put("success", true);
                } else {
                    data.put("success", false);
                }
                data.put("result", result);
                sendEvent("onEnterRoom", data);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                // Before a listener exists the list tracks exactly the available users: a repeated
                // "available" or an "unavailable" for an unknown user returns early and emits
                // nothing.
                if (!isVideoListenerSet) {
                    int index = mRemoteVideoUidList.indexOf(userId);
                    if (available) {
                        if (index != -1) return;
                        else mRemoteVideoUidList.add(userId);
                    } else {
                        if (index == -1) return;
                        else mRemoteVideoUidList.remove(index);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("userId", userId);
                data.put("available", available);
                sendEvent("onUserVideoAvailable", data);
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                // Same buffering as for video, on the audio list and audio flag.
                if (!isAudioListenerSet) {
                    int index = mRemoteAudioUidList.indexOf(userId);
                    if (available) {
                        if (index != -1) return;
                        else mRemoteAudioUidList.add(userId);
                    } else {
                        if (index == -1) return;
                        else mRemoteAudioUidList.remove(index);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("userId", userId);
                data.put("available", available);
                sendEvent("onUserAudioAvailable", data);
            }

            @Override
            public void onExitRoom(int reason) {
                JSONObject data = new JSONObject();
                data.put("reason", reason);
                sendEvent("onExitRoom", data);
            }

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                JSONObject data = new JSONObject();
                data.put("errMsg", errMsg);
                data.put("errCode", errCode);
                sendEvent("onError", data);
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                JSONObject data = new JSONObject();
                // Warnings reuse the errMsg and errCode keys, so JS can read them the same way as
                // onError payloads.
                data.put("errMsg", warningMsg);
                data.put("errCode", warningCode);
                sendEvent("onWarning", data);
            }
        });
    }

    /**
     * Replays each buffered user as available through sendEvent to whichever listeners are now
     * set, then empties the list so the replay happens only once; an empty list does nothing.
     */
    private void onJsSetAudioListener() {
        if (mRemoteAudioUidList.size() > 0) {
            int size = mRemoteAudioUidList.size();
            for (int i = 0; i < size; i++) {
                JSONObject data = new JSONObject();
                data.put("userId", mRemoteAudioUidList.get(i));
                data.put("available", true);
                sendEvent("onUserAudioAvailable", data);
            }
            mRemoteAudioUidList.clear();
        }
    }
    private void onJsSetVideoListener(){
        if(mRemoteVideoUidList.size()>0){
            int size = mRemoteVideoUidList.size();
            for(int i = 0;i<size;i++){
                JSONObject data = new JSONObject();
                data.put("userId", mRemoteVideoUidList.get(i));
                data.put("available", true);
                sendEvent("onUserVideoAvailable", data);
            }
            mRemoteVideoUidList.clear();
        }
    }

    /**
     * Uses the page's context from the uni-app instance; the listener is attached only on this
     * first fetch, so it is never set twice.
     */
    private TRTCCloud getTRTCCloud() {
        if (mTRTCCloud == null) {
            mTRTCCloud = TRTCCloud.sharedInstance(mUniSDKInstance.getContext());
            setTRTCCloudListener();
        }
        return mTRTCCloud;
    }

    // Availability callbacks are kept alive for repeated events; other per-event callbacks fire once
    private void sendEvent(String event, JSONObject data) {
        if (jsListeners.containsKey(event)) {
            if (event.equals("onUserAudioAvailable") || event.equals("onUserVideoAvailable")) {
                jsListeners.get(event).invokeAndKeepAlive(data);
            } else {
                jsListeners.get(event).invoke(data);
            }
        }
        // Both routes can fire for one event: first the named callback, then the catch-all.
        if (jsListener != null) {
            JSONObject res = new JSONObject();
            res.put("event", event);
            res.put("data", data);
            jsListener.invokeAndKeepAlive(res);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setListener(JSONObject params, UniJSCallback callback) {
        jsListener = callback;
        // Both flags are set, so later audio and video events skip buffering.
        isAudioListenerSet = true;
        isVideoListenerSet = true;
        // The replay runs after both flags are set, so events arriving later go straight to JS
        // instead of into the lists.
        onJsSetAudioListener();
        onJsSetVideoListener();
    }

    @UniJSMethod
    public void enterRoom(JSONObject params, UniJSCallback callback) {
        System.out.println("jinrufangjian");
        // Stored before entering so the onEnterRoom event raised by the SDK can answer this call.
        jsListeners.put("onEnterRoom", callback);
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        // appId, userId, roomId and userSig are read without checks; privateMapKey and scene are
        // optional, with scene defaulting to 0.
        trtcParams.sdkAppId = params.getInteger("appId");
        trtcParams.userId = params.getString("userId");
        trtcParams.roomId = params.getInteger("roomId");
        trtcParams.userSig = params.getString("userSig");
        if (params.containsKey("privateMapKey")) {
            trtcParams.privateMapKey = params.getString("privateMapKey");
        }
        int scene = 0;
        if (params.containsKey("scene")) {
            scene = params.getInteger("scene");
        }
        getTRTCCloud().enterRoom(trtcParams, scene);
    }

    @UniJSMethod(uiThread = false)
    public void onUserAudioAvailable(UniJSCallback callback) {
        // Sets only the audio flag, so video availability stays buffered until its own listener or
        // setListener arrives.
        jsListeners.put("onUserAudioAvailable", callback);
        isAudioListenerSet = true;
        onJsSetAudioListener();
    }

    @UniJSMethod(uiThread = false)
    public void onUserVideoAvailable(UniJSCallback callback) {
        jsListeners.put("onUserVideoAvailable", callback);
        isVideoListenerSet = true;
        onJsSetVideoListener();
    }

    @UniJSMethod(uiThread = false)
    public void muteRemoteAudio(JSONObject params) {
        getTRTCCloud().muteRemoteAudio(params.getString("userId"), params.getBoolean("mute"));
    }

    @UniJSMethod(uiThread = false)
    public void muteAllRemoteAudio(JSONObject params) {
        getTRTCCloud().muteAllRemoteAudio(params.getBoolean("mute"));
    }

    /**
     * Runs on the UI thread, like the other methods here that attach or stop views.
     */
    @UniJSMethod(uiThread = true)
    public void stopRemoteView(JSONObject params) {
        getTRTCCloud().stopRemoteView(params.getString("userId"));
    }

    @UniJSMethod(uiThread = false)
    public void stopAllRemoteView(JSONObject params) {
        getTRTCCloud().stopAllRemoteView();
    }

    @UniJSMethod(uiThread = true)
    public void startRemoteView(JSONObject params) {
        // viewId must match the id prop of a TXCloudVideoView already registered in Views; the
        // fill mode is applied right after the view is attached.
        getTRTCCloud().startRemoteView(params.getString("userId"), Views.get(params.getString("viewId")).view);
        getTRTCCloud().setRemoteViewFillMode(params.getString("userId"), params.getInteger("fillMode"));
    }

    @UniJSMethod(uiThread = true)
    public void setRemoteViewFillMode(JSONObject params) {
        getTRTCCloud().setRemoteViewFillMode(params.getString("userId"), params.getInteger("fillMode"));
    }

    @UniJSMethod(uiThread = false)
    public void setAudioRoute(JSONObject params) {
        getTRTCCloud().setAudioRoute(params.getIntValue("route"));
    }

    @UniJSMethod(uiThread = false)
    public void startLocalAudio() {
        getTRTCCloud().startLocalAudio();
    }

    @UniJSMethod(uiThread = false)
    public void stopLocalAudio() {
        getTRTCCloud().stopLocalAudio();
    }

    @UniJSMethod(uiThread = false)
    public void stopLocalPreview() {
        getTRTCCloud().stopLocalPreview();
    }

    @UniJSMethod(uiThread = false)
    public void muteLocalVideo(JSONObject params) {
        getTRTCCloud().muteLocalVideo(params.getBoolean("mute"));
    }

    @UniJSMethod(uiThread = true)
    public void startLocalPreview(JSONObject params) {
        // Without the keys, the front camera and fill mode 0 are used; the fill mode is set before
        // the preview starts, and local audio is started along with it.
        boolean frontCamera = true;
        if (params.containsKey("frontCamera")) {
            frontCamera = params.getBoolean("frontCamera");
        }
        int fillMode = 0;
        if (params.containsKey("fillMode")) {
            fillMode = params.getInteger("fillMode");
        }
        getTRTCCloud().setLocalViewFillMode(fillMode);
        getTRTCCloud().startLocalPreview(frontCamera, Views.get(params.getString("viewId")).view);
        getTRTCCloud().startLocalAudio();
    }

    @UniJSMethod(uiThread = false)
    public void exitRoom(UniJSCallback callback) {
        // Answered by the onExitRoom event, which carries the exit reason.
        jsListeners.put("onExitRoom", callback);
        getTRTCCloud().exitRoom();
    }

    @UniJSMethod(uiThread = false)
    public void setBeauty(JSONObject params) {
        TXBeautyManager txBeautyManager = getTRTCCloud().getBeautyManager();
        // Missing keys fall back to style 0, beauty level 5 and whiteness level 2.
        txBeautyManager.setBeautyStyle(params.containsKey("style") ? params.getInteger("style") : 0);
        txBeautyManager.setBeautyLevel(params.containsKey("beautyLevel") ? params.getInteger("beautyLevel") : 5);
        txBeautyManager.setWhitenessLevel(params.containsKey("whitenessLevel") ? params.getInteger("whitenessLevel") : 2);
    }
}
