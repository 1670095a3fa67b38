/*
 * Actions of a logic pseudo-field, each with a numeric value and a description. SET_MODE is the
 * only one.
 */
package info.jalralor.editor.domain;

/**
 * Действие логического псевдополя
 */
public enum LogicAction {
    SET_MODE(0, "Установить режим [p1=номер режима]");

    private final String description;
    private final int value;

    LogicAction(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return description;
    }

    public static LogicAction getByValue(int value) {
        for (LogicAction la : LogicAction.values()) {
            if (la.getValue() == value) {
                return la;
            }
        }
        // Unknown values give null, unlike Format.getById, which falls back to AUTO.
        return null;
    }
}
