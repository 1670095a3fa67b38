/*
 * Top-level command kinds, each storing its id from 0 to 3 narrowed to a byte.
 */
package info.jalralor.editor.domain.irmenu;

public enum IRCmdEnum {
    MENU_ITEM(0),
    SET_REMOTE(1),
    SET_HINT(2),
    AUTH(3);

    private final byte value;

    IRCmdEnum(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
