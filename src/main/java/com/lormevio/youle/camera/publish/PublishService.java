package com.lormevio.youle.camera.publish;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.camera.bean.PublishVideoResponseBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The publish calls of the app's server (VideoShareAPI.create(PublishService.class)). */
public interface PublishService {

    /** Stores the body as a file named filename; answers the file's URL. */
    @POST("upload/file")
    Observable<BaseResponse<String>> upload(@Query("filename") String filename, @Body RequestBody file);

    /** Publishes the signed-in user's uploaded video; answers what its share panel shows. */
    @FormUrlEncoded
    @POST("video/publish")
    Observable<BaseResponse<PublishVideoResponseBean>> publish(@Field("description") String description,
                                                               @Field("video_url") String videoUrl,
                                                               @Field("cover_pic_url") String coverPicUrl);
}
