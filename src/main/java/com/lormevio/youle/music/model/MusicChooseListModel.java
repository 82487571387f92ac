/*
 * Fetches one page of a category's music from the server, always asking for PAGE_SIZE items from
 * the given offset, and unwraps the response envelope through RxHelper.handleResult so subscribers
 * receive the list itself.
 */
package com.lormevio.youle.music.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.music.api.MusicService;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.music.contract.MusicChooseListContract;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import java.util.List;

import rx.Observable;

public class MusicChooseListModel implements MusicChooseListContract.Model {

    public static final int PAGE_SIZE = 20;

    @Override
    public Observable<List<MusicBean>> getMusicList(int category, int offset) {
        return VideoShareAPI.create(MusicService.class).getMusicList(category, offset, PAGE_SIZE)
                .compose(RxHelper.handleResult());
    }
}
