/*
 * Holds the numeric codes of the install protocol as enums: commands sent in GetInstall, device
 * states and result codes parsed from AnsInstall, and a response code. Each enum builds its
 * id-to-constant map once in its static initializer. getById returns null for an unlisted id, and
 * the parsers turn that null into an error.
 */
package com.jalralor.netservice.services.udpinstall;

import java.util.HashMap;
import java.util.Map;

class InstallingConst {

    private InstallingConst() {
    }

    enum Command {
        NONE(0),
        ENTER(1),
        ABORT(2),
        STATE(3),
        EEPROM_CLEAR(4),
        DONE(5),
        FORCE(6),
        TEST(13);
        final int id;
        private static final Map<Integer, Command> map = new HashMap<>();
        static {
            for (Command c : values())
                map.put(c.id, c);
        }
        Command(int id) {
            this.id = id;
        }
        /**
         * Returns null for an unlisted id, for example any id from 7 through 12.
         */
        static Command getById(int id) {
            return map.get(id);
        }
    }

    enum State {
        IDLE(0, "IDLE"),
        ENTER(1, "ENTER"),
        READY(2, "READY"),
        WRITE(3, "WRITE"),
        DONE(4, "DONE"),
        RESULT(5, "RESULT"),
        M25_READ_ID(6, "M25_READ_ID"),
        M25_READ(7, "M25_READ"),
        M25_ERASE(8, "M25_ERASE"),
        M25_WRITE(9, "M25_WRITE");
        /**
         * The text returned by toString; for every entry it equals the constant name.
         */
        final String state;
        final int id;
        private static final Map<Integer, State> map = new HashMap<>();
        static {
            for (State c : values())
                map.put(c.id, c);
        }
        State(int id, String state) {
            this.id = id;
            this.state = state;
        }
        /**
         * Ids 0 to 9 map back to a state, and any other id gives null.
         */
        static State getById(int id) {
            return map.get(id);
        }

        @Override
        public String toString() {
            return state;
        }
    }

    enum Result {
        OK(0),
        WRONG_CRC(1);

        final int id;
        private static final Map<Integer, Result> map = new HashMap<>();
        static {
            for (Result c : values())
                map.put(c.id, c);
        }
        Result(int id) {
            this.id = id;
        }
        /**
         * Only 0 (OK) and 1 (WRONG_CRC) are known, so AnsInstall rejects any other result code.
         */
        static Result getById(int id) {
            return map.get(id);
        }
    }

    enum Response {
        FAILED(0),
        OK(1);

        final int id;
        private static final Map<Integer, Response> map = new HashMap<>();
        static {
            for (Response c : values())
                map.put(c.id, c);
        }
        Response(int id) {
            this.id = id;
        }
        static Response getById(int id) {
            return map.get(id);
        }
    }
}
