/*
 * Stand-in for Matisse's Filter, the base of the app's picker filters (the stand-in picker applies none).
 */
package com.zhihu.matisse.filter;

/**
 * Declares none of Matisse's filter methods.
 */
public abstract class Filter {
}
