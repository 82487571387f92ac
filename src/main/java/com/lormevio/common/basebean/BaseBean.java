package com.lormevio.common.basebean;

import java.io.Serializable;

/**
 * Parent of the app's data beans, so they can travel in an Intent or a Bundle.
 */
public class BaseBean implements Serializable {
}
