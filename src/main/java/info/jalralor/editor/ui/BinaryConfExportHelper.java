/*
 * Builds a fixed 64 KiB binary image of a board configuration. The image holds a 64-byte header of
 * section offsets, an integer-constant section, a section of fixed-width string and image
 * constants, a list of 16-byte config entries, 0xFF filler, and a 16-byte trailer with version,
 * timestamp, flag and CRC-32. exportBinaryConfiguration drives the build, while createConfigEntry
 * walks numeric, string and matrix fields, logic and RS-485 pseudofields and IR menu objects,
 * turning each into ConfigEntry records in a fixed order. Entries that rotate several data
 * bindings share an id drawn from the static counter nextFreeId, which is shared by every call and
 * reset at the start of each export. For the MATRIX_ITD2M driver the export may add a marker field
 * to the configuration's matrix list for the duration of the conversion and remove it afterwards.
 */
package info.jalralor.editor.ui;

import info.jalralor.crc.Crc32;
import info.jalralor.editor.domain.BoardConfiguration;
import info.jalralor.editor.domain.BoardMode;
import info.jalralor.editor.domain.DataBinding;
import info.jalralor.editor.domain.Datasource;
import info.jalralor.editor.domain.FieldDriver;
import info.jalralor.editor.domain.Format;
import info.jalralor.editor.domain.LogicPseudofield;
import info.jalralor.editor.domain.LogicalField;
import info.jalralor.editor.domain.Modem;
import info.jalralor.editor.domain.MultipleFieldContainer;
import info.jalralor.editor.domain.RadioTemp;
import info.jalralor.editor.domain.Rectangle;
import info.jalralor.editor.domain.RectangularArea;
import info.jalralor.editor.domain.Rs485Pseudofield;
import info.jalralor.editor.domain.Rs485SlaveParameters;
import info.jalralor.editor.domain.SingleFieldContainer;
import info.jalralor.editor.domain.SingleModeLogicalField;
import info.jalralor.editor.domain.SoundDuplication;
import info.jalralor.editor.domain.StringConstant;
import info.jalralor.editor.domain.irmenu.FieldTypeEnum;
import info.jalralor.editor.domain.irmenu.IRAuthCmdEnum;
import info.jalralor.editor.domain.irmenu.IRCmdEnum;
import info.jalralor.editor.domain.irmenu.IRMenuAuthField;
import info.jalralor.editor.domain.irmenu.IRMenuField;
import info.jalralor.editor.domain.irmenu.IRMenuItem;
import info.jalralor.editor.domain.irmenu.IRMenuRemote;
import info.jalralor.editor.util.GeometryHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class BinaryConfExportHelper {


    //название кодировки
    private static final String charset = "windows-1251";

    /**
     * Every member is static, so the private constructor only prevents instances.
     */
    private BinaryConfExportHelper() {
    }

    /**
     * Генерирует конфиг-файл
     *
     * @param conf        конфигурация
     * @param configInfo информация о конфигурации
     * @return конфиг-файл
     * @throws WrongDataException если данные не помещаются в файл
     */
    public static byte[] exportBinaryConfiguration(BoardConfiguration conf, ConfigInfo configInfo) throws IOException,
            WrongDataException {
        // Resets the shared counter so dynamic-entry ids in each exported file start at 1;
        // createConfigEntry alone does not reset it.
        nextFreeId = 1;

        // The three sections are built first because their lengths decide the header offsets
        // written before them.
        byte[] intConsts = makeIntConstantsSection(conf);
        byte[] stringConsts = makeStringConstantsSection(conf);
        byte[] configs = makeConfigListSection(conf);

        ByteBuffer buf = ByteBuffer.allocate(FULL_SIZE);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        Header header = new Header();
        // Offsets are absolute byte positions in the image, for example int constants of 32 bytes
        // and string constants of 170 bytes give 64, 96 and 266.
        header.intConstsOffset = Header.SIZE;
        header.stringConstsOffset = header.intConstsOffset +
                intConsts.length;
        header.configsOffset = header.stringConstsOffset + stringConsts.length;

        int usedSize = header.configsOffset + configs.length;
        // The last ConfigInfo.SIZE bytes are reserved for the trailer, so content may use at most
        // 65536 - 16 = 65520 bytes.
        if (usedSize > FULL_SIZE - ConfigInfo.SIZE) {

            throw new WrongDataException("Размер файла слишком большой");
        }

        header.write(buf);
        buf.put(intConsts);
        buf.put(stringConsts);
        buf.put(configs);

        // Pads with 0xFF up to the trailer, so the buffer position lands exactly on FULL_SIZE - 16
        // before the trailer is written.
        for (int k = 0; k < FULL_SIZE - usedSize - ConfigInfo.SIZE; k++) {

            buf.put((byte) FILLER_BYTE);
        }

        // The CRC must be taken after the padding and before the trailer is written, and covers
        // only the bytes ahead of the trailer, not the version, timestamp or CRC themselves.
        configInfo.setCrc32FromData(buf.array(), FULL_SIZE - ConfigInfo.SIZE);
        configInfo.write(buf);

        return buf.array();
    }


    /**
     * Генерирует секцию, содержащую числовые пост.
     *
     * @param c входная конфигурация
     * @return секция числовых постоянных
     */
    private static byte[] makeIntConstantsSection(BoardConfiguration c) {
        // Each constant is written as a 4-byte little-endian int, in list order, for the first
        // count constants.
        int count = c.constantIntegerCountProperty().get();
        ByteBuffer buf = ByteBuffer.allocate(count * 32);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        for (int i = 0; i < count; i++) {
            buf.putInt(c.getIntegerConstants().get(i).getValue());
        }

        return buf.array();
    }

    /**
     * Генерирует секцию, содержащую текстовые и картинные пост.
     *
     * @param conf входная конфигурация
     * @return секция строковых постоянных
     * @throws WrongDataException        Если в конфиге указаны данные, превышающие определенные
     *                                   для этого размеры.
     */
    private static byte[] makeStringConstantsSection(BoardConfiguration conf) throws
            WrongDataException, UnsupportedEncodingException {
        // Every constant occupies a fixed slot of length bytes: one lead byte plus the configured
        // payload length.
        int length = conf.constantStringLengthProperty().get() + 1;
        int count = conf.constantStringCountProperty().get();
        int bufSize = count * length;
        ByteBuffer buf = ByteBuffer.allocate(bufSize);
        int constIndex = 0;

        for (StringConstant c : conf.getStringConstants()) {
            // An "img#" value is a string of '0' and '1' characters packed eight to a byte, most
            // significant bit first; the lead byte of such a slot is 0.
            if (c.getValue().startsWith("img#")) {
                byte[] stringBytes = c.getValue().substring(4).getBytes("windows-1251");

                // At most (length - 1) * 8 - 1 bit characters are accepted, for example 127 when
                // the configured length is 16.
                if (stringBytes.length > (length - 1) * 8 - 1) {
                    throw new WrongDataException(
                            "Постоянная картинка " + constIndex + " слишком длинная");
                }
                // Traces "img#101": three characters give one byte, the bits 1,0,1 are shifted in
                // and then five more zero shifts pad the byte, giving 0xA0; a short last byte is
                // always padded with zeros on the right.
                byte[] imageBytes = new byte[(int) Math.ceil(stringBytes.length / 8.0)];

                for (int j = 0; j < imageBytes.length; j++) {
                    imageBytes[j] = 0;
                    for (int k = 0; k < 8; k++) {
                        imageBytes[j] <<= 1;
                        if (j * 8 + k < stringBytes.length) {
                            // Subtracting '0' turns the characters '0' and '1' into bit values 0
                            // and 1.
                            imageBytes[j] |= stringBytes[j * 8 + k] - '0';
                        }
                    }
                }
                buf.put((byte) 0);

                buf.put(imageBytes);

                // Pads the rest of the slot with zeros so every slot has exactly length bytes.
                for (int j = 0; j < length - 1 - imageBytes.length; j++) {
                    buf.put((byte) 0);
                }
            } else {
                String value = c.getValue();
                byte[] valueBytes = value.getBytes(Charset.forName(charset));

                // Room is needed for the format byte and the terminating zero, so with a
                // configured length of 16 (slot 17) a value may take at most 15 encoded bytes.
                if (valueBytes.length > length - 2) {
                    throw new WrongDataException(
                            "Постоянная строка " + constIndex + " слишком длинная");
                }
                // Первый общий байт - StringFormat
                buf.put((byte) c.getFormat().getValue());

                // Добавляем данные
                buf.put(valueBytes);

                // И терминирующий 0-ой байт
                buf.put((byte) 0x0);


                // Unused bytes after the terminator are 0xFF, unlike the zero padding of image
                // slots; the slot still totals length bytes.
                for (int k = 0; k < length - valueBytes.length - 2; k++) {
                    buf.put((byte) 0xFF);
                }
            }

            constIndex++;
        }

        return buf.array();
    }

    /**
     * конвертирует однорежимное поле в настройки для ArmInfo
     *
     * @param c         однорежимное поле
     * @param modeIndex режим отображения
     * @return список настроечных записей
     */
    private static List<ConfigEntry> convertSingleFieldContainer(SingleFieldContainer c, int
            modeIndex, boolean isLinear) {
        // Returns one entry per data binding, in binding order, and an empty list when the field
        // has no bindings.
        List<ConfigEntry> result = new LinkedList<ConfigEntry>();
        SingleModeLogicalField field = c.getLogicalField();
        List<DataBinding> bindings = field.getDataBindings();

        if (bindings.isEmpty()) {
            return result;
        }

        // With several bindings the field rotates them: all its entries share one id and carry a
        // per-binding duration, while a single binding gives id 0 and the static marker 0xFF.
        boolean isDynamic = bindings.size() > 1;

        for (DataBinding b : bindings) {
            ConfigEntry e = new ConfigEntry(c);

            e.setMode(modeIndex);

            if (isDynamic) {
                e.setId(nextFreeId);

                if (b.getSettingDataBinding().isDurationItemInRNUM()) {
                    // Adding 0x20 flags that the duration item refers to the RNUM set rather than
                    // being taken directly.
                    e.setDynamic(b.getDurationItem() + 0x20);
                } else {
                    e.setDynamic(b.getDurationItem());
                }
            } else {
                e.setId(0);
                e.setDynamic(STATIC_FIELD_MARKER);
            }

            e.setDriver(field.getFieldDriver().getId());
            e.setSource(b.getDatasource().getId());
            e.setFormat(b.getFormat().getValue());
            e.setIdx(b.getItemIndex(), b.getDefaultFont().getId());
            e.setX(field.getLeftX());

            // Numeric fields (isLinear true) store their right X in the Y slot and a zero width,
            // while string fields keep Y at 0, the real width and a fixed height of 8.
            if (isLinear) {
                e.setY(field.getRightX());
                e.setWidth(0, b.getFontMultiplier().getId());
            } else {
                e.setY(0);
                e.setWidth(field.getWidth(), b.getFontMultiplier().getId());
                e.setHeight(STRING_FIELD_HEIGHT);
            }

            result.add(e);
        }

        // The counter advances once per field, not per binding, so a field with three bindings
        // produces three entries with id 5 and leaves the next id at 6.
        if (isDynamic) {
            nextFreeId++;
        }

        return result;
    }

    /**
     * конвертирует матричное поле в настройки для ArmInfo
     *
     * @param areaDimensions размеры области матричных полей
     * @param c              матричное поле
     * @param modes          режимы отображения
     * @param useItd2m       используется ли драйвер MATRIX_ITD2M
     * @param fieldsWidth    границы полей по оси Х для конвертации или null
     * @return список настроечных записей
     */
    private static List<ConfigEntry> convertMultipleFieldContainer(Rectangle areaDimensions,
                                                                   MultipleFieldContainer c, BoardMode[] modes, boolean
                                                                           useItd2m,
                                                                   int[] fieldsWidth) {
        // Each matrix cell is 32 by 16 pixels, so an area 8 cells wide spans 256 pixel columns.
        List<ConfigEntry> result = new LinkedList<ConfigEntry>();
        short pxCountX = 32;
        short pxCountY = 16;
        short fullPxCountX = (short) (areaDimensions.getWidth() * pxCountX);
        short matrixConvStartX = 0;     //смещение вправо для конвертации
        short matrixConvOffX = 0;      //смещение влево для конвертации

        // fieldsWidth holds the first and end matrix column of the used fields; with width 8 and
        // {2, 5} the start shift is 256 - 96 = 160 and the left shift is 64, moving the content to
        // the right edge.
        if (fieldsWidth != null) {
            matrixConvStartX = (short) (fullPxCountX - (fieldsWidth[1] - fieldsWidth[0]) * pxCountX);
            matrixConvOffX = (short) (fieldsWidth[0] * pxCountX);
        }

        // The mode index written to each entry is the position of the mode in the modes array.
        for (int i = 0; i < modes.length; i++) {
            List<SingleModeLogicalField> fields = c.getLogicalFields(modes[i]);

            for (SingleModeLogicalField field : fields) {
                List<DataBinding> bindings = field.getDataBindings();

                // Invisible fields and fields without bindings produce no entries and do not
                // consume an id.
                if (bindings.isEmpty() || field.isInvisible()) {
                    continue;
                }

                boolean isDynamic = bindings.size() > 1;

                for (DataBinding b : bindings) {
                    ConfigEntry e = new ConfigEntry(field);

                    e.setMode(i);

                    if (isDynamic) {
                        e.setId(nextFreeId);

                        if (b.getSettingDataBinding().isDurationItemInRNUM()) {
                            e.setDynamic(b.getDurationItem() + 0x20);
                        } else {
                            e.setDynamic(b.getDurationItem());
                        }
                    } else {
                        e.setId(0);
                        e.setDynamic(STATIC_FIELD_MARKER);
                    }

                    e.setDriver(field.getFieldDriver().getId());
                    e.setSource(b.getDatasource().getId());
                    e.setFormat(b.getFormat().getValue());
                    // The setting binding is first pointed at this binding and then fills the
                    // entry's index fields, so the two calls must stay in this order.
                    b.getSettingDataBinding().setDataBinding(b);
                    b.getSettingDataBinding().setIdxForConfigEntry(e);

                    Rectangle.VariableDimensionParameters vdp = field.getVariableDimensionParameters();

                    // When a dimension is variable, 1024 plus the variable's index replaces the
                    // pixel value in that slot.
                    if (vdp.isUseX()) {
                        e.setX(1024 + vdp.getIndexX());
                    } else {
                        //конвертация координаты Х
                        e.setX(setZeroX(useItd2m, c.getLeftX(), field.getLeftX(), matrixConvOffX,
                                matrixConvStartX));
                    }

                    if (vdp.isUseY()) {
                        e.setY(1024 + vdp.getIndexY());
                    } else {
                        // Absolute Y in pixels is the container row times 16 plus the field's own
                        // Y, packed with the foreground color id.
                        e.setY(c.getTopY() * pxCountY + field.getTopY(), b.getForegroundColor().getColorId());

                    }

                    if (vdp.isUseW()) {
                        e.setWidth(1024 + vdp.getIndexW());
                    } else {
                        e.setWidth(field.getWidth(), b.getFontMultiplier().getId());
                    }

                    if (vdp.isUseH()) {
                        e.setHeight(1024 + vdp.getIndexH());
                    } else {
                        // Height is packed with the background color id, just as Y carries the
                        // foreground color.
                        e.setHeight(field.getHeight(), b.getBackgroundColor().getColorId());
                    }

                    result.add(e);
                }

                if (isDynamic) {
                    nextFreeId++;
                }
            }
        }

        return result;
    }

    /**
     * Pseudofields marked for all modes are repeated under every mode index, after that mode's own
     * pseudofields.
     */
    private static List<ConfigEntry> convertLogicPseudofields(BoardConfiguration conf) {
        List<ConfigEntry> result = new ArrayList<ConfigEntry>();
        int idx = 0;

        for (BoardMode m : conf.getModes()) {
            List<LogicPseudofield> logicFields = new ArrayList<>();

            logicFields.addAll(conf.getLogicPseudofields(m));
            logicFields.addAll(conf.getLogicPseudofields(BoardConfiguration.MODE_ALL));

            for (LogicPseudofield f : logicFields) {
                // The entry is added to the list before being filled; the list holds the same
                // object, so the later setters still take effect.
                ConfigEntry e = new ConfigEntry(f);

                result.add(e);

                e.setMode(idx);
                e.setId(0);
                e.setDriver(FieldDriver.LOGIC_PSEUDOFIELD.getId());
                e.setDynamic(STATIC_FIELD_MARKER);
                e.setSource(0);
                e.setFormat(0);
                e.setIdx(f.getIndex(), f.getFont());
                // For logic pseudofields the X and Y slots carry the condition and action codes,
                // and width and height carry the two parameters.
                e.setX(f.getCondition().getValue());
                e.setY(f.getAction().getValue());
                e.setWidth(f.getParam1());
                e.setHeight(f.getParam2());
            }

            idx++;
        }

        return result;
    }

    /**
     * Produces either one slave-driver entry or the transfer pseudofields for each mode index,
     * never both for the same mode.
     */
    private static List<ConfigEntry> convertRs485(BoardConfiguration conf) {
        List<ConfigEntry> result = new ArrayList<>();

        for (int i = 0; i < conf.getModes().size(); i++) {
            BoardMode[] m = {conf.getModes().get(i), BoardConfiguration.MODE_ALL};
            // Active slave parameters set for all modes take priority; only when they are missing
            // or inactive are the mode's own parameters consulted.
            Rs485SlaveParameters slaveDrv = conf.getRs485SlaveParameters(m[1]);

            if (slaveDrv == null || !slaveDrv.isActive()) {
                slaveDrv = conf.getRs485SlaveParameters(m[0]);
            }

            // A slave-driver entry carries the protocol id as its source and the baud speed in the
            // format slot.
            if ((slaveDrv != null) && slaveDrv.isActive()) {
                ConfigEntry configEntry = new ConfigEntry(slaveDrv);
                configEntry.setMode(i);
                configEntry.setId(0);
                configEntry.setDriver(103);
                configEntry.setDynamic(0);
                configEntry.setSource(slaveDrv.getProtocol().getId());
                configEntry.setFormat(slaveDrv.getBrSpeed());
                configEntry.setIdx(0);
                configEntry.setX(0);
                configEntry.setY(0);
                configEntry.setWidth(0);
                configEntry.setHeight(0);
                result.add(configEntry);
            } else {
                // Without an active slave driver, the mode's own transfer pseudofields come first,
                // then those marked for all modes, with the slave address in the id slot.
                for (BoardMode mm : m) {
                    for (Rs485Pseudofield f : conf.getRs485Pseudofields(mm)) {
                        ConfigEntry e = new ConfigEntry(f);

                        result.add(e);

                        e.setMode(i);
                        e.setId(f.getSlaveAddress());
                        e.setDriver(FieldDriver.RS485_TRANSFER.getId());
                        e.setDynamic(STATIC_FIELD_MARKER);
                        e.setSource(f.getDatasource().getId());
                        e.setFormat(f.getAction().getValue());
                        e.setIdx(f.getDatasourceElementIndex());
                        e.setX(0);
                        e.setY(0);
                        e.setWidth(0);
                        e.setHeight(0);
                    }
                }
            }
        }

        return result;
    }

    /**
     * previousElementsCount must equal the number of entries that will precede this list in the
     * final output, so that hint entries can refer to their parent item by absolute position.
     */
    private static List<ConfigEntry> convertIrMenuItems(BoardConfiguration boardConfiguration,
                                                        int previousElementsCount,
                                                        HashMap<UUID, RectangularArea> rectangularAreaMap) {

        List<ConfigEntry> result = new ArrayList<>();

        for (IRMenuItem irMenuItem : boardConfiguration.getIrMenuItems()) {

            ConfigEntry configEntry = new ConfigEntry(irMenuItem);
            configEntry.setId(irMenuItem.getFieldDriver().getId());
            byte mode = 0;
            // Builds a user bitmask with the first user in the highest used bit: users [true,
            // false, true] give 0b101 = 5; since mode is a byte, only the last eight users survive
            // the shifts.
            for (boolean user : irMenuItem.getUsers()) {

                mode <<= 1;
                if (user) {
                    mode |= 1;
                }
            }
            configEntry.setMode(mode);
            configEntry.setDriver(FieldDriver.IR_MENU.getId());
            // Bit 0x4 marks autonext and is combined with the menu-item command code.
            configEntry.setDynamic(
                    (irMenuItem.isAutonext() ? 0x4 : 0) | IRCmdEnum.MENU_ITEM.getValue());
            configEntry.setSource(irMenuItem.getDatasource().getId());

            LogicalField logicalField = (LogicalField) rectangularAreaMap.get(irMenuItem.getFieldId());
            ObservableList<DataBinding> dataBindings = logicalField.getDataBindings(irMenuItem.getBoardMode()).get();
            // The font comes from the first binding of the target field in the item's board mode,
            // or 0 if that field has none.
            int font = (dataBindings.size() == 0) ? 0 : ((DataBinding) dataBindings.get(0)).getDefaultFont().getId();

            configEntry.setIdx(irMenuItem.getIndex(), font);
            configEntry.setFormat(irMenuItem.getFormat().getValue());
            writeCoordinatesIntoConfigEntry(configEntry, irMenuItem, boardConfiguration, rectangularAreaMap);
            result.add(configEntry);

            // Counts the item's position after its own insertion, for example an item added first
            // after four numeric entries gets index 4, and with two hints the next item gets index
            // 7.
            int menuItemIndex = result.size() - 1 + previousElementsCount;

            for (IRMenuItem irMenuHint : irMenuItem.getMenuHints()) {

                result.add(convertIrMenuHint(irMenuHint,
                        menuItemIndex,
                        boardConfiguration, rectangularAreaMap));
            }
        }

        return result;
    }

    private static ConfigEntry convertIrMenuHint(IRMenuItem menuHint,
                                                 int menuIndex,
                                                 BoardConfiguration boardConfiguration,
                                                 HashMap<UUID, RectangularArea> rectangularAreaMap) {

        ConfigEntry configEntry = new ConfigEntry(menuHint);

        configEntry.setId(menuHint.getFieldDriver().getId());
        configEntry.setMode(0);
        configEntry.setDriver(FieldDriver.IR_MENU.getId());
        // The hint's own index goes into the dynamic slot together with the set-hint command,
        // while the idx slot points back to the parent menu item.
        configEntry.setDynamic(menuHint.getIndex(), IRCmdEnum.SET_HINT.getValue());
        configEntry.setSource(menuHint.getDatasource().getId());

        LogicalField logicalField = (LogicalField) rectangularAreaMap.get(menuHint.getFieldId());
        ObservableList<DataBinding> dataBindings = logicalField.getDataBindings(menuHint.getBoardMode()).get();
        int font = (dataBindings.size() == 0) ? 0 : ((DataBinding) dataBindings.get(0)).getDefaultFont().getId();

        configEntry.setIdx(menuIndex, font);

        configEntry.setFormat(menuHint.getFormat().getValue());
        writeCoordinatesIntoConfigEntry(configEntry, menuHint, boardConfiguration, rectangularAreaMap);

        return configEntry;
    }

    private static List<ConfigEntry> convertIrMenuAuthFields(BoardConfiguration boardConfiguration,
                                                             HashMap<UUID, RectangularArea> rectangularAreaMap) {

        List<ConfigEntry> result = new ArrayList<>();

        for (IRMenuAuthField irMenuAuthField : boardConfiguration.getIrMenuAuthFields()) {

            ConfigEntry configEntry = new ConfigEntry(irMenuAuthField);
            configEntry.setId(irMenuAuthField.getFieldDriver().getId());
            configEntry.setMode(0);
            configEntry.setDriver(FieldDriver.IR_MENU.getId());
            configEntry.setDynamic(irMenuAuthField.getAuthCommand().getId(),
                    IRCmdEnum.AUTH.getValue());
            // Without a string constant, both idx and format are 0; otherwise the format is taken
            // from that constant.
            Integer stringConstantIndex = irMenuAuthField.getStringConstantIndex();
            configEntry.setIdx((stringConstantIndex == null) ? 0 : stringConstantIndex);
            configEntry.setFormat((stringConstantIndex == null) ? 0 :
                    boardConfiguration.getStringConstants().get(stringConstantIndex).getFormat().getValue());
            writeCoordinatesIntoConfigEntry(configEntry, irMenuAuthField, boardConfiguration, rectangularAreaMap);

            result.add(configEntry);
        }

        return result;
    }

    private static List<ConfigEntry> convertIrMenuUsers(BoardConfiguration boardConfiguration) {

        List<ConfigEntry> result = new ArrayList<>();

        for (int i = 0; i < boardConfiguration.getIrMenuUsers().size(); i++) {

            ConfigEntry configEntry = new ConfigEntry(
                    boardConfiguration.getIrMenuUsers().get(i));
            configEntry.setDriver(FieldDriver.IR_MENU.getId());
            configEntry.setDynamic(IRAuthCmdEnum.AUTH_USER.getId(), IRCmdEnum.AUTH.getValue());

            Integer nameIndex = boardConfiguration.getIrMenuUsers().get(i).getNameIndex();
            // The name index and password index each pass through a byte cast, so only their low
            // eight bits are stored.
            configEntry.setX((nameIndex == null) ? 0 : (int) nameIndex.byteValue());
            configEntry.setY((byte) boardConfiguration.getIrMenuUsers().get(i).getPasswordIndex());

            result.add(configEntry);
        }

        return result;
    }

    private static List<ConfigEntry> convertIrMenuRemotes(BoardConfiguration boardConfiguration) {

        List<ConfigEntry> result = new ArrayList<>();

        for (IRMenuRemote irMenuRemote : boardConfiguration.getIrMenuRemotes()) {

            ConfigEntry configEntry = new ConfigEntry(irMenuRemote);

            configEntry.setDriver(FieldDriver.IR_MENU.getId());
            configEntry.setDynamic(IRCmdEnum.SET_REMOTE.getValue());
            configEntry.setIdx(irMenuRemote.getIndex());

            result.add(configEntry);
        }

        return result;
    }

    private static ConfigEntry convertIrMenuPasswordLength(BoardConfiguration boardConfiguration) {

        // Uses no source object; the password length is stored in the idx slot.
        ConfigEntry configEntry = new ConfigEntry(null);

        configEntry.setDriver(FieldDriver.IR_MENU.getId());
        configEntry.setDynamic(IRAuthCmdEnum.AUTH_PASS_LEN.getId(), IRCmdEnum.AUTH.getValue());
        configEntry.setIdx(boardConfiguration.getIrMenuPasswordLength());

        return configEntry;
    }

    private static void writeCoordinatesIntoConfigEntry(ConfigEntry configEntry,
                                                        IRMenuField irMenuField,
                                                        BoardConfiguration boardConfiguration,
                                                        HashMap<UUID, RectangularArea> rectangularAreaMap) {

        // Chooses the reference area the same way as the matrix export, either the bounding box of
        // the matrix fields or the full fixed grid.
        Rectangle matrixArea = setZeroX(irMenuField.getFieldDriver() == FieldDriver.MATRIX_ITD2M,
                boardConfiguration);
        int fieldsWidth[] = (irMenuField.getFieldDriver().isMatrixConv()) ?
                GeometryHelper.findAreaWidth(boardConfiguration.getMatrixFields()) : null;
        RectangularArea matrix = rectangularAreaMap.get(irMenuField.getMatrixId());
        RectangularArea field = rectangularAreaMap.get(irMenuField.getFieldId());

        // The first data binding, if there is one, supplies the foreground and background color
        // ids packed with Y and height.
        ObservableList<DataBinding> listDB = ((SingleModeLogicalField) field).getDataBindings();
        DataBinding d = (listDB.size() > 0) ? listDB.get(0) : null;

        configEntry.setX(calculateFieldX(matrixArea, fieldsWidth, irMenuField.getFieldDriver(), matrix,
                field));

        if (d != null) {
            configEntry.setY(calculateFieldY(
                    irMenuField.getFieldDriver(),
                    matrix,
                    field), d.getForegroundColor().getColorId());
        } else {
            configEntry.setY(calculateFieldY(
                    irMenuField.getFieldDriver(),
                    matrix,
                    field));
        }

        configEntry.setWidth(field.getWidth());

        if (d != null) {
            configEntry.setHeight(calculateFieldHeight(
                    irMenuField.getFieldDriver(),
                    field), d.getBackgroundColor().getColorId());
        } else {
            configEntry.setHeight(calculateFieldHeight(
                    irMenuField.getFieldDriver(),
                    field));
        }
    }

    /**
     * создает записи конфигурации
     *
     * @param conf конфигурация ArmInfo
     * @return список записей конфигурации
     */
    public static List<ConfigEntry> createConfigEntry(BoardConfiguration conf) {
        // Entries are emitted in a fixed order: numeric fields, IR menu items with hints, string
        // fields, matrix fields, logic and RS-485 pseudofields, IR users, auth fields, remotes,
        // password length, then the modem, radio and sound helpers, and finally an empty
        // terminating entry.
        List<ConfigEntry> entries = new LinkedList<ConfigEntry>();
        BoardMode[] modes = new BoardMode[conf.getModes().size()];

        modes = conf.getModes().toArray(modes);

        for (BoardMode boardMode : modes) {
            // Modes with no numeric field list are skipped.
            if (conf.getNumericFieldsMap().get(boardMode) == null) {
                continue;
            }
            for (SingleFieldContainer c : (ObservableList<SingleFieldContainer>) (ObservableList) conf.getNumericFieldsMap()
                    .get(boardMode)) {
                // The mode index is the mode's position in the modes array.
                entries.addAll(convertSingleFieldContainer(c, FXCollections.observableArrayList(modes).indexOf(boardMode),
                        true));
            }
        }

        HashMap<UUID, RectangularArea> rectangularAreaMap = conf.getRectangularAreaMap();
        // Passing the current size works because entries are only appended later, so item indices
        // computed inside stay valid in the final list.
        entries.addAll(BinaryConfExportHelper.convertIrMenuItems(conf, entries.size(), rectangularAreaMap));

        for (BoardMode boardMode : modes) {
            if (conf.getStringFieldsMap().get(boardMode) == null) {
                continue;
            }
            for (SingleFieldContainer c : (ObservableList<SingleFieldContainer>) (ObservableList) conf.getStringFieldsMap()
                    .get(boardMode)) {
                entries.addAll(convertSingleFieldContainer(c, FXCollections.observableArrayList(modes).indexOf(boardMode),
                        false));
            }
        }

        if (conf.haveMatrixFields()) {
            BinaryConfExportHelper.handleMatrixFields(conf, entries, modes);
        }
       entries.addAll(convertLogicPseudofields(conf));
       entries.addAll(convertRs485(conf));

        entries.addAll(convertIrMenuUsers(conf));
        entries.addAll(convertIrMenuAuthFields(conf, rectangularAreaMap));
        entries.addAll(convertIrMenuRemotes(conf));

        if (conf.getIrMenuPasswordLength() != 0) {
            entries.add(convertIrMenuPasswordLength(conf));
        }

        // The modem, radio and sound classes receive the list and configuration to contribute
        // their own entries.
        Modem.setForBinaryConfExportHelper(entries, conf);
        RadioTemp.setForBinaryConfExportHelper(entries, conf);
        SoundDuplication.setForBinaryConfExportHelper(entries, conf);

        // An entry with no source object ends the list.
        entries.add(new ConfigEntry(null));

        return entries;
    }

    private static byte[] makeConfigListSection(BoardConfiguration conf) {
        List<ConfigEntry> entries = BinaryConfExportHelper.createConfigEntry(conf);

        // Each entry occupies 16 bytes, so ConfigEntry.write must write exactly that many for the
        // section length to match.
        ByteBuffer buf = ByteBuffer.allocate(entries.size() * 16);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        for (ConfigEntry e : entries) {

            e.write(buf);
        }

        return buf.array();
    }

    private static void handleMatrixFields(BoardConfiguration conf, List<ConfigEntry> entries,
                                           BoardMode[] modes) {
        // Holds a marker container that is added to the configuration only for the duration of the
        // conversion.
        MultipleFieldContainer fakeField = null;

        if (!conf.getMatrixFields().isEmpty()) {
            FieldDriver drv = conf.getMatrixFieldsDriver();
            Rectangle fullArea;
            // Only MATRIX_ITD2M can need a marker, and only when the configuration has at least
            // one mode to attach it to.
            if (drv == FieldDriver.MATRIX_ITD2M) {
                fullArea = setZeroX(true, conf);

                if (isNeedMarkerField(conf, fullArea) && !conf.getModes().isEmpty()) {
                    fakeField = handleMarkerFielads(conf, fullArea);
                }
            } else {
                fullArea = setZeroX(false, conf);
            }
            // Column bounds are computed only for drivers that use matrix conversion; otherwise X
            // is converted without shifts.
            int fieldsWidth[] = (drv.isMatrixConv()) ?
                    GeometryHelper.findAreaWidth(conf.getMatrixFields()) : null;

            for (MultipleFieldContainer c : conf.getMatrixFields()) {
                entries.addAll(convertMultipleFieldContainer(fullArea, c, modes,
                        drv == FieldDriver.MATRIX_ITD2M, fieldsWidth));
            }

            // Removing the marker restores the configuration's matrix list after conversion, so
            // the editor does not keep it.
            if (fakeField != null) {
                conf.getMatrixFields().remove(fakeField);
            }
        }
    }

    /**
     * Answers true unless some field with bindings reaches exactly the bottom-right pixel corner
     * of the area.
     */
    private static boolean isNeedMarkerField(BoardConfiguration conf, Rectangle fullArea) {
        boolean needMarkerField = true;
        int pcx = 32;
        int pcy = 16;
        // Area edges are in pixels: an area with top 0 and height 2 has its bottom at 32, and one
        // with left 0 and width 8 has its right edge at 256.
        int aBottomY = (fullArea.getTopY() + fullArea.getHeight()) * pcy;
        int aRightX = (fullArea.getLeftX() + fullArea.getWidth()) * pcx;

        TOP:
        for (MultipleFieldContainer c : conf.getMatrixFields()) {
            for (BoardMode m : conf.getModes()) {
                for (SingleModeLogicalField f : c.getLogicalFields(m)) {
                    // A field at Y 8 with height 8 in a container on row 1 reaches 16 + 8 + 8 =
                    // 32, matching that bottom edge.
                    int bottomY = (c.getTopY()) * pcy + f.getTopY() + f.getHeight();
                    int rightX = (c.getLeftX()) * pcx + f.getLeftX() + f.getWidth();

                    if (rightX == aRightX && bottomY == aBottomY &&
                            !f.getDataBindings().isEmpty()) {
                        needMarkerField = false;

                        // The labelled break leaves all three loops at the first matching field.
                        break TOP;
                    }
                }
            }
        }

        return needMarkerField;
    }

    private static MultipleFieldContainer handleMarkerFielads(BoardConfiguration conf, Rectangle
            fullArea) {
        // The marker is attached only to the first mode.
        BoardMode m = conf.getModes().get(0);
        MultipleFieldContainer c = new MultipleFieldContainer();

        c.setHeight(1);
        c.setWidth(1);
        // The 1-by-1 container is placed at the area's right and bottom coordinates and added
        // directly to the configuration's list.
        c.setX(fullArea.getRightX());
        c.setY(fullArea.getBottomY());
        c.getLogicalFields(m).add(getSingleLogicalMode());
        conf.getMatrixFields().add(c);

        return c;
    }

    /**
     * Builds a 1-by-1 pixel field at (30, 14) inside its cell with one binding to no data source,
     * so it counts as a field with bindings.
     */
    private static SingleModeLogicalField getSingleLogicalMode() {
        SingleModeLogicalField f = new SingleModeLogicalField();

        f.setWidth(1);
        f.setHeight(1);
        f.setX(30);
        f.setY(14);
        f.getDataBindings().add(new DataBinding(Datasource.NONE, 0, Format.AUTO, 0));
        f.setFieldDriver(FieldDriver.MATRIX_ITD2M);

        return f;
    }

    /**
     * Next id handed to a group of dynamic entries; it advances once per dynamic field.
     */
    private static int nextFreeId = 1;

    public static class ConfigInfo {

        /**
         * Four 4-byte ints: version, timestamp, flag and CRC.
         */
        static int SIZE = 16;
        private static final Calendar epoch = new GregorianCalendar(2000, 0, 1);
        private final int version;
        private final int timestamp;

        private final int flag = 1;
        private int crc32;

        public ConfigInfo(int major, int minor, int build) {
            // Packs major into the top byte, minor into the next, and build into the low 16 bits,
            // so 2, 5, 300 gives 0x0205012C.
            version = (major & 0xFF) << 24 | (minor & 0xFF) << 16 | build & 0xFFFF;

            // Starting at the 2000 reference date and adding the elapsed seconds lands back on the
            // current moment, so the stored value is the current time in whole seconds since the
            // Unix epoch.
            GregorianCalendar c = new GregorianCalendar(epoch.get(Calendar.YEAR), epoch.get(Calendar.MONTH),
                    epoch.get(Calendar.DAY_OF_MONTH));
            c.add(Calendar.SECOND, (int) ((System.currentTimeMillis() - epoch.getTime().getTime()
            ) / 1000));
            timestamp = (int) (c.getTime().getTime() / 1000);
        }

        void write(ByteBuffer buf) {
            buf.putInt(version);
            buf.putInt(timestamp);
            buf.putInt(flag);
            buf.putInt(crc32);
        }

        /**
         * Stores the CRC for the next write; it must be called before write, or the trailer holds
         * 0.
         */
        void setCrc32FromData(byte[] data, int len) {
            Crc32 crc = new Crc32();

            crc.update(data, 0, len);
            crc32 = crc.getValue();
        }
    }

    private static class Header {

        /**
         * 64 bytes: three offsets of 4 bytes each followed by 52 reserved bytes of 0xFF.
         */
        static final int SIZE = 16 * 4;
        static final int RESERVED_SIZE = SIZE - 3 * 4;
        int configsOffset;
        int intConstsOffset;
        int stringConstsOffset;

        void write(ByteBuffer buf) {
            // The file order is configs, int constants, string constants, which differs from the
            // order in which the offsets are computed.
            buf.putInt(configsOffset);
            buf.putInt(intConstsOffset);
            buf.putInt(stringConstsOffset);
            for (int i = 0; i < RESERVED_SIZE; i++) {
                buf.put((byte) FILLER_BYTE);
            }
        }
    }

    public static class WrongDataException extends Exception {

        /**
         * The constructor is package-private, so only code in this package can raise this error.
         */
        WrongDataException(String message) {
            super(message);
        }
    }

    /**
     * Padding value for the reserved header bytes and the unused space before the trailer.
     */
    private static final int FILLER_BYTE = 0xFF;
    /**
     * Placed in the dynamic slot of entries that show a single binding.
     */
    private static final int STATIC_FIELD_MARKER = 0xFF;
    /**
     * Fixed pixel height for string fields, matching the 8 returned by calculateFieldHeight.
     */
    private static final short STRING_FIELD_HEIGHT = 8;
    private static final int FULL_SIZE = 0x10000;      //длина бинарного файла конфигурации

    private static int calculateFieldX(Rectangle area, int[] fieldsWidth, FieldDriver fieldDriver,
                                       RectangularArea matrix, RectangularArea field) {

        // Only matrix-type drivers get the cell-based X conversion; all other fields keep their
        // own X.
        if (FieldTypeEnum.fromFieldDriver(fieldDriver) == FieldTypeEnum.MATRIX) {
            short pxCountX = 32;    //количество пикселей по оси Х в поле размером 1х1
            short fullPxCountX = (short) (area.getWidth() * pxCountX);
            short matrixConvStartX = 0;     //смещение вправо для конвертации
            short matrixConvOffX = 0;      //смещение влево для конвертации

            //если заданы границы полей, вычисляются смещения для конвертации координаты Х поля
            if (fieldsWidth != null) {
                // Same shifts as in the matrix field export, so menu fields land on the same
                // pixels as the fields they overlay.
                matrixConvStartX = (short) (fullPxCountX - (fieldsWidth[1] - fieldsWidth[0]) * pxCountX);
                matrixConvOffX = (short) (fieldsWidth[0] * pxCountX);

            }

            return setZeroX(fieldDriver == FieldDriver.MATRIX_ITD2M, matrix.getX(), field.getX(),
                    matrixConvOffX, matrixConvStartX);
        }

        return field.getX();
    }

    private static int setZeroX(boolean useItd2m, int leftX, int fieldLeftX, int matrixConvOffX,
                                int matrixConvStartX) {

        // Without conversion X is simply cell column times 32 plus the field's X; with conversion,
        // cell 2, field X 3, left shift 64 and start shift 160 give 64 - 64 + 160 + 3 = 163.
        if (setZeroX(useItd2m)) {
            return leftX * 32 + fieldLeftX;
        } else {
            return leftX * 32 - matrixConvOffX + matrixConvStartX + fieldLeftX;
        }
    }

    private static Rectangle setZeroX(boolean useItd2m, BoardConfiguration boardConfiguration) {

        if (setZeroX(useItd2m)) {
            // The reference area is the bounding box of the matrix fields in this branch, and the
            // full MATRIX_COUNT_X by MATRIX_COUNT_Y grid at the origin otherwise.
            return GeometryHelper.findAreaDimensions(boardConfiguration.getMatrixFields());
        } else {
            return new Rectangle(0, 0, BoardConfiguration.MATRIX_COUNT_X, BoardConfiguration.MATRIX_COUNT_Y);
        }
    }

    private static boolean setZeroX(boolean useItd2m) {

        // MATRIX_COUNT_ZERO 0 follows the driver, 1 always uses conversion offsets, and any other
        // value never does.
        if (BoardConfiguration.MATRIX_COUNT_ZERO == 0) {
            return useItd2m;
        } else if (BoardConfiguration.MATRIX_COUNT_ZERO == 1) {
            return false;
        } else {
            return true;
        }
    }

    //Для матричного поля координата Y зависит от положения матрицы и поля,
    // для строкового поля она равна 0, т.к. у строкового поля фиксированная высота,
    // для остальных полей это правая координата X поля
    private static int calculateFieldY(FieldDriver fieldDriver, RectangularArea matrix, RectangularArea field) {

        FieldTypeEnum fieldType = FieldTypeEnum.fromFieldDriver(fieldDriver);

        if (fieldType == FieldTypeEnum.MATRIX) {
            // For example, matrix row 2 and field Y 5 give 2 * 16 + 5 = 37.
            return matrix.getY() * 16 + field.getY();
        } else if (fieldType == FieldTypeEnum.STRING) {
            return 0;
        } else {
            // Gives the inclusive right pixel, for example X 10 and width 20 give 29.
            return field.getX() + field.getWidth() - 1;
        }
    }


    private static int calculateFieldHeight(FieldDriver fieldDriver, RectangularArea field) {

        if (FieldTypeEnum.fromFieldDriver(fieldDriver) == FieldTypeEnum.STRING) {
            // String fields always report a height of 8 regardless of their stored height.
            return 8;
        } else {
            return field.getHeight();
        }
    }
}
