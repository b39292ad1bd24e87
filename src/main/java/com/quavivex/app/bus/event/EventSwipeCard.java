/*
 * SerialNFC posts this on the default EventBus with each swiped card's ten-digit number.
 */
package com.quavivex.app.bus.event;

public class EventSwipeCard {

    private final String cardNumber;

    public EventSwipeCard(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

}
