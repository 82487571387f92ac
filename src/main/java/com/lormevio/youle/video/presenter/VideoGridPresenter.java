package com.lormevio.youle.video.presenter;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.video.bean.VideoEntity;
import com.lormevio.youle.video.contract.VideoGridContract;

/** Loads a grid page by page; a page is asked for once, and none after the last. */
public class VideoGridPresenter extends VideoGridContract.Presenter {

    private String mType;
    private long mId;
    private boolean mLoading;
    private boolean mHasMore;

    @Override
    public void load(String type, long id) {
        mType = type;
        mId = id;
        request(0);
    }

    @Override
    public void loadMore(int offset) {
        if (mHasMore && !mLoading) {
            request(offset);
        }
    }

    private void request(final int offset) {
        mLoading = true;
        mRxManage.add(mModel.loadGrid(mType, mId, offset).subscribe(new RxSubscriber<VideoEntity>() {
            @Override
            protected void _onNext(VideoEntity entity) {
                mLoading = false;
                mHasMore = entity.isHasMore();
                mView.showVideos(entity.getList(), offset > 0);
            }

            @Override
            protected void _onError(int code, String message) {
                mLoading = false;
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void getRoomInfo(int groupId) {
        mRxManage.add(mModel.loadRoomInfo(groupId).subscribe(new RxSubscriber<ChatRoomBean>() {
            @Override
            protected void _onNext(ChatRoomBean room) {
                mView.openChatRoom(room);
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }
}
