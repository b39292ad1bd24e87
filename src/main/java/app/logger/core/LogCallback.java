package app.logger.core;

/**
 * Receives what is logged through LogHub; every hook is optional.
 */
public interface LogCallback {
}
