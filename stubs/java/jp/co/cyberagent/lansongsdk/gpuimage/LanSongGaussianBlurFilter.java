package jp.co.cyberagent.lansongsdk.gpuimage;

/**
 * Plain stand-in for the LanSo SDK's one-direction Gaussian blur filter that VideoLayer.java
 * names; not the vendor's code. It does no GL work.
 */
public class LanSongGaussianBlurFilter extends GPUImageFilter {

    public LanSongGaussianBlurFilter(boolean horizontal) {
    }

    public void setBlurFactor(float factor) {
    }
}
