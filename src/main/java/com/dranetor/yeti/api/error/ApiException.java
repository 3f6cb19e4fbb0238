/*
 * Unchecked exception that carries only the detail message supplied by the caller.
 */
package com.dranetor.yeti.api.error;

public class ApiException extends RuntimeException {

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

}
