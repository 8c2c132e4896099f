/*
 * Wraps the SDK's video view as a uni-app component whose host view is built in
 * initComponentHostView and kept in the public view field. When the page sets the id property, the
 * component registers itself in Views. TRTCCloudModule can then render local or remote video into
 * it by that viewId.
 */
package com.brinetix.tengxun.yinshipin;

import android.content.Context;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class TXCloudVideoView extends UniComponent<com.tencent.rtmp.ui.TXCloudVideoView> {
    public com.tencent.rtmp.ui.TXCloudVideoView view;
    private String id = "";

    public TXCloudVideoView(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public TXCloudVideoView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected com.tencent.rtmp.ui.TXCloudVideoView initComponentHostView(Context context) {
        // Kept in a field so the module can pass this same view object to the SDK.
        view = new com.tencent.rtmp.ui.TXCloudVideoView(context);
        return view;
    }

    // Registers this component so the module can look up its view by id
    @UniComponentProp(name = "id")
    public void setId(String id) {
        System.out.println(" rlr :setID");
        this.id = id;
        Views.add(id, this);
    }
}
