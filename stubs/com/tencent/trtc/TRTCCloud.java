// Stand-in for Tencent's real-time audio/video cloud SDK (it needs native libraries, a camera, a microphone and
// the cloud): it models rooms inside the process. Members of one room hear each other's audio and video start and
// stop; the other calls keep their state and log it, and one that names a user not in the room answers onWarning.
package com.tencent.trtc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static final String TAG = "TRTCCloud";
    public static final int ERR_INVALID_SDK_APPID = -1;
    public static final int ERR_INVALID_ROOM_ID = -2;
    public static final int ERR_INVALID_USER_ID = -3;
    public static final int ERR_INVALID_USER_SIG = -4;
    public static final int WARNING_USER_NOT_IN_ROOM = 1;
    private static final Map<Integer, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloud sInstance;

    private TRTCCloudListener listener = new TRTCCloudListener() {
    };
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, Integer> remoteFillModes = new HashMap<>();
    private final Set<String> mutedUsers = new HashSet<>();
    private List<TRTCCloud> room;
    private String userId;
    private boolean audio, preview, videoMuted, sentAudio, sentVideo, allMuted, frontCamera;
    private int localFillMode, audioRoute;
    private TXCloudVideoView localView;

    /** A member of its own, such as a remote user that an example or a test plays. */
    public TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = System.nanoTime();
        int err = params.sdkAppId <= 0 ? ERR_INVALID_SDK_APPID : params.roomId <= 0 ? ERR_INVALID_ROOM_ID
                : TextUtils.isEmpty(params.userId) ? ERR_INVALID_USER_ID
                : TextUtils.isEmpty(params.userSig) ? ERR_INVALID_USER_SIG : 0;
        if (err != 0) {
            listener.onError(err, "enterRoom: invalid parameter " + err, null);
            listener.onEnterRoom(err);
            return;
        }
        leave();
        userId = params.userId;
        room = ROOMS.computeIfAbsent(params.roomId, id -> new ArrayList<>());
        room.add(this);
        log("entered room " + params.roomId + " in scene " + scene);
        listener.onEnterRoom(Math.max(1, (System.nanoTime() - start) / 1000000));
        for (TRTCCloud other : new ArrayList<>(room)) {
            if (other != this && other.sentAudio) listener.onUserAudioAvailable(other.userId, true);
            if (other != this && other.sentVideo) listener.onUserVideoAvailable(other.userId, true);
        }
        publish(room);
    }

    public void exitRoom() {
        leave();
        log("exitRoom");
        listener.onExitRoom(0);
    }

    public void startLocalAudio() {
        audio = true;
        log("startLocalAudio");
        publish(room);
    }

    public void stopLocalAudio() {
        audio = false;
        log("stopLocalAudio");
        publish(room);
    }

    /**
     * The view is only kept and logged here, and no camera is opened; the real SDK starts the
     * camera and draws its preview into the view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localView = view;
        preview = true;
        log("startLocalPreview frontCamera " + frontCamera + " in " + view);
        publish(room);
    }

    public void stopLocalPreview() {
        preview = false;
        localView = null;
        log("stopLocalPreview");
        publish(room);
    }

    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
        log("muteLocalVideo " + mute);
        publish(room);
    }

    /**
     * Only stored here; the real SDK applies the mode to how the local picture fills its view.
     */
    public void setLocalViewFillMode(int fillMode) {
        localFillMode = fillMode;
        log("setLocalViewFillMode " + fillMode);
    }

    /**
     * Only stored here; the real SDK switches playback between speaker and earpiece.
     */
    public void setAudioRoute(int route) {
        audioRoute = route;
        log("setAudioRoute " + route);
    }

    /**
     * Only stores the flag; the real SDK stops playing every remote user's audio.
     */
    public void muteAllRemoteAudio(boolean mute) {
        allMuted = mute;
        log("muteAllRemoteAudio " + mute);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (inRoom(userId)) {
            if (mute) mutedUsers.add(userId);
            else mutedUsers.remove(userId);
            log("muteRemoteAudio " + userId + " " + mute);
        }
    }

    /**
     * Only keeps the view and draws nothing in it, while the real SDK renders that user's video
     * there.
     */
    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (inRoom(userId)) {
            remoteViews.put(userId, view);
            log("startRemoteView " + userId + " in " + view);
        }
    }

    public void setRemoteViewFillMode(String userId, int fillMode) {
        if (inRoom(userId)) {
            remoteFillModes.put(userId, fillMode);
            log("setRemoteViewFillMode " + userId + " " + fillMode);
        }
    }

    public void stopRemoteView(String userId) {
        if (inRoom(userId)) {
            remoteViews.remove(userId);
            log("stopRemoteView " + userId);
        }
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
        log("stopAllRemoteView");
    }

    private void log(String text) {
        Log.i(TAG, userId + ": " + text);
    }

    private boolean inRoom(String user) {
        for (TRTCCloud member : room == null ? new ArrayList<TRTCCloud>() : room) {
            if (member != this && member.userId.equals(user)) return true;
        }
        listener.onWarning(WARNING_USER_NOT_IN_ROOM, "user " + user + " is not in the room", null);
        return false;
    }

    /** Tells the other members of the room what this one now publishes, where that has changed. */
    private void publish(List<TRTCCloud> members) {
        boolean sendsAudio = room != null && audio;
        boolean sendsVideo = room != null && preview && !videoMuted;
        for (TRTCCloud other : members == null ? new ArrayList<TRTCCloud>() : new ArrayList<>(members)) {
            if (other != this && sendsAudio != sentAudio) other.listener.onUserAudioAvailable(userId, sendsAudio);
            if (other != this && sendsVideo != sentVideo) other.listener.onUserVideoAvailable(userId, sendsVideo);
        }
        sentAudio = sendsAudio;
        sentVideo = sendsVideo;
    }

    private void leave() {
        List<TRTCCloud> members = room;
        room = null;
        publish(members);
        if (members != null) members.remove(this);
    }
}
