/*
 * Immutable holder that carries one String, which may be null, so callers can pass it around.
 */
package app.common.holder;

public class StringWrapper {

    private final String value;

    public StringWrapper(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
