package com.dranetor.yeti;

/**
 * Marker of the models that presenters create.
 */
public interface BaseModel {
}
