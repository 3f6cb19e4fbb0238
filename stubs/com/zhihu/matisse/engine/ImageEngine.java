/*
 * Stand-in for Matisse's ImageEngine, the thumbnail loader a picker screen would use.
 */
package com.zhihu.matisse.engine;

/**
 * Declares no loading methods, unlike Matisse's.
 */
public interface ImageEngine {
}
