/*
 * Holds the whole editable configuration of a board: its modes, per-mode numeric and string field
 * lists, matrix field containers, integer and string constants, resource counts, logic and RS-485
 * pseudofields, IR menu data, and modem, radio and sound duplication settings. All of this state
 * is transient. writeObject writes it in one fixed order, and readObject replays that order field
 * for field. readObject skips or defaults later sections according to the static verReadFile, so
 * that value must equal the stream's version before deserialization starts. A public modified flag
 * is raised by change listeners that setModified attaches after construction and after reading,
 * and by each setter. The copy methods return new collections that an editor can change without
 * touching this instance.
 */
package info.jalralor.editor.domain;

import info.jalralor.editor.domain.irmenu.FieldTypeEnum;
import info.jalralor.editor.domain.irmenu.IRMenuAuthField;
import info.jalralor.editor.domain.irmenu.IRMenuField;
import info.jalralor.editor.domain.irmenu.IRMenuItem;
import info.jalralor.editor.domain.irmenu.IRMenuRemote;
import info.jalralor.editor.domain.irmenu.IRMenuUser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.MapChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;

/**
 * Serializable, but every configuration field is transient. The five integer defaults below are
 * the only instance state that defaultWriteObject handles; everything else goes through
 * writeObject and readObject.
 */
public final class BoardConfiguration implements Serializable {

    /**
     * Version of the stream being read. readObject compares it against thresholds 40, 48, 53, 60,
     * 61, 62, 63, 66 and 67 to decide which sections the stream contains. Because it is static, it
     * applies to every configuration read while it holds a value.
     */
    public static int verReadFile    = 0;
    public static int verReadFileMod = 0;
    public static final int verReadFileMain = 68;

    /**
     * These are non-transient, so defaultWriteObject stores them. They seed the constructor's
     * default counts and the fallbacks used when a count is missing from an older stream or was
     * never set.
     */
    private int the2 = 2;
    private  int the16 = 16;
    private int the32 = 32;
    private int the128 = 128;
    private int the256 = 256;

    /**
     * Set by the listeners from setModified and by every setter. Being transient, it is false
     * after deserialization as well as after construction.
     */
    public transient boolean modified = false;
    private transient BooleanProperty haveMatrixFields;
    private transient ObjectProperty<ObservableList<BoardMode>> modes;
    /**
     * Each BoardMode key owns its own list of single-field containers. getAllLogicalFields treats
     * a mode with no key as having an empty list.
     */
    private transient ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> numericFields;
    private transient ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> stringFields;
    /**
     * Not keyed by mode: each matrix container holds its own logical fields per mode, reached
     * through getLogicalFields(mode) and removed through removeLogicalFields(mode).
     */
    private transient ObservableList<MultipleFieldContainer> matrixFields;
    private transient ObservableList<IntegerConstant> integerConstants;
    private transient ObservableList<StringConstant> stringConstants;

    private transient Modem.ModemVariables modemVariables;
    private transient RadioTemp radioTemp;
    private transient SoundDuplication.SoundDuplicationVariables duplicationVariables;

    /**
     * Plain HashMaps with no listener, so edits made through the lists they return do not raise
     * modified. Keys may include MODE_ALL besides the entries of the mode list.
     */
    private transient Map<BoardMode, List<LogicPseudofield>> logicPseudofields;
    private transient Map<BoardMode, List<Rs485Pseudofield>> rs485Pseudofields;
    private transient Map<BoardMode, Rs485SlaveParameters> rs485SlaveParameters;

    private transient ObservableList<IRMenuItem> irMenuItems;
    private transient ObservableList<IRMenuUser> irMenuUsers;
    private transient ObservableList<IRMenuAuthField> irMenuAuthFields;
    private transient ObservableList<IRMenuRemote> irMenuRemotes;
    /**
     * This initializer only runs for new instances. Initializers do not run during
     * deserialization, so readObject assigns this field itself in both of its branches.
     */
    private transient IntegerProperty irMenuPasswordLength = new SimpleIntegerProperty(0);

    private transient IntegerProperty persistentIntegerCount;
    private transient IntegerProperty transientIntegerCount;
    private transient IntegerProperty persistentStringCount;
    private transient IntegerProperty persistentStringCastratedCount;
    private transient IntegerProperty transientStringCount;
    private transient IntegerProperty transientStringCastratedCount;
    private transient IntegerProperty timerCount;

    private transient IntegerProperty eeIntegerCount;
    private transient IntegerProperty eeStringCount;

    private transient IntegerProperty constantStringCount;
    private transient IntegerProperty constantStringLength;
    private transient IntegerProperty constantIntegerCount;

    /**
     * Static key for settings that apply to all modes, used by the logic pseudofields and the
     * RS-485 slave parameters. From version 48, readObject replaces it with the instance read from
     * the stream. That instance is written before the pseudofield maps, so references to it inside
     * those maps resolve to this same object.
     */
    public static BoardMode MODE_ALL = new BoardMode("Во всех режимах", "MODE_ALL");

    public static final int MATRIX_PIXEL_COUNT_X = 32;
    public static final int MATRIX_PIXEL_COUNT_Y = 16;
    /**
     * Static and mutable. The constructor resets these to 20 by 8, and readObject overwrites them
     * from the stream or with 16 by 8 for older versions. The last configuration built or read
     * therefore decides the values every other user sees.
     */
    public static int MATRIX_COUNT_X = 20;
    public static int MATRIX_COUNT_Y = 8;
    public static int MATRIX_COUNT_ZERO = 0;

    /**
     * Kept fixed so that streams written with this value still match the class when read back.
     */
    private static final long serialVersionUID = 1L;

    public static int CURRENTLY_DESERIAZLIED_STREAM_VERSION = 0;
    public static int LATEST_STREAM_VERSION = 1;

