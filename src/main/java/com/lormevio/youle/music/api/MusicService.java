package com.lormevio.youle.music.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.music.bean.MusicBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The music calls of the app's server. */
public interface MusicService {

    /** A category's music from offset, at most size of them. */
    @GET("music/list")
    Observable<BaseResponse<List<MusicBean>>> getMusicList(@Query("category") int category, @Query("offset") int offset,
                                                           @Query("size") int size);
}
