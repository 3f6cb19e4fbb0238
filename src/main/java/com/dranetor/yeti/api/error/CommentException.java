/*
 * Unchecked exception whose getMessage always returns one fixed text and ignores any stored
 * message.
 */
package com.dranetor.yeti.api.error;

public class CommentException extends RuntimeException {

    @Override
    public String getMessage() {
        return  "评论失败";
    }
}
