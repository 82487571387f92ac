/*
 * Ties the video-cut screen's layout to a VideoCutViewModel. The constructor looks up eleven views
 * once. Each change of the view model, or of its observed field, sets a dirty bit and asks for a
 * rebind. executeBindings then copies the view model's ready and playing flags onto the back
 * button, the next button and the play icon. Dirty bits are read and cleared under the instance
 * lock, so a change that arrives during a rebind is kept for the next pass. Instances come only
 * from the static inflate and bind methods.
 */
package com.lormevio.youle.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.youle.R;
import com.lormevio.youle.camera.ui.MyRangeSeekbar;
import com.lormevio.youle.camera.viewModel.VideoCutViewModel;
import com.lansosdk.videoeditor.DrawPadView;

public class ActivityCameraVideoCutBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 4 to 10 of the bindings array, for views that have an id but no bound
     * expression; slots 0 to 3 are located through their layout tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_video_layout, 4);
        sViewsWithIds.put(R.id.id_mvlayer_padview, 5);
        sViewsWithIds.put(R.id.rl_title_bar, 6);
        sViewsWithIds.put(R.id.tv_cut_druation, 7);
        sViewsWithIds.put(R.id.seekbar, 8);
        sViewsWithIds.put(R.id.tv_min, 9);
        sViewsWithIds.put(R.id.tv_max, 10);
    }
    // views
    public final FrameLayout flVideoLayout;
    public final RelativeLayout idDrawPadLayout;
    public final DrawPadView idMvlayerPadview;
    public final ImageView ivBack;
    public final ImageView ivPlay;
    public final RelativeLayout rlTitleBar;
    public final MyRangeSeekbar seekbar;
    public final TextView tvCutDruation;
    public final TextView tvMax;
    public final TextView tvMin;
    public final TextView tvNext;
    // variables
    private VideoCutViewModel mViewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityCameraVideoCutBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed locals; setViewModel registers the view model in slot 0.
        super(bindingComponent, root, 1);
        // Eleven slots: the root at 0, the views with bound attributes at 1 to 3, and the id-only
        // views at 4 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.flVideoLayout = (FrameLayout) bindings[4];
        this.idDrawPadLayout = (RelativeLayout) bindings[0];
        // The layout tag is needed only to find the view during mapBindings, so it is cleared once
        // the view is stored.
        this.idDrawPadLayout.setTag(null);
        this.idMvlayerPadview = (DrawPadView) bindings[5];
        this.ivBack = (ImageView) bindings[2];
        this.ivBack.setTag(null);
        this.ivPlay = (ImageView) bindings[1];
        this.ivPlay.setTag(null);
        this.rlTitleBar = (RelativeLayout) bindings[6];
        this.seekbar = (MyRangeSeekbar) bindings[8];
        this.tvCutDruation = (TextView) bindings[7];
        this.tvMax = (TextView) bindings[10];
        this.tvMin = (TextView) bindings[9];
        this.tvNext = (TextView) bindings[3];
        this.tvNext.setTag(null);
        setRootTag(root);
        // Forces the first pass to write every bound attribute, even while no view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change that has not yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout accepts; any other id returns false, so the
        // caller knows nothing was set.
        switch (variableId) {
            case 1 :
                setViewModel((VideoCutViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable VideoCutViewModel ViewModel) {
        // Moves the slot-0 observer from the old view model to the new one, so its field changes
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public VideoCutViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((VideoCutViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(VideoCutViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the view model dirty and returns true, which makes the base
            // class schedule a rebind; other field ids are ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and zeroing them in one locked step means changes made after this
        // point set fresh bits for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelReady = false;
        boolean viewModelPlaying = false;
        boolean viewModelReadyBooleanTrueBooleanFalse = false;
        int viewModelPlayingViewGONEViewVISIBLE = 0;
        VideoCutViewModel viewModel = mViewModel;

        // 0x3 covers both a view-model change and a full invalidation; either one refreshes all
        // three views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model both flags stay false, so back and next end up disabled
                // and the play icon visible.
                if (viewModel != null) {
                    // read viewModel.ready
                    viewModelReady = viewModel.isReady();
                    // read viewModel.playing
                    viewModelPlaying = viewModel.isPlaying();
                }
            // Bits 0x4 to 0x20 are set only on this local copy and record which branch the ready
            // and playing values took.
            if ((dirtyFlags & 0x3L) != 0) {
                if(viewModelReady) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(viewModelPlaying) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.ready ? true : false
                viewModelReadyBooleanTrueBooleanFalse = viewModelReady ? true : false;
                // read viewModel.playing ? View.GONE : View.VISIBLE
                viewModelPlayingViewGONEViewVISIBLE = viewModelPlaying ? View.GONE : View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: ready false and playing true give disabled back and next buttons and a GONE
            // play icon; ready true and playing false enable both and show the icon.
            this.ivBack.setEnabled(viewModelReadyBooleanTrueBooleanFalse);
            this.ivPlay.setVisibility(viewModelPlayingViewGONEViewVISIBLE);
            this.tvNext.setEnabled(viewModelReadyBooleanTrueBooleanFalse);
        }
        // batch finished
    }

    @NonNull
    public static ActivityCameraVideoCutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCameraVideoCutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation through DataBindingUtil returns an instance for this layout, attached to root
        // if attachToRoot is true.
        return DataBindingUtil.<ActivityCameraVideoCutBinding>inflate(inflater, R.layout.activity_camera_video_cut, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCameraVideoCutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCameraVideoCutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check below
        // applies.
        return bind(inflater.inflate(R.layout.activity_camera_video_cut, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityCameraVideoCutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCameraVideoCutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag is not this layout's marker by throwing a RuntimeException
        // that quotes the tag it found.
        if (!"layout/activity_camera_video_cut_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCameraVideoCutBinding(bindingComponent, view);
    }
}
