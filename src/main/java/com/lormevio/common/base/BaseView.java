package com.lormevio.common.base;

/**
 * Marks a screen that a presenter drives; each contract's View lists what it shows.
 */
public interface BaseView {
}
