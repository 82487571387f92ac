package com.crystal.crystalrangeseekbar.interfaces;

/** Replacement for the crystal range seek bar's change listener; not the original library's code. */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