    /**
     * Builds an empty configuration with default capacities. 256 integer constants and 32
     * left-aligned string constants are created up front, so the constant lists start at the sizes
     * held by constantIntegerCount and constantStringCount.
     */
    public BoardConfiguration() {
        haveMatrixFields = new SimpleBooleanProperty();
        modes = new SimpleObjectProperty<>(FXCollections.observableArrayList());
        numericFields = FXCollections.observableHashMap();
        stringFields = FXCollections.observableHashMap();
        matrixFields = FXCollections.observableArrayList();

        integerConstants = FXCollections.observableArrayList();
        constantStringCount = new SimpleIntegerProperty(the32);
        constantStringLength = new SimpleIntegerProperty(the128);
        constantIntegerCount = new SimpleIntegerProperty(the256);
        // The bound comes from the property just created, so with the256 the list ends up with 256
        // entries.
        for (int i = 0; i < constantIntegerCount.get(); i++) {
            integerConstants.add(new IntegerConstant());
        }
        stringConstants = FXCollections.observableArrayList();
        for (int i = 0; i < constantStringCount.get(); i++) {
            StringConstant c = new StringConstant();
            c.setFormat(Format.STR_LEFT);
            stringConstants.add(c);
        }
        transientIntegerCount = new SimpleIntegerProperty(the256);
        eeIntegerCount = new SimpleIntegerProperty(the32);
        eeStringCount = new SimpleIntegerProperty(the16);
        persistentIntegerCount = new SimpleIntegerProperty(the256);
        transientStringCount = new SimpleIntegerProperty(the32);
        transientStringCastratedCount = new SimpleIntegerProperty(the128);
        persistentStringCount = new SimpleIntegerProperty(the2);
        persistentStringCastratedCount = new SimpleIntegerProperty(the16);
        timerCount = new SimpleIntegerProperty(the16);

        logicPseudofields = new HashMap<>();
        rs485Pseudofields = new HashMap<>();
        rs485SlaveParameters = new HashMap<>();

        irMenuItems = FXCollections.observableArrayList();
        irMenuUsers = FXCollections.observableArrayList();
        irMenuAuthFields = FXCollections.observableArrayList();
        irMenuRemotes = FXCollections.observableArrayList();

        modemVariables = new Modem.ModemVariables();
        modemVariables.defaultData();

        radioTemp = new RadioTemp();

        duplicationVariables = new SoundDuplication.SoundDuplicationVariables();
        duplicationVariables.defaultData();

        // Resets the shared matrix grid size, which an earlier readObject may have changed to the
        // stream's values.
        MATRIX_COUNT_X = 20;
        MATRIX_COUNT_Y = 8;
        // Must come last, because setModified dereferences every observable created above.
        setModified();

    }

    /**
     * Attaches to each observable collection and count property a listener that sets modified on
     * any change. It watches only the objects that are current at call time. A collection swapped
     * in later through a setter carries none of these listeners, which is why each setter sets the
     * flag itself.
     */
    private void setModified() {

        // The casts choose one of the two addListener overloads. Without them the lambda would
        // match both InvalidationListener and the change-listener type, and the call would be
        // ambiguous.
        haveMatrixFields.addListener((InvalidationListener) observable -> modified = true );
        modes.getValue().addListener((ListChangeListener) observable -> modified = true );
        numericFields.addListener((InvalidationListener) observable -> modified = true );
        stringFields.addListener((MapChangeListener) observable -> modified = true );
        matrixFields.addListener((ListChangeListener) observable -> modified = true );
        integerConstants.addListener((ListChangeListener) observable -> modified = true );
        constantStringCount.addListener((observable) -> modified = true );
        constantStringLength.addListener((observable) -> modified = true );
        constantIntegerCount.addListener((observable) -> modified = true );
        stringConstants.addListener((ListChangeListener) observable -> modified = true );
        transientIntegerCount.addListener((observable) -> modified = true );
        eeIntegerCount.addListener((observable) -> modified = true );
        eeStringCount.addListener((observable) -> modified = true );
        persistentIntegerCount.addListener((observable) -> modified = true );
        transientStringCount.addListener((observable) -> modified = true );
        transientStringCastratedCount.addListener((observable) -> modified = true );
        persistentStringCount.addListener((observable) -> modified = true );
        persistentStringCastratedCount.addListener((observable) -> modified = true );
        timerCount.addListener((observable) -> modified = true );
        irMenuItems.addListener((ListChangeListener) observable -> modified = true);
        irMenuUsers.addListener((ListChangeListener) observable -> modified = true);
        irMenuAuthFields.addListener((ListChangeListener) observable -> modified = true);
        irMenuRemotes.addListener((ListChangeListener) observable -> modified = true);


    }

