/*
 * Lists logic condition kinds, each with a numeric code and a description. The description doubles
 * as display text and often holds bracketed hints about the parameters p1 and p2. getByValue turns
 * a stored code back into a constant.
 */
package info.jalralor.editor.domain;

public enum LogicCondition {
    ONCE(0,"Один раз"),
    ALWAYS(1,"Всегда"),
    WHEN_TRUE(2,"Выполнение при истинности"),
    WHEN_FALSE(3,"Выполнение при ложности"),
    RISING_EDGE(4,"Восходящий фронт [p1=index_DIN]"),
    FALLING_EDGE(5,"Нисходящий фронт [p1=index_DIN]"),
    HIGH_LEVEL(6,"Высокий уровень [p1=index_DIN]"),
    LOW_LEVEL(7,"Низкий уровень [p1=index_DIN]"),

    IR_KEYPAD_KEY_PUSH(0x08, "Нажатие кнопки на ИК-пульте [p1=index_IR]"),
    IR_KEYPAD_KEY_PUSH_AND_HOLD_SHORT(0x09, "Удержание кнопки на ИК-пульте с коротким периодом [p1=index_IR]"),
    /**
     * Codes do not follow declaration order: this constant has code 0x0E but ordinal 10. Store
     * getValue(), not ordinal().
     */
    IR_KEYPAD_KEY_PUSH_AND_HOLD_LONG(0x0E, "Удержание кнопки на ИК-пульте с длинным периодом [p1=index_IR]"),

    TRANSIENT_NUMBER_EQ_CONST(0x0A, "Оперативное число равенство [p1=RNUM;p2=CNUM]"),
    TRANSIENT_NUMBER_LEQ_CONST(0x0B, "Оперативное число меньше или равно [p1=RNUM;p2=CNUM]->(RNUM <= CNUM)"),
    TRANSIENT_NUMBER_GEQ_CONST(0x0C, "Оперативное число больше или равно [p1=RNUM;p2=CNUM]->(RNUM >= CNUM)"),

    TRANSIENT_NUMBER_EQ_TRANSIENT(0x0F, "Оперативное число равно оперативному [p1=RNUM;p2=RNUM]->(RNUM == RNUM)"),
    TRANSIENT_NUMBER_LO_TRANSIENT(0x10, "Оперативное меньше оперативного [p1=RNUM;p2=RNUM]->(RNUM < RNUM)"),
    TRANSIENT_NUMBER_GR_TRANSIENT(0x11, "Оперативное больше оперативного [p1=RNUM;p2=RNUM]->(RNUM > RNUM)"),
    TRANSIENT_NUMBER_LEQ_TRANSIENT(0x12, "Оперативное число меньше или равно оперативному [p1=RNUM;p2=RNUM]->(RNUM <= RNUM)"),
    TRANSIENT_NUMBER_GEQ_TRANSIENT(0x13, "Оперативное число больше или равно оперативному [p1=RNUM;p2=RNUM]->(RNUM >= RNUM)"),

    /**
     * Code 0x0D appears here, after 0x13. Together the constants cover every code from 0 to 0x18
     * exactly once.
     */
    TRANSIENT_NUMBER_EQ_TIMER(0x0D, "Равенство значения таймера [p1=TIMER;p2=num]->(TIMER == num)"),

    COND_RNUM_BIT_SET(0x14, "Бит в RNUM установлен [p1=index_RNUM,p2=#bit]"),
    LOGIC_COND_RNUM_BIT_CLEAR(0x15, "Бит в RNUM сброшен [p1=index_RNUM,p2=#bit]"),

    LOGIC_COND_STR_UPDATE(0x16, "Строка обновлялась [p1=index_STR;p2=ТипИсточника]"),
    LOGIC_COND_STR_CHANGE(0x17, "Строка изменялась [p1=index_STR;p2=ТипИсточника]"),
    LOGIC_COND_STR_END(0x18, "Бегущая строка пробежала полностью [p1=index_STR;p2=ТипИсточника]");


    private final String description;
    private final int value;

    LogicCondition(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String toString() {
        return description;
    }

    /**
     * Scans the constants for a matching code. Unlike the fallback lookups in Font and
     * FontMultiplier, it returns null for an unmatched code such as 0x19, so callers must check
     * the result.
     */
    public static LogicCondition getByValue(int value) {
        for (LogicCondition lc : LogicCondition.values()) {
            if (lc.getValue() == value) {
                return lc;
            }
        }
        return null;
    }

}
