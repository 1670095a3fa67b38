package com.jalralor.netservice.services.udpinstall;

/**
 * Тип контроллера и размер образа его прошивки (IMAGE)
 */
enum TypeController {
    /**
     * Declaration order matters: getTypeByImage returns the first type whose image fits, so
     * smaller images must come first.
     */
    ITE2(524288),
    ITE2S(1048576);

    final int image;

    TypeController(int image) {
        this.image = image;
    }

    /**
     * Тип контроллера по длине прошивки
     *
     * @param length длина прошивки
     * @return первый тип, в образ которого помещается прошивка, или null
     */
    static TypeController getTypeByImage(int length) {
        for (TypeController type : values()) {
            // The check is inclusive: a 524288-byte file is ITE2, 524289 is ITE2S, and anything
            // above 1048576 gets null.
            if (length <= type.image) {
                return type;
            }
        }
        return null;
    }
}