    /**
     * Always writes the newest layout, whatever verReadFile holds. readObject consumes the same
     * sequence, so a new section must be appended at the same position in both methods, with a
     * version check on the read side.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {

        out.defaultWriteObject(); 
        out.writeBoolean(haveMatrixFields.get());
        // Observable collections are copied into plain ArrayList and HashMap instances before
        // writing, because the JavaFX observable implementations are not serializable. Properties
        // are written as primitives for the same reason.
        out.writeObject(new ArrayList<>(modes.get()));

        // Rebuilds the per-mode map with ordinary lists. For example, two modes with 4 and 6
        // containers become a HashMap of two ArrayLists of sizes 4 and 6.
        Map<BoardMode, List<SingleFieldContainer>> numericFieldsByMode = new HashMap<>();
        for(BoardMode bm : numericFields.keySet()) {
            numericFieldsByMode.put(bm, new ArrayList<>(numericFields.get(bm)));
        }
        out.writeObject(new HashMap<>(numericFieldsByMode));

        Map<BoardMode, List<SingleFieldContainer>> stringFieldsByMode = new HashMap<>();
        for(BoardMode bm : stringFields.keySet()) {
            stringFieldsByMode.put(bm, new ArrayList<>(stringFields.get(bm)));
        }
        out.writeObject(stringFieldsByMode);

        out.writeObject(new ArrayList<>(matrixFields));

        out.writeObject(new ArrayList<>(integerConstants));
        out.writeObject(new ArrayList<>(stringConstants));
        out.writeObject(new ArrayList<>(irMenuItems));
        out.writeObject(new ArrayList<>(irMenuUsers));
        out.writeObject(new ArrayList<>(irMenuAuthFields));
        out.writeObject(new ArrayList<>(irMenuRemotes));
        // The order of these ints is the contract with readObject, which reads the password
        // length, then string count, integer count and string length, then the remaining counts in
        // exactly this sequence.
        out.writeInt(irMenuPasswordLength.get());
        out.writeInt(constantStringCount.get());
        out.writeInt(constantIntegerCount.get());
        out.writeInt(constantStringLength.get());
        out.writeInt(transientIntegerCount.get());
        out.writeInt(eeIntegerCount.get());
        out.writeInt(eeStringCount.get());
        out.writeInt(persistentIntegerCount.get());
        out.writeInt(transientStringCount.get());
        // Falls back to 32 when the property was never assigned, so writing cannot fail on this
        // field. The constructor itself starts it at 128.
        if (transientStringCastratedCount == null) transientStringCastratedCount = new SimpleIntegerProperty(the32);
        out.writeInt(transientStringCastratedCount.get());
        out.writeInt(persistentStringCount.get());
        if (persistentStringCastratedCount == null) persistentStringCastratedCount = new SimpleIntegerProperty(the16);
        out.writeInt(persistentStringCastratedCount.get());
        out.writeInt(timerCount.get());

        // Written before the pseudofield and slave-parameter maps, so any MODE_ALL key inside them
        // is stored as a back-reference to this object.
        out.writeObject(MODE_ALL);

        out.writeObject(logicPseudofields);
        out.writeObject(rs485Pseudofields);
        out.writeObject(rs485SlaveParameters);

        // *** VER 60 ****
        out.writeObject(modemVariables);

        // *** VER 66 *** //

        out.writeObject(radioTemp);

        // *** VER 62 ***

        out.writeObject(duplicationVariables);

        // *** VER 61 ***
        out.writeInt(MATRIX_COUNT_X);
        // The three matrix grid values are read back by readIntegerProperty, which reads one int
        // per call.
        out.writeInt(MATRIX_COUNT_Y);
        out.writeInt(MATRIX_COUNT_ZERO);
    }

    /**
     * Rebuilds every transient field from the stream in writeObject's order. Sections added in
     * later versions are read only when verReadFile reaches their threshold; otherwise they get
     * defaults. If verReadFile does not match the stream, every read after the first skipped or
     * extra section falls out of step.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        in.defaultReadObject();

        haveMatrixFields = new SimpleBooleanProperty(in.readBoolean());
        // The observable list is backed by the deserialized list rather than a copy of it.
        modes = new SimpleObjectProperty<>(FXCollections.observableList((List<BoardMode>) in.readObject()));
        if (verReadFile >= 48) {
            Object value = in.readObject();
            // A HashMap holds plain lists, which is what writeObject produces. Any other value is
            // taken as an already observable map and used directly.
            if (value instanceof HashMap)  {
                numericFields = FXCollections.observableHashMap();
                Map<BoardMode, List<SingleFieldContainer>> numericFieldsByMode = (Map<BoardMode, List<SingleFieldContainer>>) value;
                for(BoardMode bm : numericFieldsByMode.keySet()) {
                    numericFields.put(bm, FXCollections.observableArrayList(numericFieldsByMode.get(bm)));
                }
            } else {
                numericFields = ((ObservableMap<BoardMode, ObservableList<SingleFieldContainer>>) value);
            }
        } else {

            // Streams before version 48 hold one flat list shared by all modes, which is expanded
            // into a separate list per mode. For example, with 3 modes and 5 stored containers,
            // this builds 3 lists of 5, so 15 new logical fields in total.
            numericFields = FXCollections.observableHashMap();
            ObservableList<SingleFieldContainer> numericFieldsTmp = FXCollections.observableList((List<SingleFieldContainer>) in.readObject());
            for ( int modeIndex = 0; modeIndex < modes.get().size(); modeIndex++) {
                ObservableList<SingleFieldContainer> modeFields = FXCollections.observableArrayList();
                for ( int index = 0; index < numericFieldsTmp.size(); index++) {
                    SingleModeLogicalField singleModeLogicalField = new SingleModeLogicalField();
                    // Data bindings are requested for the current mode, which is the only
                    // attribute that differs between the per-mode copies. Coordinates, driver,
                    // size, visibility, id, name, origin and position are the same for every mode.
                    singleModeLogicalField.setDataBindings((ObservableList<DataBinding>) numericFieldsTmp.get(index).getOldLogicalField().get().getDataBindings(modes.get().get(modeIndex)).get());
                    singleModeLogicalField.setCoordinates(numericFieldsTmp.get(index).getOldLogicalField().get().getCoordinates());
                    singleModeLogicalField.setFieldDriver(numericFieldsTmp.get(index).getOldLogicalField().get().getFieldDriver());
                    singleModeLogicalField.setHeight(numericFieldsTmp.get(index).getOldLogicalField().get().getHeight());
                    singleModeLogicalField.setInvisible(numericFieldsTmp.get(index).getOldLogicalField().get().isInvisible());
                    singleModeLogicalField.setJavaId(numericFieldsTmp.get(index).getOldLogicalField().get().getJavaId());
                    singleModeLogicalField.setName(numericFieldsTmp.get(index).getOldLogicalField().get().getName());
                    singleModeLogicalField.setOrigin(numericFieldsTmp.get(index).getOldLogicalField().get().getOrigin());
                    singleModeLogicalField.setWidth(numericFieldsTmp.get(index).getOldLogicalField().get().getWidth());
                    singleModeLogicalField.setX(numericFieldsTmp.get(index).getOldLogicalField().get().getX());
                    singleModeLogicalField.setY(numericFieldsTmp.get(index).getOldLogicalField().get().getY());
                    SingleFieldContainer singleFieldContainer = new SingleFieldContainer();
                    singleFieldContainer.setLogicalField(singleModeLogicalField);
                    modeFields.add(singleFieldContainer);
                }
                numericFields.put(modes.get().get(modeIndex), modeFields);
            }
        }

        // Same two layouts as the numeric fields above: a map from version 48, a flat list
        // expanded per mode before that.
        if (verReadFile >= 48) {
            Object value = in.readObject();
            if (value instanceof HashMap)  {
                stringFields = FXCollections.observableHashMap();
                Map<BoardMode, List<SingleFieldContainer>> stringFieldsByMode = (Map<BoardMode, List<SingleFieldContainer>>) value;
                for(BoardMode bm : stringFieldsByMode.keySet()) {
                    stringFields.put(bm, FXCollections.observableArrayList(stringFieldsByMode.get(bm)));
                }
            } else {
                stringFields = ((ObservableMap<BoardMode, ObservableList<SingleFieldContainer>>) value);
            }
        } else {
            stringFields = FXCollections.observableHashMap();
            ObservableList<SingleFieldContainer> stringFieldsTmp = FXCollections.observableList((List<SingleFieldContainer>) in.readObject());
            for ( int modeIndex = 0; modeIndex < modes.get().size(); modeIndex++) {
                ObservableList<SingleFieldContainer> modeFields = FXCollections.observableArrayList();
                for ( int index = 0; index < stringFieldsTmp.size(); index++) {
                    SingleModeLogicalField singleModeLogicalField = new SingleModeLogicalField();
                    singleModeLogicalField.setDataBindings((ObservableList<DataBinding>) stringFieldsTmp.get(index).getOldLogicalField().get().getDataBindings(modes.get().get(modeIndex)).get());
                    singleModeLogicalField.setCoordinates(stringFieldsTmp.get(index).getOldLogicalField().get().getCoordinates());
                    singleModeLogicalField.setFieldDriver(stringFieldsTmp.get(index).getOldLogicalField().get().getFieldDriver());
                    singleModeLogicalField.setHeight(stringFieldsTmp.get(index).getOldLogicalField().get().getHeight());
                    singleModeLogicalField.setInvisible(stringFieldsTmp.get(index).getOldLogicalField().get().isInvisible());
                    singleModeLogicalField.setJavaId(stringFieldsTmp.get(index).getOldLogicalField().get().getJavaId());
                    singleModeLogicalField.setName(stringFieldsTmp.get(index).getOldLogicalField().get().getName());
                    singleModeLogicalField.setOrigin(stringFieldsTmp.get(index).getOldLogicalField().get().getOrigin());
                    singleModeLogicalField.setWidth(stringFieldsTmp.get(index).getOldLogicalField().get().getWidth());
                    singleModeLogicalField.setX(stringFieldsTmp.get(index).getOldLogicalField().get().getX());
                    singleModeLogicalField.setY(stringFieldsTmp.get(index).getOldLogicalField().get().getY());
                    SingleFieldContainer singleFieldContainer = new SingleFieldContainer();
                    singleFieldContainer.setLogicalField(singleModeLogicalField);
                    modeFields.add(singleFieldContainer);
                }
                stringFields.put(modes.get().get(modeIndex), modeFields);
            }
        }

        matrixFields = FXCollections.observableList((List<MultipleFieldContainer>) in.readObject());
        integerConstants = FXCollections.observableList((List<IntegerConstant>) in.readObject());
        stringConstants = FXCollections.observableList((List<StringConstant>) in.readObject());

        // Accepts version 40 and above. Earlier streams have no IR menu section, so they get empty
        // lists and a password length of 0.
        if  (verReadFile >= 41 | verReadFile == 40) {
            irMenuItems = FXCollections.observableArrayList((List<IRMenuItem>) in.readObject());
            irMenuUsers = FXCollections.observableArrayList((List<IRMenuUser>) in.readObject());
            irMenuAuthFields = FXCollections.observableArrayList((List<IRMenuAuthField>) in.readObject());
            irMenuRemotes = FXCollections.observableArrayList((List<IRMenuRemote>) in.readObject());
            irMenuPasswordLength = readIntegerProperty(in);
        } else {
            irMenuItems = FXCollections.observableArrayList();
            irMenuUsers = FXCollections.observableArrayList();
            irMenuAuthFields = FXCollections.observableArrayList();
            irMenuRemotes = FXCollections.observableArrayList();
            irMenuPasswordLength = new SimpleIntegerProperty(0);
        }


        // Read order matches writeObject: string count, integer count, then string length.
        constantStringCount = new SimpleIntegerProperty(in.readInt());
        constantIntegerCount = new SimpleIntegerProperty(in.readInt());
        constantStringLength = new SimpleIntegerProperty(in.readInt());
        transientIntegerCount = readIntegerProperty(in);

        // The ee counts exist from version 63. A stored zero is treated like an older stream and
        // replaced by the defaults of 32 and 16.
        if (verReadFile >= 63) {
            eeIntegerCount = new SimpleIntegerProperty(in.readInt());
            eeStringCount = new SimpleIntegerProperty(in.readInt());
            if (eeIntegerCount.get() == 0) eeIntegerCount = new SimpleIntegerProperty(32);
            if (eeStringCount.get() == 0) eeStringCount = new SimpleIntegerProperty(16);
        }else {
            eeIntegerCount = new SimpleIntegerProperty(32);
            eeStringCount = new SimpleIntegerProperty(16);
        }
        persistentIntegerCount = readIntegerProperty(in);
        transientStringCount = readIntegerProperty(in);
        // Present from version 53. Older streams default to 32 here rather than the constructor's
        // 128.
        if (verReadFile >= 53) {
            transientStringCastratedCount = readIntegerProperty(in);
        } else {
            transientStringCastratedCount = new SimpleIntegerProperty(the32);
        }
        persistentStringCount = readIntegerProperty(in);
        if (verReadFile >= 53) {
            persistentStringCastratedCount = readIntegerProperty(in);
        } else {
            persistentStringCastratedCount = new SimpleIntegerProperty(the16);
        }
        timerCount = readIntegerProperty(in);
        // Before version 48 nothing is stored here, and the static MODE_ALL of the running program
        // is kept.
        if (verReadFile >= 48) {
            MODE_ALL = (BoardMode) in.readObject();
        }
        logicPseudofields = (Map<BoardMode, List<LogicPseudofield>>) in.readObject();
        rs485Pseudofields = (Map<BoardMode, List<Rs485Pseudofield>>) in.readObject();

        // Before version 48 the stream has no slave-parameter section and the field stays null;
        // getRs485SlaveParameters creates the map when it is first used.
        if (verReadFile >= 48) {

            // Initializers do not run on deserialization, so the map is null at this point and
            // must exist before the legacy branch puts into it.
            if (rs485SlaveParameters == null) rs485SlaveParameters = new HashMap<>();
            if (verReadFile >= 67) {
                rs485SlaveParameters = (Map<BoardMode, Rs485SlaveParameters>) in.readObject();
            } else {
                // older files stored a single parameter set shared by all modes
                Rs485SlaveParameters legacyParameters = (Rs485SlaveParameters) in.readObject();
                // The single legacy set is filed under MODE_ALL. A null value leaves the map
                // empty.
                if (legacyParameters != null) {
                    rs485SlaveParameters.put(MODE_ALL, legacyParameters);
                }
            }
        }

        // The modem settings exist from version 60. Older streams get freshly defaulted settings.
        if (verReadFile >= 60) {
            modemVariables = (Modem.ModemVariables) in.readObject();
        } else {
            modemVariables = new Modem.ModemVariables();
            modemVariables.defaultData();
        }

        // The radio settings require version 66, yet they sit before the duplication settings
        // (version 62) because that is where writeObject puts them.
        if (verReadFile >= 66) {
            radioTemp = (RadioTemp) in.readObject();
        } else  {
            radioTemp = new RadioTemp();
        }

        if (verReadFile >= 62) {
            duplicationVariables = (SoundDuplication.SoundDuplicationVariables) in.readObject();
        } else  {
            duplicationVariables = new SoundDuplication.SoundDuplicationVariables();
            duplicationVariables.defaultData();
        }

        // Matrix grid values exist from version 61. Older streams get 16 by 8, not the
        // constructor's 20 by 8.
        if (verReadFile >= 61) {
            MATRIX_COUNT_X = readIntegerProperty(in).get();
            MATRIX_COUNT_Y = readIntegerProperty(in).get();
            MATRIX_COUNT_ZERO = readIntegerProperty(in).get();
        } else {
            MATRIX_COUNT_X = 16;
            MATRIX_COUNT_Y = 8;
            MATRIX_COUNT_ZERO = 0;
        }

        // Attaches the change listeners to the objects just built. modified stays false, so a
        // freshly read configuration counts as unchanged.
        setModified();
    }

    /**
     * Reads one int and wraps it in a new property, consuming exactly one writeInt from
     * writeObject.
     */
    private static IntegerProperty readIntegerProperty(ObjectInputStream in) throws IOException {
        return new SimpleIntegerProperty(in.readInt());
    }

