/*
 * Checks and verifies the two location permissions and runs single-fix location requests whose
 * results go to the listener given at construction. The client is built on the first startLocation
 * and reused by later calls; stopLocation acts only once a client exists.
 */
package com.lormevio.youle.camera.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/** One-shot location through the AMap location client, and the permissions it needs. */
public class LocationHelper {

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private final Context mContext;
    private final AMapLocationListener mListener;
    private AMapLocationClient mClient;

    public LocationHelper(Context context, AMapLocationListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** The location permissions not yet granted. */
    public List<String> checkPermissions() {
        List<String> missing = new ArrayList<>();
        for (String p : PERMISSIONS) {
            // Each permission not granted is collected, so an empty list means both are granted.
            if (ContextCompat.checkSelfPermission(mContext, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing;
    }

    public boolean verifyPermissions(int[] grantResults) {
        // An empty results array, as for an interrupted request, counts as not granted.
        if (grantResults.length == 0) return false;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void startLocation() {
        try {
            if (mClient == null) {
                // The privacy show and agree calls are made before the client is built.
                AMapLocationClient.updatePrivacyShow(mContext, true, true);
                AMapLocationClient.updatePrivacyAgree(mContext, true);
                mClient = new AMapLocationClient(mContext);
                AMapLocationClientOption option = new AMapLocationClientOption();
                // Once-location: each startLocation delivers a single fix.
                option.setOnceLocation(true);
                mClient.setLocationOption(option);
                mClient.setLocationListener(mListener);
            }
            mClient.startLocation();
        } catch (Exception e) {
            // If building or starting fails, the client is dropped so that the next call builds a
            // new one.
            mClient = null;
        }
    }

    public void stopLocation() {
        if (mClient != null) {
            mClient.stopLocation();
        }
    }
}
