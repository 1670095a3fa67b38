/*
 * Text display profiles for a board string, each with a Russian label and a byte id exposed by
 * getID.
 */
package com.jalralor.netservice.udp;

public enum StringProfiles {
    DEFAULT("По умолчанию", 0),
    LEFT("Выравнивание по левому краю", 1),
    CENTER("Выравнивание по центру", 2),
    RIGHT("Выравнивание по правому краю", 3),
    LEFT_SCROLL("Выравнивание по левому краю с горизонтальным скроллингом", 4),
    CENTER_SCROLL("Выравнивание по центру с горизонтальным скроллингом", 5),
    RIGHT_SCROLL("Выравнивание по правому краю с горизонтальным скроллингом", 6),
    LOW_SPEED("Бегущая строка с низкой скоростью", 7),
    MEDIUM_SPEED("Бегущая строка со средней скоростью", 8),
    HIGH_SPEED("Бегущая строка с высокой скоростью", 9);

    private final String name;
    private final byte id;

    StringProfiles(String name, int id) {
        this.name = name;
        // Ids 0 to 9 all fit in a byte, so the cast keeps their values.
        this.id = (byte) id;
    }

    public byte getID() {
        return id;
    }

    @Override
    public String toString() {
        // Returns the label, so string conversion shows the Russian text, not the constant name.
        return name;
    }
}
