/*
 * Lists the serial protocols a slave port can use, each carrying a numeric id and a display name
 * that toString joins for showing in lists.
 */
package info.jalralor.editor.domain;

public enum Rs485SlaveProtocol {
    RS485_SLAVE_PROTO_NONE(0, "RS485_SLAVE_PROTO_NONE"),
    RS485_SLAVE_PROTO_ITE05_CS8(1, "RS485_SLAVE_PROTO_ITE05_CS8"),
    RS485_SLAVE_PROTO_ITE05_NO_CS(2, "RS485_SLAVE_PROTO_ITE05_NO_CS"),
    RS485_SLAVE_PROTO_ITE05_CRC16(3, "RS485_SLAVE_PROTO_ITE05_CRC16"),
    RS485_SLAVE_PROTO_SELENA(4, "RS485_SLAVE_PROTO_SELENA"),
    RS485_SLAVE_PROTO_SELENA_05(5, "RS485_SLAVE_PROTO_SELENA_05"),
    SERIAL_PROTO_CONSOLE(6, "SERIAL_PROTO_CONSOLE"),
    SERIAL_PROTO_AZS_MODULE(7, "SERIAL_PROTO_AZS_MODULE"),
    SERIAL_PROTO_BK(8, "SERIAL_PROTO_BK"),

            ;

    private final int id;
    private final String name;

    /**
     * The id is stored as given and returned by getId, separately from the enum's ordinal.
     */
    Rs485SlaveProtocol(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // For example the SELENA constant shows as "4 - RS485_SLAVE_PROTO_SELENA".
        return id + " - " + name;
    }
}
