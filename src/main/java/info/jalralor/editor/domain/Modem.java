/*
 * Holds modem settings and turns them into binary configuration entries. ModemVariables keeps the
 * values, storing some settings as a plain int and others as a source/index pair, and defaultData
 * fills in a starting set. setForBinaryConfExportHelper walks the dynamic numbers 1 to 15 and lets
 * setDataExport copy the matching setting into each ConfigEntry. The static arrays pair display
 * labels with source ids.
 */
package info.jalralor.editor.domain;

import info.jalralor.editor.ui.ConfigEntry;

import java.io.Serializable;
import java.util.List;

public class Modem {

    public static class ModemVariables implements Serializable{

        /**
         * Pairs a source id (parameter) with an index, which setDataExport writes to the
         * ConfigEntry as source and idx.
         */
        public static class DoubleVariables  implements Serializable{
            public int parameter;
            public int index;

            void setData(int parameter, int index){
                this.parameter = parameter;
                this.index = index;
            }
        }

        public boolean onModem;
        public int tfType;
        public int tfPort;
        public int tfSpeed;
        public int tfProto;
        public int tfProtoSMS;
        public DoubleVariables tfName = new DoubleVariables();
        public DoubleVariables tfPhoneNum = new DoubleVariables();
        public DoubleVariables tfRefresh = new DoubleVariables();
        public DoubleVariables tfApn = new DoubleVariables();
        public DoubleVariables tfLogin = new DoubleVariables();
        public DoubleVariables tfPass = new DoubleVariables();
        public DoubleVariables tfDnsName = new DoubleVariables();
        public DoubleVariables tfHost = new DoubleVariables();
        public DoubleVariables tfPade = new DoubleVariables();
        public DoubleVariables tfPortServer = new DoubleVariables();

        /**
         * All fields stay false, 0 or 0/0 pairs until defaultData is called.
         */
        ModemVariables() {}

        /**
         * Заполняет объект config данными
         *
         * @param config -the parameter ConfigEntry
         * @param dynamic - the current iteration number
         */
        void setDataExport(ConfigEntry config, int dynamic){
            // Each dynamic number selects one setting. Numbers 1 to 4 and 13 set only idx from a
            // plain int, and the others set both source and idx from a pair. A number outside 1 to
            // 15 leaves config unchanged, and the numbering must match the loop in
            // setForBinaryConfExportHelper.
            switch (dynamic){
                case 1: config.setIdx(tfType); break;
                case 2: config.setIdx(tfPort); break;
                case 3: config.setIdx(tfSpeed); break;
                case 4: config.setIdx(tfProto); break;
                case 5:
                    config.setSource(tfApn.parameter);
                    config.setIdx(tfApn.index);
                    break;
                case 6:
                    config.setSource(tfLogin.parameter);
                    config.setIdx(tfLogin.index);
                    break;
                case 7:
                    config.setSource(tfPass.parameter);
                    config.setIdx(tfPass.index);
                    break;
                case 8:
                    config.setSource(tfDnsName.parameter);
                    config.setIdx(tfDnsName.index);
                    break;
                case 9:
                    config.setSource(tfPortServer.parameter);
                    config.setIdx(tfPortServer.index);
                    break;
                case 10:
                    config.setSource(tfHost.parameter);
                    config.setIdx(tfHost.index);
                    break;
                case 11:
                    config.setSource(tfPade.parameter);
                    config.setIdx(tfPade.index);
                    break;
                case 12:
                    config.setSource(tfPhoneNum.parameter);
                    config.setIdx(tfPhoneNum.index);
                    break;
                case 13: config.setIdx(tfProtoSMS); break;
                case 14:
                    config.setSource(tfRefresh.parameter);
                    config.setIdx(tfRefresh.index);
                    break;
                case 15:
                    config.setSource(tfName.parameter);
                    config.setIdx(tfName.index);
                    break;
            }
        }

        void defaultData(){
            onModem = false;
            // The pairs use parameter 9 or 12, the same ids as the first entries of sourceSTR_num
            // and sourceNUM_num.
            tfName.setData(9, 17);
            tfType = 1;
            tfPort = 2;
            tfSpeed = 64;
            tfProto = 2;
            tfProtoSMS = 6;
            tfPhoneNum.setData(9,16);
            tfRefresh.setData(12, 11);
            tfApn.setData(9, 10);
            tfLogin.setData(9, 11);
            tfPass.setData(9, 12);
            tfDnsName.setData(9, 13);
            tfHost.setData(9, 14);
            tfPade.setData(9, 15);
            tfPortServer.setData(12, 10);
        }
    }

    public static String[] proto = {"None",
            "ITE05 CS8 (ITE05 с 8-битной контрольной суммой)",
            "ITE05 NO CS (ITE05 без контроля ошибок)",
            "ITE05 CRC16 (ITE05 с 16-битной CRC16 (тип MODBUS))",
            "SELENA (SELENA оригинальный)",
            "SELENA 05 (SELENA с ITE05 поверх rekl)",
            "CONSOLE (команды консоли)",
            "NUM"};

    public static String[] sourceSTR = {"CSTR (Фиксированная строка)",
            "RSTR (Оперативная строка)",
            "RSTRS (Оперативная строка укороченная)",
            "NVSTR (Энергонезависимая строка)",
            "NVSTRS (Энергонезависимая строка укороченная)",
            "EESTR (Энергонезависимая строчка)"
    };

    /**
     * Parallel to sourceSTR: the id at position i belongs to the label at position i, so both
     * arrays must keep the same length and order.
     */
    public static int[] sourceSTR_num = {9,
            8,
            22,
            7,
            21,
            Datasource.EESTR.getId()
            };

    public static String[] sourceNUM = { "CNUM (Фиксированное число)",
            "RNUM (Оперативное число)",
            "NVNUM (Энергонезависимое число)",
            "EECONST (Константа энергонезависимой памяти)",
            "EENUM (Энергонезависимое число)" };

    /**
     * Parallel to sourceNUM in the same way, with five labels and five ids.
     */
    public static int[] sourceNUM_num = {12,
            11,
            10,
            17,
            Datasource.EENUM.getId() };

    public static void setForBinaryConfExportHelper(List<ConfigEntry> Configuration, BoardConfiguration conf) {
        int driver = 104;
        int dynamic = 1;
        ModemVariables modemVariables = conf.getModemVariables();
        // With the modem on, fifteen entries are added with dynamic 1 to 15. With it off, a single
        // entry with dynamic 1 and idx 0 is added, so driver 104 appears in the output in either
        // case.
        if (modemVariables.onModem) {
            for (; dynamic < 16; dynamic++) {
                // Each dynamic number gets a fresh ConfigEntry, and setDataExport then sets its
                // idx, plus its source where the setting has one.
                ConfigEntry config = new ConfigEntry(modemVariables);
                config.setDriver(driver);
                config.setDynamic(dynamic);
                modemVariables.setDataExport(config, dynamic);
                Configuration.add(config);
            }
        } else {
            ConfigEntry config = new ConfigEntry(modemVariables);
            config.setDriver(driver);
            config.setDynamic(dynamic);
            config.setIdx(0);
            Configuration.add(config);
        }
    }
}
