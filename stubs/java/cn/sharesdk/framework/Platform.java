// Stand-in for ShareSDK's Platform; not the vendor's code. A share is recorded in SHARED (what was
// shared, with the platform's name) and reported to the listener as complete at once.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;
    /** Every share made in this process, oldest first. */
    public static final List<HashMap<String, Object>> SHARED = new ArrayList<>();

    private PlatformActionListener mListener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(HashMap<String, Object> params) {
        HashMap<String, Object> record = new HashMap<>(params);
        record.put("platform", getName());
        SHARED.add(record);
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, record);
        }
    }
}