    public boolean haveMatrixFields() {
        return haveMatrixFields.get();
    }

    public void setHaveMatrixFields(boolean v) {
        modified = true;
        haveMatrixFields.set(v);
    }

    public BooleanProperty haveMatrixFieldsProperty() {
        return haveMatrixFields;
    }



    public ObservableList<BoardMode> getModes() {
        return modes.get();
    }

    /**
     * Replaces the list held by the property. The flag is set here because the listener from
     * setModified sits on the previous list, not on the property.
     */
    public void setModes(ObservableList<BoardMode> modes) {
        modified = true;
        this.modes.set(modes);
    }

    public ObjectProperty<ObservableList<BoardMode>> modesProperty() {
        return modes;
    }

    /**
     * Returns a new list of live logical fields for one mode: numeric fields first, then string
     * fields, then each matrix container's fields for that mode. A mode with no entry in either
     * map contributes nothing from that map.
     */
    public ObservableList<LogicalField> getAllLogicalFields(BoardMode mode) {
        ObservableList<LogicalField> result = FXCollections.observableArrayList();
        for (SingleFieldContainer c : numericFields.getOrDefault(mode, FXCollections.observableArrayList())) {
            result.addAll(c.getLogicalField());
        }
        for (SingleFieldContainer c : stringFields.getOrDefault(mode, FXCollections.observableArrayList())) {
            result.addAll(c.getLogicalField());
        }
        for (MultipleFieldContainer c : matrixFields) {
            result.addAll(c.getLogicalFields(mode));
        }
        return result;
    }

