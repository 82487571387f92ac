/*
 * Drives a filter picker strip inside a container view. It builds one list item per filter from
 * FilterTools, pairs each with a thumbnail by index, and hands the list to a horizontal scroll
 * view. A tap is reported to the listener as the position, a newly built GPUImageFilter and the
 * filter name. It also shows or hides the container, fades the strip in, and mirrors the
 * visibility into the binding's view model. filterBean holds the selection that the tap handler,
 * restoreFilter and both getters share, and setOnFilterSelectedListener must be called before any
 * tap or nonzero restoreFilter, since both call the listener without a null check.
 */
package com.lormevio.youle.camera;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;

import com.lormevio.youle.R;
import com.lormevio.youle.camera.ui.CameraFilterHorizontalScrollView;
import com.lormevio.youle.databinding.ActivityCameraRecordVideoLayoutBinding;
import com.lansosdk.filter.FilterBean;
import com.lansosdk.filter.FilterTools;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

public class FilterSelectedPresenter {
    /**
     * Thumbnails in the same order as the FilterTools list; setAdapterList reads entry i for
     * filter i, so the list may hold at most these 17 filters.
     */
    private static final int[] FiltersMenuImages = new int[]{
            R.drawable.img_filter_none, R.drawable.img_filter_hongrun,
            R.drawable.img_filter_ziran, R.drawable.img_filter_xiari,
            R.drawable.img_filter_landiao, R.drawable.img_filter_bohetang,
            R.drawable.img_filter_bingjiling, R.drawable.img_filter_nayinian,
            R.drawable.img_filter_nianhua, R.drawable.img_filter_yangguang,
            R.drawable.img_filter_shiguang, R.drawable.img_filter_weimei,
            R.drawable.img_filter_xuancai, R.drawable.img_filter_sinian,
            R.drawable.img_filter_fugu, R.drawable.img_filter_wangshi,
            R.drawable.img_filter_heibaikong
    };
    ActivityCameraRecordVideoLayoutBinding dataBinding;
    /**
     * Holds the filter most recently built by getCurrentFilter; every call replaces it with a new
     * instance.
     */
    GPUImageFilter mCurrentFilter = null;
    private Context context;
    private View container;
    private FilterBean filterBean;
    private OnFilterSelectedListener mOnFilterSelectedListener;
    private List<CameraFilterScrollViewAdapter.FilterItemData> mFilterDatas = new ArrayList<CameraFilterScrollViewAdapter.FilterItemData>();

    CameraFilterScrollViewAdapter mAdapter;

    private AlphaAnimation mFilterMenuTransparentAnimation;
    private AlphaAnimation mFilterMenuInAnimation;

    private CameraFilterHorizontalScrollView mHorizontalFilterScrollView;

    public FilterSelectedPresenter(Context context, ActivityCameraRecordVideoLayoutBinding binding, View container) {
        this.context = context;
        this.dataBinding = binding;
        this.container = container;
        init();
    }

