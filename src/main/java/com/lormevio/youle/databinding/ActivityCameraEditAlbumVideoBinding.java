/*
 * Keeps the views of the album video editor layout and binds one expression: back and next are
 * enabled only while the view model reports ready. setViewModel and invalidateAll set dirty bits
 * and request a rebind, and executeBindings reads and clears those bits before applying ready. The
 * view model is observed as local field 0, so a whole-object change notice marks it dirty again.
 */
package com.lormevio.youle.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormevio.youle.R;
import com.lormevio.youle.camera.viewModel.VideoEditorAlbumViewModel;

/**
 * Binds activity_camera_edit_album_video in the form the data binding compiler writes: back and
 * next are enabled when VideoEditorAlbumViewModel is ready.
 */
public class ActivityCameraEditAlbumVideoBinding extends ViewDataBinding {

    /**
     * There are no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array read by the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 are the tagged views (root, back, next), 3 to 7 the views found by id.
        sViewsWithIds.put(R.id.fl_video_layout, 3);
        sViewsWithIds.put(R.id.iv_album, 4);
        sViewsWithIds.put(R.id.iv_test3, 5);
        sViewsWithIds.put(R.id.seekbar, 6);
        sViewsWithIds.put(R.id.rl_title_bar, 7);
    }
    // views
    public final FrameLayout flVideoLayout;
    public final ImageView ivAlbum;
    public final ImageView ivBack;
    public final ImageView ivTest3;
    public final RelativeLayout rlTitleBar;
    public final SeekBar seekbar;
    public final TextView tvNext;
    // variables
    private VideoEditorAlbumViewModel mViewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityCameraEditAlbumVideoBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields: only the view model.
        super(bindingComponent, root, 1);
        // This finds 8 views: slots 0 to 7 cover the root, the two tagged views and the five ids
        // listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.flVideoLayout = (FrameLayout) bindings[3];
        this.ivAlbum = (ImageView) bindings[4];
        this.ivBack = (ImageView) bindings[1];
        // Clearing the tags of views found by tag keeps the binding's markers off them.
        this.ivBack.setTag(null);
        this.ivTest3 = (ImageView) bindings[5];
        this.rlTitleBar = (RelativeLayout) bindings[7];
        this.seekbar = (SeekBar) bindings[6];
        this.tvNext = (TextView) bindings[2];
        this.tvNext.setTag(null);
        setRootTag(root);
        // This schedules the first binding, so back and next start disabled until a ready view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means everything is invalid; bit 0x1 means the view model changed. Either
            // bit triggers the rebind in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 is the view model variable; any other id is refused with false.
        if (variableId == 1) {
            setViewModel((VideoEditorAlbumViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable VideoEditorAlbumViewModel ViewModel) {
        // This registers the new view model as local field 0, so its change notices reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same variable id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model; a whole-object change (field id 0) rebinds.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A notice naming a single property (a nonzero field id) returns false and marks nothing
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a bit set during binding survives
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoEditorAlbumViewModel viewModel = mViewModel;
        // 0x3 covers both bits. For example, flags 0x2 from the constructor pass, and so do flags
        // 0x1 from setViewModel.
        if ((dirtyFlags & 0x3L) != 0) {
            // read viewModel.ready
            boolean viewModelReady = viewModel != null && viewModel.isReady();
            this.ivBack.setEnabled(viewModelReady);
            this.tvNext.setEnabled(viewModelReady);
        }
    }

    @NonNull
    public static ActivityCameraEditAlbumVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binding is refused unless the root carries this layout's tag; any other view throws.
        if (!"layout/activity_camera_edit_album_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCameraEditAlbumVideoBinding(bindingComponent, view);
    }
}