    /**
     * Indexes by field id the logical fields of every mode, each matrix container's logical fields
     * and each matrix container itself. An entry with an id already present overwrites the earlier
     * one, and matrix entries are added last.
     */
    public HashMap<UUID, RectangularArea> getRectangularAreaMap() {

        HashMap<UUID, RectangularArea> rectangularAreaMap = new HashMap<>();

        getAllSingleFieldContainers().forEach(logicalField -> rectangularAreaMap.put(logicalField.getFieldId(), logicalField));
        matrixFields.forEach(multipleFieldContainer -> {
            multipleFieldContainer.getLogicalFields().forEach(singleModeLogicalField -> rectangularAreaMap.put(singleModeLogicalField.getFieldId(), singleModeLogicalField));
          rectangularAreaMap.put(multipleFieldContainer.getFieldId(), multipleFieldContainer);
        });

        return rectangularAreaMap;

    }

    /**
     * Collects the logical field of every single-field container across all modes, numeric maps
     * first and then string maps, in each map's key iteration order.
     */
    private ObservableList<LogicalField> getAllSingleFieldContainers() {
        ObservableList<LogicalField> result = FXCollections.observableArrayList();
        for (BoardMode boardMode : numericFields.keySet()) {
            for (SingleFieldContainer c : numericFields.get(boardMode)) {
                result.addAll(c.getLogicalField());
            }
        }
        for (BoardMode boardMode : stringFields.keySet()) {
            for (SingleFieldContainer c : stringFields.get(boardMode)) {
                result.addAll(c.getLogicalField());
            }
        }
        return result;
    }

