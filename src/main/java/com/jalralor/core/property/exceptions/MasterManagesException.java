/*
 * Unchecked exception carrying an optional message and no other state.
 */
package com.jalralor.core.property.exceptions;

public class MasterManagesException extends RuntimeException {
    public MasterManagesException() {
    }

    public MasterManagesException(String message) {
        super(message);
    }
}
