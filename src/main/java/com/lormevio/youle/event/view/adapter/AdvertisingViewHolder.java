/*
 * Fetches one native ad from AdvertisingManager each time the row is bound and shows the first ad
 * view returned inside mContainer. When the manager reports no ad, or the shown ad is closed,
 * close() empties and hides the container and reports the row's adapter position to the listener.
 * The ListItem activation calls pass straight through to that same listener, so a row with no
 * listener set ignores them.
 */
package com.lormevio.youle.event.view.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lormevio.youle.R;
import com.lormevio.youle.app.bean.AdvertisingBean;
import com.lormevio.youle.app.business.AdvertisingManager;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.waynell.videolist.visibility.items.ListItem;

import java.util.List;

/**
 * A feed or grid row that holds one native ad. The row loads its ad when bound; when no ad comes
 * (or the ad is closed) the row closes: it collapses and the listener hears adClose.
 */
public class AdvertisingViewHolder extends RecyclerView.ViewHolder implements ListItem {

    public interface AdvertisingViewListener {
        void setActive(View newActiveView, int newActiveIndex);

        void deactivate(View currentView, int position);

        void adClose(int index);
    }

    /**
     * Holds the ad views. It is found once per holder and reused across binds.
     */
    private final FrameLayout mContainer;
    private AdvertisingViewListener mListener;

    public AdvertisingViewHolder(View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.fl_ad_container);
    }

    public void setListener(AdvertisingViewListener listener) {
        mListener = listener;
    }

    public void onBindAdViewHolder(AdvertisingBean advertisingBean, String channelName) {
        // Holders are recycled, so this clears the ad from the previous bind. The container is
        // also shown again, because a row that closed earlier was left GONE.
        mContainer.removeAllViews();
        mContainer.setVisibility(View.VISIBLE);
        // A new fetch is made on every bind, including when a row scrolls back into view.
        AdvertisingManager.getInstance().fetchNativeAD(itemView.getContext(), advertisingBean, new AdvertisingManager.AdvertisingNativeListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Expects at least one ad in the list. Only the first is added, and it is rendered
                // once it is in the container.
                mContainer.addView(list.get(0));
                list.get(0).render();
            }

            @Override
            public void onNoAD(AdError adError) {
                close();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                close();
            }
        });
    }

    /**
     * Used both when no ad arrives and when the ad is closed, so the two cases look the same to
     * the listener.
     */
    private void close() {
        mContainer.removeAllViews();
        mContainer.setVisibility(View.GONE);
        if (mListener != null) {
            // getAdapterPosition() gives RecyclerView.NO_POSITION (-1) once the row has left the
            // adapter, so the listener should check for it before removing anything.
            mListener.adClose(getAdapterPosition());
        }
    }

    @Override
    public void setActive(View newActiveView, int newActiveIndex) {
        if (mListener != null) mListener.setActive(newActiveView, newActiveIndex);
    }

    @Override
    public void deactivate(View currentView, int position) {
        if (mListener != null) mListener.deactivate(currentView, position);
    }
}
