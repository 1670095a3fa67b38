package com.jalralor.netservice.services.rs485.utils;

import com.jalralor.core.hex.ControlSum;
import com.jalralor.core.hex.Hex;

public final class Utils {

    private Utils() {
    }

    /**
     * Число не короче двух цифр: 5 - "05"
     *
     * @param number число
     * @return строка
     */
    public static String doubleNumber(int number) {
        // E.g. 5 gives "05" and 12 gives "12".
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * Дописывает контрольную сумму к команде (команда заканчивается знаком контрольной суммы)
     *
     * @param cs  вид контрольной суммы
     * @param msg команда
     * @return команда с контрольной суммой
     */
    public static String calculateCs(ControlSum cs, String msg) {
        // The sum is appended directly, with no separator.
        return msg + Hex.getControlSum(cs, msg);
    }
}
