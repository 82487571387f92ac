package com.lansosdk.box;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public class FragmentProgram {
    public FragmentProgram(String fragmentShader) {
    }

    public int getProgram() {
        return 0;
    }

    public void release() {
    }
}
