// Stand-in for the real-time cloud SDK's video view (the SDK needs native libraries and a device): a plain View.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.view.View;

public class TXCloudVideoView extends View {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
