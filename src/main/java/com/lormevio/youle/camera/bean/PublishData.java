package com.lormevio.youle.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the cut → cover → publish screens hand on: the video, its chosen cover and the effect.
 * It travels as a Parcelable extra; it is no BaseBean, since a Serializable too would make
 * Intent.putExtra ambiguous.
 */
public class PublishData implements Parcelable {

    private String videoPath;
    private String albumFilePath;
    /** 0 when no effect was chosen; otherwise effectAssertName names its asset file */
    private int effectSelected;
    private String effectAssertName;
    private String effectFilePath;

    public PublishData(String videoPath) {
        this.videoPath = videoPath;
    }

    protected PublishData(Parcel in) {
        videoPath = in.readString();
        albumFilePath = in.readString();
        effectSelected = in.readInt();
        effectAssertName = in.readString();
        effectFilePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
        dest.writeString(albumFilePath);
        dest.writeInt(effectSelected);
        dest.writeString(effectAssertName);
        dest.writeString(effectFilePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublishData> CREATOR = new Creator<PublishData>() {
        @Override
        public PublishData createFromParcel(Parcel in) {
            return new PublishData(in);
        }

        @Override
        public PublishData[] newArray(int size) {
            return new PublishData[size];
        }
    };

    public String getVideoPath() {
        return videoPath;
    }

    public String getAlbumFilePath() {
        return albumFilePath;
    }

    public void setAlbumFilePath(String albumFilePath) {
        this.albumFilePath = albumFilePath;
    }

    public int getEffectSelected() {
        return effectSelected;
    }

    public String getEffectAssertName() {
        return effectAssertName;
    }

    public void setEffectFilePath(String effectFilePath) {
        this.effectFilePath = effectFilePath;
    }
}
