package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's platform list: the platforms the app names.
 */
public enum SHARE_MEDIA {
    /**
     * Umeng's enum lists many more platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, SINA, FACEBOOK, TWITTER
}
