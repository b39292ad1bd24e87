package com.quavivex.app.bus.database.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A notice of the older screens; NoticeCursor and Notice_ read it through these accessors.
 */
@Entity
public class Notice {
    @Id
    private long id;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
