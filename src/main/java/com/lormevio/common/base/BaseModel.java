package com.lormevio.common.base;

/**
 * Marks the data side of a contract; each contract's Model lists its requests.
 */
public interface BaseModel {
}
