package com.lormevio.youle.app.business;

import android.content.Context;

import com.lormevio.youle.app.bean.AdvertisingBean;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Fetches native ads for feed rows. The ad service is a stand-in (GDT is not part of this build):
 * every request answers "no ad".
 */
public class AdvertisingManager {

    /** The stand-in service's answer to every request. */
    public static final int ERROR_NO_AD = 1;

    private static final AdvertisingManager INSTANCE = new AdvertisingManager();

    public interface AdvertisingNativeListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError adError);

        void onADClicked(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    public static AdvertisingManager getInstance() {
        return INSTANCE;
    }

    public void fetchNativeAD(Context context, AdvertisingBean advertisingBean, AdvertisingNativeListener listener) {
        listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
    }
}
