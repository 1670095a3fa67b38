/*
 * Sends an editor BoardConfiguration through the XML writer and reader of IOHelper, then turns the
 * copy read back into ConfigEntry records and a binary image with BinaryConfExportHelper. The
 * first test builds two modes, a segment score field, a static team-name field and an IR menu item
 * tied to the score field. It checks that modes, field ids, formats and the menu item's links to
 * its mode and field survive the reading. The image checks cover its size and a 16-byte trailer
 * holding an info word and a CRC32. The second test expects export to reject a string constant as
 * long as its slot.
 */
package info.jalralor.editor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import info.jalralor.editor.domain.BoardConfiguration;
import info.jalralor.editor.domain.BoardMode;
import info.jalralor.editor.domain.DataBinding;
import info.jalralor.editor.domain.Datasource;
import info.jalralor.editor.domain.FieldDriver;
import info.jalralor.editor.domain.Format;
import info.jalralor.editor.domain.SingleFieldContainer;
import info.jalralor.editor.domain.SingleModeLogicalField;
import info.jalralor.editor.domain.StringConstant;
import info.jalralor.editor.domain.irmenu.IRMenuItem;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import javafx.collections.FXCollections;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BoardConfigurationFileTest {

    /**
     * Wraps one logical field with x, width, driver and one data binding in a fresh container.
     */
    private static SingleFieldContainer field(int x, int width, FieldDriver driver, DataBinding binding) {
        SingleFieldContainer c = new SingleFieldContainer();
        SingleModeLogicalField f = c.getLogicalField();
        f.setX(x);
        f.setWidth(width);
        f.setFieldDriver(driver);
        f.getDataBindings().add(binding);
        return c;
    }

    @Test
    void writtenConfigurationLoadsAgainAndExportsImage(@TempDir Path dir) throws Exception {
        BoardConfiguration conf = new BoardConfiguration();
        BoardMode football = new BoardMode("Футбол", "FOOTBALL");
        conf.getModes().addAll(new BoardMode("Часы", "CLOCK"), football);
        SingleFieldContainer score = field(2, 4, FieldDriver.SEGMENT, new DataBinding(Datasource.TRANSIENT_INT, 3, Format.INT_RIGHT, 0));
        SingleFieldContainer team = field(0, 64, FieldDriver.STATIC, new DataBinding(Datasource.TRANSIENT_STRING, 1, Format.STR_CENTER, 0));
        conf.getNumericFieldsMap().put(football, FXCollections.observableArrayList(score));
        conf.getStringFieldsMap().put(football, FXCollections.observableArrayList(team));
        // The menu item refers to the score field by its id, which reading must resolve back to
        // the field object.
        conf.getIrMenuItems().add(new IRMenuItem("Счёт", FieldDriver.SEGMENT, football, null,
                score.getLogicalField().getFieldId(), Datasource.TRANSIENT_INT, 3, Format.INT_RIGHT, false, new ArrayList<>(List.of(true))));

        File file = dir.resolve("board.xml").toFile();
        IOHelper.writeConfiguration(conf, file);
        byte[] xml = Files.readAllBytes(file.toPath());
        // The reader takes a CurrentFile; this anonymous one serves the written bytes and reports
        // the main read version.
        BoardConfiguration back = IOHelper.readConfiguration(new CurrentFile() {
            byte[] data = xml;
            public byte[] get() { return data; }
            public void set(byte[] data) { this.data = data; }
            public int getVersionReadObject() { return BoardConfiguration.verReadFileMain; }
        });

        // Index 1 is football, the second mode added.
        BoardMode mode = back.getModes().get(1);
        assertEquals("Футбол", mode.toString());
        assertEquals("FOOTBALL", mode.getJavaId());
        SingleModeLogicalField backScore = back.getNumericFieldsMap().get(mode).get(0).getLogicalField();
        assertEquals(score.getLogicalField().getFieldId(), backScore.getFieldId());
        assertEquals(Format.INT_RIGHT, backScore.getDataBindings().get(0).getFormat());
        assertEquals(Format.STR_CENTER, back.getStringFieldsMap().get(mode).get(0).getLogicalField().getDataBindings().get(0).getFormat());
        IRMenuItem item = back.getIrMenuItems().get(0);
        assertSame(mode, item.getBoardMode());
        // The id of the menu item must map to the very field object read for the score.
        assertSame(backScore, back.getRectangularAreaMap().get(item.getFieldId()));

        List<ConfigEntry> entries = BinaryConfExportHelper.createConfigEntry(back);
        // Entries are expected in the order numeric field, menu item, string field.
        ConfigEntry number = entries.get(0), menu = entries.get(1), string = entries.get(2);
        // 1 is the index of football among the two modes.
        assertEquals(1, number.getMode());
        assertEquals(Datasource.TRANSIENT_INT.getId(), number.getSource());
        assertEquals(Format.INT_RIGHT.getValue(), number.getFormat());
        // x 2 plus width 4 minus 1 gives 5.
        assertEquals(5, number.getY()); // правый край числового поля
        assertEquals(FieldDriver.IR_MENU.getId(), menu.getDriver());
        // The menu entry takes the score field's x of 2.
        assertEquals(2, menu.getX());
        assertEquals(Format.STR_CENTER.getValue(), string.getFormat());
        assertEquals(64, string.getWidth());

        byte[] image = BinaryConfExportHelper.exportBinaryConfiguration(back, new BinaryConfExportHelper.ConfigInfo(1, 2, 3));
        // 0x10000 is 65536 bytes, and the last 16 of them form the trailer.
        assertEquals(0x10000, image.length);
        CRC32 crc = new CRC32();
        // The CRC covers every byte before the trailer, 65520 of them.
        crc.update(image, 0, 0x10000 - 16);
        ByteBuffer info = ByteBuffer.wrap(image, 0x10000 - 16, 16).order(ByteOrder.LITTLE_ENDIAN);
        // The first little-endian int of the trailer must equal 0x01020003 for ConfigInfo(1, 2,
        // 3).
        assertEquals(0x01020003, info.getInt());
        // The CRC is held in the last 4 bytes, at offset 65532; getValue returns a long, so it is
        // cast to int before the comparison.
        assertEquals((int) crc.getValue(), info.getInt(0x10000 - 4));
    }

    /** Постоянная строка длиной во весь слот не помещается вместе с форматом и нулём: экспорт её отвергает */
    @Test
    void tooLongStringConstantIsRefusedAtExport() {
        BoardConfiguration conf = new BoardConfiguration();
        List<StringConstant> constants = conf.getStringConstants();
        // Uses the last constant and fills it to exactly the length that
        // constantStringLengthProperty reports.
        constants.get(constants.size() - 1).setValue("a".repeat(conf.constantStringLengthProperty().get()));
        assertThrows(BinaryConfExportHelper.WrongDataException.class,
                () -> BinaryConfExportHelper.exportBinaryConfiguration(conf, new BinaryConfExportHelper.ConfigInfo(1, 2, 3)));
    }
}
