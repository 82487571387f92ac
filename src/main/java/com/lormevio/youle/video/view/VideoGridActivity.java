/*
 * Opens a grid for the type and id passed to start(), hosting one VideoGridFragment in
 * fl_grid_container built from those extras.
 */
package com.lormevio.youle.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lormevio.common.base.BaseActivity;
import com.lormevio.youle.R;

/**
 * The page of a user's, an event's or a music's videos: extras "type" ("user", "event", "music")
 * and "id", shown on VideoGridFragment.
 */
public class VideoGridActivity extends BaseActivity {

    public static void start(Context context, String type, long id) {
        Intent intent = new Intent(context, VideoGridActivity.class).putExtra("type", type).putExtra("id", id);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_grid;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // After recreation the restored fragment is already in the container, so a second one is
        // not added.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_grid_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_grid_container,
                    VideoGridFragment.newInstance(getIntent().getStringExtra("type"), getIntent().getLongExtra("id", 0))).commit();
        }
    }
}
