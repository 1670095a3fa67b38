/*
 * Enumerates authentication commands, each holding an integer id equal to its declaration
 * position, from 0 to 5.
 */
package info.jalralor.editor.domain.irmenu;

public enum IRAuthCmdEnum {
    AUTH_PASS_LEN(0),
    AUTH_USER(1),
    AUTH_DISP_USER_HEAD(2),
    AUTH_DISP_USER_NAME(3),
    AUTH_DISP_PASS_HEAD(4),
    AUTH_DISP_PASS_VALUE(5);

    private final int id;

    IRAuthCmdEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
