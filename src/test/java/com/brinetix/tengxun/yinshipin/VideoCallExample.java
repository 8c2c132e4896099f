/*
 * Runnable demo of one call made the way a page would make it. It registers listeners and enters a
 * room, then a second member joins and publishes. It shows and mutes that member, previews
 * locally, applies default beauty and leaves. Finally it fails a second entry with an empty
 * userSig. Every callback and log line is printed, so the output reads as the call's timeline.
 */
package com.brinetix.tengxun.yinshipin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/**
 * The uni-app runtime's part for a page that makes a call. Run: mvn -q test -Dtest=VideoCallExample
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallExample {

    /**
     * Routes keep-alive callbacks to invoke, so one-shot and kept callbacks print alike.
     */
    private static UniJSCallback print(final String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("JS " + name + " <- " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    @Test
    public void run() throws Exception {
        // Sends log lines, such as the module's calls into TRTCCloud, to standard output alongside
        // the callbacks.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniSDKInstance page = new UniSDKInstance(activity);
        TRTCCloudModule module = new TRTCCloudModule();
        // Creates the local and remote views first, so the viewId values used below can be found.
        for (String id : new String[]{"local", "remote"}) {
            new TXCloudVideoView(page, null, new AbsComponentData(Collections.<String, Object>singletonMap("id", id))).createView();
        }

        // Callbacks are registered before entering, so availability events are delivered as they
        // happen instead of being buffered.
        page.callModuleMethod(module, "setListener", new JSONObject(), print("listener"));
        page.callModuleMethod(module, "onUserAudioAvailable", print("onUserAudioAvailable"));
        page.callModuleMethod(module, "onUserVideoAvailable", print("onUserVideoAvailable"));
        page.callModuleMethod(module, "enterRoom", JSONObject.parseObject("{appId:1400000001,roomId:8,userId:'alice',userSig:'sig-a'}"), print("enterRoom"));

        // A second member joins the same room and publishes audio and video
        TRTCCloud bob = new TRTCCloud();
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 1400000001;
        params.roomId = 8;
        params.userId = "bob";
        params.userSig = "sig-b";
        // Bob joins room 8 under the same appId, so the module's user sees Bob's audio and video
        // become available.
        bob.enterRoom(params, 0);
        bob.startLocalAudio();
        bob.startLocalPreview(true, new com.tencent.rtmp.ui.TXCloudVideoView(activity));

        page.callModuleMethod(module, "startRemoteView", JSONObject.parseObject("{userId:'bob',viewId:'remote',fillMode:1}"));
        page.callModuleMethod(module, "muteRemoteAudio", JSONObject.parseObject("{userId:'bob',mute:true}"));
        page.callModuleMethod(module, "startLocalPreview", JSONObject.parseObject("{viewId:'local'}"));
        page.callModuleMethod(module, "setBeauty", new JSONObject());
        page.callModuleMethod(module, "exitRoom", print("exitRoom"));
        bob.exitRoom();

        // As in the module test, an empty userSig makes entry fail, printing an onError event and
        // a failed result of -4.
        page.callModuleMethod(module, "enterRoom", JSONObject.parseObject("{appId:1400000001,roomId:8,userId:'alice',userSig:''}"), print("enterRoom"));
    }
}
