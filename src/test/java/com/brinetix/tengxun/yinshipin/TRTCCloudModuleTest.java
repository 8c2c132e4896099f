/*
 * Robolectric tests that drive TRTCCloudModule through UniSDKInstance.callModuleMethod, the way a
 * page calls it. Page callbacks are recorded in heard. Extra TRTCCloud members join the same room
 * and record in remoteHeard what they observe. Local calls are checked through log lines tagged
 * TRTCCloud and TXBeautyManager. Each test enters a fresh room, so members from earlier tests
 * never show up.
 */
package com.brinetix.tengxun.yinshipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TRTCCloudModuleTest {
    /**
     * Bumped in setUp before every test, so the first test uses room 101 and later tests never
     * share a room.
     */
    private static int room = 100;
    /**
     * Entries read "name data" for invoke and "name+ data" for invokeAndKeepAlive, so a plus marks
     * callbacks the module keeps for later events.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Entries give audio or video, the user and the availability, as seen by the extra members.
     */
    private final List<String> remoteHeard = new ArrayList<>();
    private UniSDKInstance page;
    private TRTCCloudModule module = new TRTCCloudModule();

    private UniJSCallback js(final String name) {
        return new UniJSCallback() {
            public void invoke(Object data) {
                heard.add(name + " " + data);
            }

            public void invokeAndKeepAlive(Object data) {
                heard.add(name + "+ " + data);
            }
        };
    }

    private void call(String method, Object... args) throws Exception {
        page.callModuleMethod(module, method, args);
    }

    private void enter(String userSig) throws Exception {
        // The user is always me with appId 1 in the current room; an empty userSig makes entry
        // fail.
        call("enterRoom", JSONObject.parseObject("{appId:1,roomId:" + room + ",userId:'me',userSig:'" + userSig + "'}"), js("enter"));
    }

    /**
     * Joins the current room as another user with a valid sig, so its listener sees what me
     * publishes.
     */
    private TRTCCloud remote(String userId) {
        TRTCCloud cloud = new TRTCCloud();
        cloud.setListener(new TRTCCloudListener() {
            public void onUserAudioAvailable(String user, boolean available) {
                remoteHeard.add("audio " + user + " " + available);
            }

            public void onUserVideoAvailable(String user, boolean available) {
                remoteHeard.add("video " + user + " " + available);
            }
        });
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 1;
        params.roomId = room;
        params.userId = userId;
        params.userSig = "sig";
        cloud.enterRoom(params, 0);
        return cloud;
    }

    private TXCloudVideoView component(String id) throws Exception {
        // createView is expected to return the host view stored in component.view and to register
        // the component under its id for Views.get.
        TXCloudVideoView component = new TXCloudVideoView(page, null, new AbsComponentData(Collections.<String, Object>singletonMap("id", id)));
        com.tencent.rtmp.ui.TXCloudVideoView host = component.createView();
        assertSame(host, component.view);
        return component;
    }

    /**
     * Passes when every message appears at least once under the tag, in any order; the failure
     * text lists everything that was logged.
     */
    private static void assertLogged(String tag, String... messages) {
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logged.add(item.msg);
        for (String message : messages) assertTrue(logged + " lacks " + message, logged.contains(message));
    }

    @Before
    public void setUp() {
        page = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        room++;
    }

    @Test
    public void enterRoomSucceedsWithElapsedTimeOrFailsWithAnError() throws Exception {
        enter("sig");
        // substring(6) drops the "enter " prefix; on success, result carries a positive elapsed
        // time.
        JSONObject result = JSONObject.parseObject(heard.get(0).substring(6));
        assertTrue(result.getBoolean("success") && result.getLongValue("result") > 0);
        call("setListener", new JSONObject(), js("all"));
        heard.clear();
        // With the listener set, a failed entry is expected to produce an onError event, then the
        // one-shot enter callback with result -4, then an onEnterRoom event with the same result.
        enter("");
        assertEquals("[all+ {\"data\":{\"errCode\":-4,\"errMsg\":\"enterRoom: invalid parameter -4\"},\"event\":\"onError\"}, "
                + "enter {\"result\":-4,\"success\":false}, all+ {\"data\":{\"result\":-4,\"success\":false},\"event\":\"onEnterRoom\"}]", heard.toString());
    }

    @Test
    public void availabilityIsBufferedUntilRegisteredThenReplayedOnceAndKeptAlive() throws Exception {
        enter("sig");
        TRTCCloud bob = remote("bob");
        TRTCCloud carol = remote("carol");
        bob.startLocalAudio();
        bob.stopLocalAudio();
        carol.startLocalAudio();
        bob.startLocalPreview(true, null);
        // Clears the enter reply so only availability events remain; everything above happened
        // before any callback was registered.
        heard.clear();
        call("onUserAudioAvailable", js("audio"));
        carol.stopLocalAudio();
        call("setListener", new JSONObject(), js("all"));
        bob.stopLocalPreview();
        call("onUserVideoAvailable", js("video"));
        // Bob's audio went on and off before registration and is never replayed. Carol's pending
        // audio is replayed when the audio callback registers. The buffered video change goes to
        // the listener, and the video callback registered afterwards gets nothing.
        assertEquals("[audio+ {\"available\":true,\"userId\":\"carol\"}, audio+ {\"available\":false,\"userId\":\"carol\"}, "
                + "all+ {\"data\":{\"available\":true,\"userId\":\"bob\"},\"event\":\"onUserVideoAvailable\"}, "
                + "all+ {\"data\":{\"available\":false,\"userId\":\"bob\"},\"event\":\"onUserVideoAvailable\"}]", heard.toString());
    }

    @Test
    public void remoteAudioAndViewsReachTheRegisteredView() throws Exception {
        TXCloudVideoView view = component("remote");
        assertSame(view, Views.get("remote"));
        enter("sig");
        remote("bob");
        call("setListener", new JSONObject(), js("all"));
        call("muteRemoteAudio", JSONObject.parseObject("{userId:'bob',mute:true}"));
        call("muteAllRemoteAudio", JSONObject.parseObject("{mute:true}"));
        // fillMode 1 here is expected to log setRemoteViewFillMode bob 1 along with the start.
        call("startRemoteView", JSONObject.parseObject("{userId:'bob',viewId:'remote',fillMode:1}"));
        call("setRemoteViewFillMode", JSONObject.parseObject("{userId:'bob',fillMode:2}"));
        call("stopRemoteView", JSONObject.parseObject("{userId:'bob'}"));
        call("stopAllRemoteView", new JSONObject());
        assertLogged("TRTCCloud", "me: muteRemoteAudio bob true", "me: muteAllRemoteAudio true",
                "me: startRemoteView bob in " + view.view, "me: setRemoteViewFillMode bob 1",
                "me: setRemoteViewFillMode bob 2", "me: stopRemoteView bob", "me: stopAllRemoteView");
        heard.clear();
        // Stopping a user who is not being viewed is expected to raise an onWarning event to the
        // listener.
        call("stopRemoteView", JSONObject.parseObject("{userId:'nobody'}"));
        assertTrue(heard.get(0).contains("\"event\":\"onWarning\""));
    }

    @Test
    public void localAudioAndPreviewWithDefaultsArePublishedUntilExit() throws Exception {
        TXCloudVideoView view = component("local");
        enter("sig");
        remote("bob");
        call("startLocalAudio");
        call("stopLocalAudio");
        call("setAudioRoute", new JSONObject());
        // Only viewId is given, so fill mode 0 and the front camera are expected as defaults, and
        // an empty object above gives audio route 0.
        call("startLocalPreview", JSONObject.parseObject("{viewId:'local'}"));
        call("muteLocalVideo", JSONObject.parseObject("{mute:true}"));
        call("stopLocalPreview");
        call("exitRoom", js("exit"));
        // Index 0 is the enter reply, so none of the calls between enter and exit is expected to
        // answer the page.
        assertEquals("exit {\"reason\":0}", heard.get(1));
        // Bob sees the audio start and stop, then video and audio both turn on and both turn off
        // by the time me leaves, in exactly this order.
        assertEquals("[audio me true, audio me false, video me true, audio me true, video me false, audio me false]", remoteHeard.toString());
        assertLogged("TRTCCloud", "me: setAudioRoute 0", "me: setLocalViewFillMode 0",
                "me: startLocalPreview frontCamera true in " + view.view);
    }

    @Test
    public void beautyTakesGivenValuesElseDefaults() throws Exception {
        call("setBeauty", new JSONObject());
        // An empty object is expected to give style 0, beauty level 5 and whiteness level 2.
        assertLogged("TXBeautyManager", "style 0", "beautyLevel 5", "whitenessLevel 2");
        call("setBeauty", JSONObject.parseObject("{style:1,beautyLevel:9,whitenessLevel:3}"));
        assertLogged("TXBeautyManager", "style 1", "beautyLevel 9", "whitenessLevel 3");
    }
}