    private void init() {
        setAdapterList();
        // The first entry is the default selection, so the filter list must not be empty.
        filterBean = mFilterDatas.get(0).getFilterBean();
        //滤镜
        mAdapter = new CameraFilterScrollViewAdapter(context, mFilterDatas);
        mHorizontalFilterScrollView = (CameraFilterHorizontalScrollView) container.findViewById(R.id.id_filter_list);
        mHorizontalFilterScrollView.setOnItemClickListener(new CameraFilterHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A tap updates the shared selection first, so getCurrentFilter builds the filter
                // for the tapped entry before the listener is told.
                filterBean = mFilterDatas.get(position).getFilterBean();
                mCurrentFilter = getCurrentFilter();
                mOnFilterSelectedListener.onFilterSelected(position, mCurrentFilter, filterBean.getName());
                // Tapping or scrolling sets the strip back to full opacity.
                mHorizontalFilterScrollView.setAlpha(1.0F);
            }
        });

        mHorizontalFilterScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                mHorizontalFilterScrollView.setAlpha(1.0F);

            }
        });

        mHorizontalFilterScrollView.initDatas(mAdapter);

        // Fades the strip to 20% over one second after a three second delay and keeps it there.
        mFilterMenuTransparentAnimation = new AlphaAnimation(1.0F, 0.2F);
        mFilterMenuTransparentAnimation.setDuration(1000);
        mFilterMenuTransparentAnimation.setStartOffset(3000);
        mFilterMenuTransparentAnimation.setFillAfter(true);
        // Fades the strip in from invisible over half a second and holds full opacity.
        mFilterMenuInAnimation = new AlphaAnimation(0.0F, 1.0F);
        mFilterMenuInAnimation.setDuration(500);
        mFilterMenuInAnimation.setFillAfter(true);


        // The confirm button uses the same toggle, so it hides the open container.
        container.findViewById(R.id.iv_filter_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerFilterContainer();
            }
        });

    }

    /**
     * Position 0 is skipped, leaving the default first entry selected and the listener not called;
     * any other position must be inside the filter list.
     */
    public void restoreFilter(int position) {

        if (position != 0) {
            filterBean = mFilterDatas.get(position).getFilterBean();
            mCurrentFilter = getCurrentFilter();
            mOnFilterSelectedListener.onFilterSelected(position, mCurrentFilter, filterBean.getName());
        }
    }

    private void setAdapterList() {
        FilterTools.FilterList filters = FilterTools.getFilterList();

        for (int i = 0; i < filters.getSize(); i++) {
            int resId = FiltersMenuImages[i];
            FilterBean filterBean = (FilterBean) filters.getFilters().get(i);
            CameraFilterScrollViewAdapter.FilterItemData data = new CameraFilterScrollViewAdapter.FilterItemData(resId, filterBean.getName(), filterBean);
            mFilterDatas.add(data);
        }
    }

    private void startFilterMenuTransparentAnim() {
        if (mHorizontalFilterScrollView != null) {
            mHorizontalFilterScrollView.clearAnimation();
            mHorizontalFilterScrollView.startAnimation(mFilterMenuTransparentAnimation);
        }
    }

    /**
     * Visibility is read again after the toggle, so the view model's flag always matches what the
     * container now shows.
     */
    public void handlerFilterContainer() {
        if (container != null) {
            if (isShow()) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                if (mHorizontalFilterScrollView != null) {
                    mHorizontalFilterScrollView.clearAnimation();
                    mHorizontalFilterScrollView.startAnimation(mFilterMenuInAnimation);
                }

            }
            if (isShow()) {
                dataBinding.getViewModel().setFilterMenuShow(true);
            } else {
                dataBinding.getViewModel().setFilterMenuShow(false);
            }

        }
    }


    public boolean isShow() {
        return container.getVisibility() == View.VISIBLE;
    }


    public OnFilterSelectedListener getOnFilterSelectedListener() {
        return mOnFilterSelectedListener;
    }


    public void setOnFilterSelectedListener(
            OnFilterSelectedListener mOnFilterSelectedListener) {
        this.mOnFilterSelectedListener = mOnFilterSelectedListener;
    }

    /**
     * Builds a fresh filter from the selected entry on every call through FilterTools, and returns
     * null when nothing is selected.
     */
    public GPUImageFilter getCurrentFilter() {
        if (filterBean != null) {
            mCurrentFilter = FilterTools.createFilterForType(context, filterBean);
        } else {
            mCurrentFilter = null;
        }
        return mCurrentFilter;
    }

    /**
     * Returns an empty string when no entry is selected.
     */
    public String getCurrentFilterName() {
        return filterBean != null ? filterBean.getName() : "";
    }


    /**
     * Receives the position, the newly built filter and its display name for each selection.
     */
    interface OnFilterSelectedListener {
        public void onFilterSelected(int position, GPUImageFilter filter, String filterName);
    }


}
