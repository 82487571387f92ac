package com.lormevio.youle.music.contract;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.music.bean.MusicBean;

import java.util.List;

import rx.Observable;

/**
 * The music list of one category: paged loading, preview playback, the music's page and "use".
 */
public interface MusicChooseListContract {

    interface View extends BaseView {
        void getMusicListCallBack(List<MusicBean> dataList);

        void getMusicListMoreCallBack(List<MusicBean> dataList);
    }

    interface Model extends BaseModel {
        Observable<List<MusicBean>> getMusicList(int category, int offset);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /** jumpType is the page of the chooser this list sits on; it goes back with the chosen music. */
        public abstract void initData(int jumpType);

        public abstract void getMusicListRequest(int category);

        public abstract void getMusicListMoreRequest(int category, int offset);

        public abstract void playMusic(String url);

        public abstract void clickHomepage(MusicBean musicBean);

        public abstract void clickUseMusic(MusicBean musicBean);
    }
}
