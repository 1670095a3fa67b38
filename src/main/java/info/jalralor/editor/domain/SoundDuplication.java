/*
 * Holds source option labels with matching numeric codes, and the nested settings for sound
 * duplication. setForBinaryConfExportHelper reads the duplication settings from a
 * BoardConfiguration and appends ConfigEntry objects for driver 106 to the list being exported.
 */
package info.jalralor.editor.domain;

import info.jalralor.editor.ui.ConfigEntry;

import java.io.Serializable;
import java.util.List;

public class SoundDuplication {
    public static transient String[] sourceSTR =
            {
                    "CSTR (Фиксированная строка)", "RSTR (Оперативная строка)", "RSTRS (Оперативная строка укороченная)",
                    "NVSTR (Энергонезависимая строка)", "NVSTRS (Энергонезависимая строка укороченная)"
            };
    public static transient String[] sourceNUM =
            {"CNUM (Фиксированное число)", "RNUM (Оперативное число)", "NVNUM (Энергонезависимое число)",
                    "EECONST (Константа энергонезависимой памяти)"};

    // data source codes, in the same order as sourceSTR / sourceNUM
    public static transient int[] sourceSTR_num =
            {9, 8, 22, 7, 21};
    public static transient int[] sourceNUM_num =
            {12, 11, 10, 17};

    /**
     * One exported setting: parameter becomes the entry's source, index its idx, and step its
     * dynamic value, though step is exported only for track and time.
     */
    public static class TripleVariables implements Serializable {
        public int parameter;
        public int index;
        public int step;
        void setData(int parameter,int index,int step){
            this.parameter=parameter;
            this.index=index;
            this.step=step;
        };

    }

    /**
     * Both flags start false and every triple starts at zero until defaultData is called.
     */
    public static class SoundDuplicationVariables implements Serializable {
        public boolean onDub = false;
        public boolean onVolume = false;
        public TripleVariables volume = new TripleVariables();
        public TripleVariables track = new TripleVariables();
        public TripleVariables time = new TripleVariables();
        public TripleVariables size = new TripleVariables();
        public TripleVariables start = new TripleVariables();

        SoundDuplicationVariables() {

        }

        /**
         * Sets both flags off and fills each triple with its default, for example track and time
         * both get parameter 22, index 20 and step 3.
         */
        void defaultData() {
            onDub = false;
            onVolume = false;

            volume.setData( 11,2,0);
            track.setData( 22,20,3);
            time.setData( 22,20,3);
            size.setData(11,3,0);
            start.setData( 11,4,0);
        }
    }

    /**
     * Appends entries to the given list without clearing it. When duplication is off only one
     * entry, id 0, is added. When it is on, the volume entry, id 2, comes first if onVolume is
     * set, then ids 3, 4, 5 and 1 follow in that order; with onVolume false that gives four
     * entries: 3, 4, 5, 1.
     */
    public static void setForBinaryConfExportHelper(List<ConfigEntry> entries, BoardConfiguration conf) {
        SoundDuplicationVariables duplicationVariables = conf.getDuplicationVariables();
        final int driver = 106;
        if (duplicationVariables.onDub) {
            if (duplicationVariables.onVolume) {
                // Each entry is built from the settings object, then given the driver, id, source
                // and index.
                ConfigEntry bufff = new ConfigEntry(duplicationVariables);
                bufff.setDriver(driver);
                bufff.setId(2);
                bufff.setSource(duplicationVariables.volume.parameter);
                bufff.setIdx(duplicationVariables.volume.index);
                entries.add(bufff);
            }
            ConfigEntry bufff = new ConfigEntry(duplicationVariables);
            bufff.setDriver(driver);
            bufff.setId(3);
            bufff.setSource(duplicationVariables.track.parameter);
            bufff.setIdx(duplicationVariables.track.index);
            bufff.setDynamic(duplicationVariables.track.step);
            entries.add(bufff);
            bufff = new ConfigEntry(duplicationVariables);
            bufff.setDriver(driver);
            bufff.setId(4);
            bufff.setSource(duplicationVariables.time.parameter);
            bufff.setIdx(duplicationVariables.time.index);
            bufff.setDynamic(duplicationVariables.time.step);
            entries.add(bufff);
            bufff = new ConfigEntry(duplicationVariables);
            bufff.setDriver(driver);
            bufff.setId(5);
            bufff.setSource(duplicationVariables.size.parameter);
            bufff.setIdx(duplicationVariables.size.index);
            entries.add(bufff);
            bufff = new ConfigEntry(duplicationVariables);
            bufff.setDriver(driver);
            bufff.setId(1);
            bufff.setSource(duplicationVariables.start.parameter);
            bufff.setIdx(duplicationVariables.start.index);
            entries.add(bufff);

        } else {
            ConfigEntry bufff = new ConfigEntry(duplicationVariables);
            bufff.setDriver(driver);
            bufff.setId(0);
            entries.add(bufff);
        }

    }


}
