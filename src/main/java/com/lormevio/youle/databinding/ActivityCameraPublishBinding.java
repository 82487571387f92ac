/*
 * Holds the four id'd views of the camera publish layout. The binding has no variables or observed
 * fields, so executeBindings only clears the dirty flag; setVariable and onFieldChange reject
 * everything.
 */
package com.lormevio.youle.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormevio.youle.R;

/**
 * Binds activity_camera_publish in the form the data binding compiler writes for a layout with no
 * variables: it only holds the views that have ids.
 */
public class ActivityCameraPublishBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The slots are 1 to 4; slot 0 is the root.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_publish, 2);
        sViewsWithIds.put(R.id.iv_album, 3);
        sViewsWithIds.put(R.id.et_description, 4);
    }
    // views
    public final EditText etDescription;
    public final ImageView ivAlbum;
    public final ImageView ivBack;
    public final TextView tvPublish;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityCameraPublishBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed local fields, since the layout declares no variables.
        super(bindingComponent, root, 0);
        // 5 slots: the root plus the four views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.etDescription = (EditText) bindings[4];
        this.ivAlbum = (ImageView) bindings[3];
        this.ivBack = (ImageView) bindings[1];
        this.tvPublish = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; it just marks that a pass is due.
            mDirtyFlags = 0x1L;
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
        // There is no variable to set, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag makes hasPendingBindings return false after a pass, even though
            // nothing is written to the views.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityCameraPublishBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's tag throws instead of being bound.
        if (!"layout/activity_camera_publish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCameraPublishBinding(bindingComponent, view);
    }
}
