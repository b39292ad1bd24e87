/*
 * Checked exception carrying no message or extra state.
 */
package com.quavivex.app.bus.exception;

public class EmptyPathException extends Exception {

}
