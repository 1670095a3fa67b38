/*
 * Checked exception that a service throws from its reset when it cannot be restarted, and that the
 * service reset loop collects and logs.
 */
package com.jalralor.core.services;

/**
 * используеться при перезапуске сервиса для оповещения о том что сервис невозможно перезапустить
 */
public class RestartServiceException extends Exception {
    public RestartServiceException() {
    }

    public RestartServiceException(String message) {
        super(message);
    }

    public RestartServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public RestartServiceException(Throwable cause) {
        super(cause);
    }

    public RestartServiceException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * Builds the message from the service's simple and fully qualified class names, e.g.
     * "ServiceName: Foo; ServicePath: a.b.Foo".
     */
    public RestartServiceException(Object service) {
        this(String.format("ServiceName: %s; ServicePath: %s",
                service.getClass().getSimpleName(),
                service.getClass().getName()));
    }
}
