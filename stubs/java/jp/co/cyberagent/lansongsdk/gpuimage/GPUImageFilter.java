package jp.co.cyberagent.lansongsdk.gpuimage;

/**
 * Plain stand-in for the LanSo SDK's GPUImage filter base that VideoLayer.java names; not the
 * vendor's code. It does no GL work.
 */
public class GPUImageFilter {

    public void setOutputSize(int width, int height, int rotation) {
    }

    public void init(int program) {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public String getFragmentShader() {
        return "";
    }

    public void onDestroy() {
    }
}
