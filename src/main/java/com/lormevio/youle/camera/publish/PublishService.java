package com.lormevio.youle.camera.publish;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.camera.bean.PublishVideoResponseBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/** The publish call of the app's server (VideoShareAPI.create(PublishService.class)). */
public interface PublishService {

    /**
     * Publishes a video of the signed-in user: the text fields are stored on the video, the parts
     * "cover" and "video" are the files. Answers the new video, which carries what the share
     * panel shows.
     */
    @Multipart
    @POST("video/upload")
    Observable<BaseResponse<PublishVideoResponseBean>> upload(@Part("description") RequestBody description,
                                                              @Part("video_width") RequestBody videoWidth,
                                                              @Part("video_height") RequestBody videoHeight,
                                                              @Part MultipartBody.Part cover,
                                                              @Part MultipartBody.Part video);
}
