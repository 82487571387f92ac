/*
 * Maps three data-binding layouts between their layout resource ids, their root view tags and
 * their generated binding classes. getLayoutId turns a tag such as
 * "layout/activity_camera_publish_0" into a layout id, and getDataBinder turns that id into a
 * bound ViewDataBinding. convertBrIdToString turns a bindable-property index into its name.
 * Unknown input yields null or 0 instead of an exception.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;
    public DataBinderMapper() {
    }
    /**
     * Returns null for any layout id not in the switch. The View[] overload below always returns
     * null, so none of these layouts is bound from several root views.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
                case com.lormevio.youle.R.layout.activity_camera_edit_album_video:
                    return com.lormevio.youle.databinding.ActivityCameraEditAlbumVideoBinding.bind(view, bindingComponent);
                case com.lormevio.youle.R.layout.activity_camera_publish:
                    return com.lormevio.youle.databinding.ActivityCameraPublishBinding.bind(view, bindingComponent);
                case com.lormevio.youle.R.layout.activity_camera_video_cut:
                    return com.lormevio.youle.databinding.ActivityCameraVideoCutBinding.bind(view, bindingComponent);
        }
        return null;
    }
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The hash picks a case cheaply and equals confirms it, so a different tag whose hash
        // happens to collide falls through to break and returns 0.
        final int code = tag.hashCode();
        switch(code) {
            case -1942044431: {
                if(tag.equals("layout/activity_camera_publish_0")) {
                    return com.lormevio.youle.R.layout.activity_camera_publish;
                }
                break;
            }
            case -303637408: {
                if(tag.equals("layout/activity_camera_video_cut_0")) {
                    return com.lormevio.youle.R.layout.activity_camera_video_cut;
                }
                break;
            }
            case 2044221782: {
                if(tag.equals("layout/activity_camera_edit_album_video_0")) {
                    return com.lormevio.youle.R.layout.activity_camera_edit_album_video;
                }
                break;
            }
        }
        return 0;
    }
    String convertBrIdToString(int id) {
        // Index 0 is "_all" and 1 is "viewModel", so for example id 2 or -1 returns null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
            ,"viewModel"};
    }
}
