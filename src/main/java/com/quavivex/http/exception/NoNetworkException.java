/*
 * IOException meaning the device has no network; the no-argument form supplies a default message.
 */
package com.quavivex.http.exception;

import java.io.IOException;

public class NoNetworkException extends IOException {
    public NoNetworkException() {
        this("无网络连接");
    }

    public NoNetworkException(String msg) {
        super(msg);
    }
}
