/*
 * Notice with an ID and text; the no-argument constructor leaves both at defaults.
 */
package com.quavivex.app.bus.bean;

public class Notice {
    public long id;
    public String content;

    public Notice() {
    }

    public Notice(long id, String content) {
        this.id = id;
        this.content = content;
    }
}
