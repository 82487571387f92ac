package com.crystal.crystalrangeseekbar.interfaces;

/** Replacement for the crystal range seek bar's release listener; not the original library's code. */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
