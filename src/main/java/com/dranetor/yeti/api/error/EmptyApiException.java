/*
 * Unchecked exception with no fields or constructors of its own, so only its type carries meaning.
 */
package com.dranetor.yeti.api.error;

public class EmptyApiException extends RuntimeException {
}
