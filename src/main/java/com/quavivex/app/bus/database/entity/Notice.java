package com.quavivex.app.bus.database.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A notice of the older screens; NoticeCursor and Notice_ read it through these accessors.
 */
@Entity
public class Notice {
    @Id
    private Long id;
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }
}