    /**
     * Returns the containers themselves, not their logical fields: every numeric and string
     * container of every mode, then the matrix containers. The list is new, but its elements are
     * the live containers.
     */
    public ObservableList<PhysicalField> getAllPhysicalFields() {
        ObservableList<PhysicalField> result = FXCollections.observableArrayList();
        for (ObservableList<SingleFieldContainer> list : numericFields.values()) {
            result.addAll(list);
        }
        for (ObservableList<SingleFieldContainer> list : stringFields.values()) {
            result.addAll(list);
        }
        result.addAll(matrixFields);
        return result;
    }

    /**
     * Scans containers, then modes, then fields, and returns the first non-null driver it finds.
     * Returns null when no matrix field has a driver.
     */
    @Deprecated
    public FieldDriver getMatrixFieldsDriver() {
        FieldDriver result = null;
        for (MultipleFieldContainer c : getMatrixFields()) {
            for (BoardMode m : getModes()) {
                for (SingleModeLogicalField f : c.getLogicalFields(m)) {
                    result = f.getFieldDriver();
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Looks only at the first logical field of the first matrix container for mode m. Returns null
     * when there are no matrix containers, when that container has no fields for m, or when that
     * field's driver is null.
     */
    public FieldDriver getMatrixFieldsDriver(BoardMode m) {
        FieldDriver result = null;
        if (getMatrixFields().size() != 0) {
            MultipleFieldContainer c = getMatrixFields().get(0);
            if (c.getLogicalFields(m).size() != 0) {
                result = c.getLogicalFields(m).get(0).getFieldDriver();
            }
        }
        return result;
    }

    /**
     * Removes everything stored under m from the field maps, the matrix containers and the
     * pseudofield maps before removing m from the mode list. The map and list removals fire the
     * setModified listeners.
     */
    public void removeMode(BoardMode m) {
        numericFields.remove(m);
        stringFields.remove(m);
        for (MultipleFieldContainer c : matrixFields) {
            c.removeLogicalFields(m);
        }
        logicPseudofields.remove(m);
        rs485Pseudofields.remove(m);
        modes.get().remove(m);
        // Once the last mode is gone, the MODE_ALL logic pseudofields are dropped as well.
        if (modes.get().isEmpty()) {
            logicPseudofields.remove(MODE_ALL);
        }
    }

    public ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> getNumericFieldsMap() {
        return numericFields;
    }

    /**
     * Flattens the lists of all modes into one new list, following the map's iteration order
     * rather than the order of the mode list.
     */
    public ObservableList<SingleFieldContainer> getNumericFieldsList() {
        ObservableList<SingleFieldContainer> result = FXCollections.observableArrayList();
        for (ObservableList<SingleFieldContainer> list : numericFields.values()) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * After replacing the map, removeIncorrectIrMenus prunes IR menu items whose field id no
     * longer appears among the fields.
     */
    public void setNumericFieldsMap(ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> t) {
        numericFields = t;

        modified = true;

        removeIncorrectIrMenus();
    }

    /**
     * Iterates over an array snapshot, so removing from irMenuItems inside the loop does not
     * disturb the iteration. An item is dropped when getRectangularAreaMap has no entry for its
     * field id. The map is rebuilt for each item checked. Users, auth fields and remotes are not
     * touched.
     */
    public void removeIncorrectIrMenus() {
        for (IRMenuItem irMenuItem : irMenuItems.toArray(new IRMenuItem[0])) {
            if (getRectangularAreaMap().get(irMenuItem.getFieldId()) == null) {
                irMenuItems.remove(irMenuItem);
            }
        }

    }

    /**
     * Returns a new map and new lists holding new SingleFieldContainer objects built from the
     * current ones. Adding or removing entries in the result leaves this configuration's lists
     * unchanged.
     */
    public ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> copyNumericFieldsMap() {
        ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> result = FXCollections.observableHashMap();
        for (BoardMode b : numericFields.keySet()) {
            result.put(b, FXCollections.observableArrayList());

            for(SingleFieldContainer container:numericFields.get(b)) {
                result.get(b).add(new SingleFieldContainer(container, true));
            }

        }
        return result;
    }

    public ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> getStringFieldsMap() {
        return stringFields;
    }

    public ObservableList<SingleFieldContainer> getStringFieldsList() {
        ObservableList<SingleFieldContainer> result = FXCollections.observableArrayList();
        for (ObservableList<SingleFieldContainer> list : stringFields.values()) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * Same steps as setNumericFieldsMap: replace the map, set the flag, prune IR menu items.
     */
    public void setStringFieldsMap(ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> t) {
        stringFields = t;

        modified = true;

        removeIncorrectIrMenus();

    }

    public ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> copyStringFieldsMap() {
        ObservableMap<BoardMode, ObservableList<SingleFieldContainer>> result = FXCollections.observableHashMap();
        for (BoardMode b : stringFields.keySet()) {
            result.put(b, FXCollections.observableArrayList());
            for(SingleFieldContainer container:stringFields.get(b)) {
                result.get(b).add(new SingleFieldContainer(container, true));
            }

        }
        return result;
    }

    public ObservableList<MultipleFieldContainer> getMatrixFields() {
        return matrixFields;
    }

    /**
     * Replacing the matrix containers can remove field ids that IR menu items point to, so those
     * items are pruned here.
     */
    public void setMatrixFields(ObservableList<MultipleFieldContainer> t) {
        matrixFields = t;

        modified = true;
        removeIncorrectIrMenus();
    }

    /**
     * Each container in the new list is built from the current one through the
     * MultipleFieldContainer constructor.
     */
    public ObservableList<MultipleFieldContainer> copyMatrixFields() {
        ObservableList<MultipleFieldContainer> result = FXCollections.observableArrayList();
        for (MultipleFieldContainer c : matrixFields) {
            result.add(new MultipleFieldContainer(c, true));
        }
        return result;
    }

    public ObservableList<IntegerConstant> getIntegerConstants() {
        return integerConstants;
    }

    public ObservableList<StringConstant> getStringConstants() {
        return stringConstants;
    }

    /**
     * These count properties are handed out live. Changing their values fires the listeners from
     * setModified, which mark the configuration as modified.
     */
    public IntegerProperty constantStringCountProperty() {
        return constantStringCount;
    }

    public IntegerProperty constantIntegerCountProperty() {
        return constantIntegerCount;
    }

    public IntegerProperty constantStringLengthProperty() {
        return constantStringLength;
    }

    public IntegerProperty persistentIntegerCountProperty() {
        return persistentIntegerCount;
    }

    public IntegerProperty transientIntegerCountProperty() {
        return transientIntegerCount;
    }


    public IntegerProperty eeIntegerCountProperty() {
        return eeIntegerCount;
    }

    public IntegerProperty eeStringCountProperty() {
        return eeStringCount;
    }

    public IntegerProperty persistentStringCountProperty() {
        return persistentStringCount;
    }

    public IntegerProperty persistentStringCastratedCountProperty() {
        return persistentStringCastratedCount;
    }

    public IntegerProperty transientStringCountProperty() {
        return transientStringCount;
    }

    public IntegerProperty transientStringCastratedCountProperty() {
        return transientStringCastratedCount;
    }

    public IntegerProperty timerCountProperty() {
        return timerCount;
    }

    /**
     * Creates and stores an empty list when the mode has none. The returned list is always the one
     * kept in the map, so a caller can add to it directly. Calling this also adds a key for that
     * mode.
     */
    public List<LogicPseudofield> getLogicPseudofields(BoardMode mode) {
        List<LogicPseudofield> result = logicPseudofields.get(mode);
        if (result == null) {
            result = new ArrayList<>();
            logicPseudofields.put(mode, result);
        }
        return result;
    }

    public void  setLogicPseudofields(Map<BoardMode, List<LogicPseudofield>> logicPseudofields) {
        modified = true;
        this.logicPseudofields = logicPseudofields;
    }

    /**
     * Copies every key present, MODE_ALL included when it has an entry. Each pseudofield is
     * rebuilt through the LogicPseudofield constructor.
     */
    public Map<BoardMode, List<LogicPseudofield>> copyLogicPseudofields() {
        Map<BoardMode, List<LogicPseudofield>> result = new HashMap<>();
        for (BoardMode m : logicPseudofields.keySet()) {
            List<LogicPseudofield> fields = getLogicPseudofields(m);
            List<LogicPseudofield> copy = new ArrayList<>();
            for (LogicPseudofield f : fields) {
                copy.add(new LogicPseudofield(f));
            }
            result.put(m, copy);
        }
        return result;
    }

    /**
     * Same lazy creation as getLogicPseudofields: a missing mode gets a stored empty list.
     */
    public List<Rs485Pseudofield> getRs485Pseudofields(BoardMode mode) {
        List<Rs485Pseudofield> result = rs485Pseudofields.get(mode);
        if (result == null) {
            result = new ArrayList<>();
            rs485Pseudofields.put(mode, result);
        }
        return result;
    }

    public void setRs485Pseudofields(Map<BoardMode, List<Rs485Pseudofield>> v) {
        modified = true;
        rs485Pseudofields = v;
    }

    /**
     * Walks the mode list rather than the map keys, so only entries for listed modes are copied.
     * Any listed mode without a list gains an empty one in this configuration's map along the way.
     */
    public Map<BoardMode, List<Rs485Pseudofield>> copyRs485Pseudofields() {
        Map<BoardMode, List<Rs485Pseudofield>> result = new HashMap<>();
        for (BoardMode m : getModes()) {
            List<Rs485Pseudofield> fields = getRs485Pseudofields(m);
            List<Rs485Pseudofield> copy = new ArrayList<>();
            for (Rs485Pseudofield f : fields) {
                copy.add(new Rs485Pseudofield(f));
            }
            result.put(m, copy);
        }

        return result;
    }

    /**
     * Recreates a null map, which happens after reading a stream older than version 48. Returns
     * null when no parameters are stored for the mode; legacy parameters live under MODE_ALL.
     */
    public Rs485SlaveParameters getRs485SlaveParameters(BoardMode boardMode) {

        if (rs485SlaveParameters == null) {
            rs485SlaveParameters = new HashMap<>();
        }

        return rs485SlaveParameters.get(boardMode);
    }

    public void setRs485SlaveParameters(Map<BoardMode, Rs485SlaveParameters> rs485SlaveParameters) {
        modified = true;
        this.rs485SlaveParameters = rs485SlaveParameters;
    }

    /**
     * Always yields one entry per listed mode plus MODE_ALL, using fresh parameters where none are
     * stored. For example, with modes A and B and only A stored, the result holds a copy of A and
     * new objects for B and MODE_ALL.
     */
    public Map<BoardMode, Rs485SlaveParameters> copyRs485SlaveParameters() {
        Map<BoardMode, Rs485SlaveParameters> rs485SlaveParametersMap = new HashMap<>();
        for(BoardMode m : getModes()) {
            Rs485SlaveParameters field = getRs485SlaveParameters(m);
            rs485SlaveParametersMap.put(m, field == null ? new Rs485SlaveParameters() : new Rs485SlaveParameters(field));
        }
        Rs485SlaveParameters field = getRs485SlaveParameters(MODE_ALL);
        rs485SlaveParametersMap.put(MODE_ALL, field == null ? new Rs485SlaveParameters() : new Rs485SlaveParameters(field));
        return rs485SlaveParametersMap;
    }

    public ObservableList<IRMenuItem> getIrMenuItems() {
        return irMenuItems;
    }

    public ObservableList<IRMenuUser> getIrMenuUsers() {
        return irMenuUsers;
    }

    public ObservableList<IRMenuAuthField> getIrMenuAuthFields() {
        return irMenuAuthFields;
    }

    public ObservableList<IRMenuRemote> getIrMenuRemotes() {
        return irMenuRemotes;
    }

    /**
     * The new list carries none of the setModified listeners, so later edits to it do not raise
     * the flag; the flag is set here once.
     */
    public void setIrMenuItems(ObservableList<IRMenuItem> irMenuItems) {
        modified = true;
        this.irMenuItems = irMenuItems;
    }

    public void setIrMenuUsers(ObservableList<IRMenuUser> irMenuUsers) {
        modified = true;
        this.irMenuUsers = irMenuUsers;
    }

    public void setIrMenuAuthFields(ObservableList<IRMenuAuthField> irMenuAuthFields) {
        modified = true;
        this.irMenuAuthFields = irMenuAuthFields;
    }

    public void setIrMenuRemotes(ObservableList<IRMenuRemote> irMenuRemotes) {
        modified = true;
        this.irMenuRemotes = irMenuRemotes;
    }

    public int getIrMenuPasswordLength() {
        return irMenuPasswordLength.get();
    }

    public void setIrMenuPasswordLength(int passwordLength) {
        modified = true;
        irMenuPasswordLength.set(passwordLength);
    }

    /**
     * Each item is duplicated through its getCopy method, so the returned list holds new objects.
     */
    public ObservableList<IRMenuItem> copyIrMenuItems() {
        ObservableList<IRMenuItem> copyIrMenuItems = FXCollections.observableArrayList();
        copyIrMenuItems.addAll(irMenuItems.stream().map(IRMenuItem::getCopy).collect(Collectors.toList()));
        return copyIrMenuItems;
    }

    public ObservableList<IRMenuUser> copyIrMenuUsers() {
        ObservableList<IRMenuUser> copyIrMenuUsers = FXCollections.observableArrayList();
        copyIrMenuUsers.addAll(irMenuUsers.stream().map(IRMenuUser::getCopy).collect(Collectors.toList()));
        return copyIrMenuUsers;
    }

    public ObservableList<IRMenuAuthField> copyIrMenuAuthFields() {
        ObservableList<IRMenuAuthField> copyIrMenuAuthFields = FXCollections.observableArrayList();
        copyIrMenuAuthFields.addAll(irMenuAuthFields.stream().map(IRMenuAuthField::getCopy).collect(Collectors.toList()));
        return copyIrMenuAuthFields;
    }

    public ObservableList<IRMenuRemote> copyIrMenuRemotes() {
        ObservableList<IRMenuRemote> copyIrMenuRemotes = FXCollections.observableArrayList();
        copyIrMenuRemotes.addAll(irMenuRemotes.stream().map(IRMenuRemote::getCopy).collect(Collectors.toList()));
        return copyIrMenuRemotes;
    }

    /**
     * Gathers the field ids referenced by IR menu items, auth fields and each item's menu hints.
     * For entries whose driver maps to the MATRIX type, the matrix id is added as well. The set
     * removes duplicates shared between items and hints.
     */
    public HashSet<UUID> getMenuItemIds() {

        HashSet<UUID> hashSet = new HashSet<>();
        ObservableList<IRMenuField> irMenuFields = FXCollections.observableArrayList();
        irMenuFields.addAll(irMenuItems);
        irMenuFields.addAll(irMenuAuthFields);
        irMenuFields.forEach(menuField -> {
            // A matrix entry therefore contributes two ids: its matrix id and its own field id.
            if (FieldTypeEnum.fromFieldDriver(menuField.getFieldDriver()) == FieldTypeEnum.MATRIX) {
                hashSet.add(menuField.getMatrixId());
            }
            hashSet.add(menuField.getFieldId());
        });

        irMenuItems.forEach(menuItem -> menuItem.getMenuHints().forEach(menuHint -> {
            if (FieldTypeEnum.fromFieldDriver(menuHint.getFieldDriver()) == FieldTypeEnum.MATRIX) {
                hashSet.add(menuHint.getMatrixId());
            }
            hashSet.add(menuHint.getFieldId());
        }));

        return hashSet;
    }

    /**
     * Returns the live settings object, which has no listener, so changes made through it do not
     * raise modified.
     */
    public Modem.ModemVariables getModemVariables() {
        return modemVariables;
    }

    public SoundDuplication.SoundDuplicationVariables getDuplicationVariables() {
        return duplicationVariables;
    }

    public RadioTemp getRadioTemp() {
        return radioTemp;
    }

    /**
     * Reads the current value of the transient integer count property.
     */
    public int getTransientIntegerCount() {
        return transientIntegerCount.get();
    }
}
