// Stand-in of the Bukkit server API (no registry serves it): wraps an exception thrown by an event handler.
package org.bukkit.event;

public class EventException extends Exception {
    private final Throwable cause;

    public EventException(Throwable throwable) {
        cause = throwable;
    }

    public EventException() {
        cause = null;
    }

    public EventException(Throwable cause, String message) {
        super(message);
        this.cause = cause;
    }

    public EventException(String message) {
        super(message);
        cause = null;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
