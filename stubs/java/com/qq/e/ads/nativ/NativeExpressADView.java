// Stand-in for GDT's NativeExpressADView; not the vendor's code. The stand-in ad service never
// loads an ad, so this view only exists for the callers' types.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
