/*
 * An ObjectBox entity holding a card string and the long id the store uses as its key.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.annotation.Entity;

@Entity
public class SwipeParent {

    public long id;

    public String card;

    public SwipeParent() {
    }

    public SwipeParent(String card, long id) {
        this.id = id;
        this.card = card;
    }

}
