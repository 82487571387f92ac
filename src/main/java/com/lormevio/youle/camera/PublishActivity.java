/*
 * Reads the PublishData extra and closes at once when it is missing. Otherwise it shows the cover
 * file when that file exists. Back closes without a result. Publish passes the video path, cover
 * path and trimmed description to a new PublishModel and closes at once with RESULT_OK, without
 * waiting for the upload.
 */
package com.lormevio.youle.camera;

import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.lormevio.common.base.SuperBaseActivity;
import com.lormevio.common.utils.FileUtil;
import com.lormevio.youle.R;
import com.lormevio.youle.camera.bean.PublishData;
import com.lormevio.youle.camera.publish.PublishModel;
import com.lormevio.youle.databinding.ActivityCameraPublishBinding;

/**
 * Last step of the publish flow: shows the chosen cover and takes a description. Publish starts
 * the upload (PublishModel, which reports its progress by broadcast) and closes the screen with
 * RESULT_OK, which closes the cover and selector screens too.
 */
public class PublishActivity extends SuperBaseActivity implements View.OnClickListener {

    private ActivityCameraPublishBinding mBinding;
    private PublishData mPublishData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class loader is set so that the Parcelable extra can be rebuilt as PublishData when
        // it is read.
        getIntent().setExtrasClassLoader(PublishData.class.getClassLoader());
        mPublishData = getIntent().getParcelableExtra("intent_extra_publish_data");
        // With no publish data there is nothing to show or upload, so the screen toasts and closes
        // before setting its layout; the return keeps the rest from running.
        if (mPublishData == null) {
            showLongToast("获取发布数据错误!");
            finish();
            return;
        }
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_camera_publish);
        // The cover is decoded only when its file exists; otherwise the image view keeps whatever
        // its layout gives it.
        if (FileUtil.fileIsExists(mPublishData.getAlbumFilePath())) {
            mBinding.ivAlbum.setImageBitmap(BitmapFactory.decodeFile(mPublishData.getAlbumFilePath()));
        }
        mBinding.ivBack.setOnClickListener(this);
        mBinding.tvPublish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                new PublishModel(this).publish(mPublishData.getVideoPath(), mPublishData.getAlbumFilePath(),
                        mBinding.etDescription.getText().toString().trim());
                // RESULT_OK tells the screens that opened this one that a publish was started.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
