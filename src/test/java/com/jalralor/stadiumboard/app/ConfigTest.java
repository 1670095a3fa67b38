package com.jalralor.stadiumboard.app;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.app.ui.devicesconfig.DeviceItem;
import com.jalralor.stadiumboard.app.ui.devicesconfig.DeviceType;
import com.jalralor.stadiumboard.core.extradevices.ExtraDevices;
import com.jalralor.stubs.board.BoardStandIn;
import com.jalralor.stubs.board.BoardStandIn.Num;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Конфиг нескольких табло: экран "Конфигурация" и редактор конфига устройств */
class ConfigTest {

	@TempDir
	Path dir;

	@BeforeAll
	static void startApp() throws Exception {
		start();
	}

	/**
	 * The lookup and the fire happen in one FX call; a label that is not found gives a
	 * NullPointerException there, failing the test.
	 */
	private static void fire(Parent root, String text) throws Exception {
		fx(() -> {
			((ButtonBase) labeled(root, text)).fire();
			return null;
		});
	}

	private static Parent showConfig() throws Exception {
		fire(stage.getScene().getRoot(), "Конфигурация");
		// The config screen counts as shown once its default-config check box can be found in the
		// main scene.
		assertTrue(waitFor(() -> lookup("#defaultCfg") != null));
		return stage.getScene().getRoot();
	}

	@AfterEach
	void backToTheGame() throws Exception {
		fire(stage.getScene().getRoot(), "Игра");
	}

	@Test
	void boardsOfTheXmlConfigAllGetTheValues() throws Exception {
		// Shares the harness board's port on another loopback address, so the one UDP client port
		// reaches both boards.
		BoardStandIn second = new BoardStandIn(InetAddress.getByName("127.0.0.2"), board.getPort());
		// Sets the last MAC byte to 2, matching the second entry of the file written below.
		second.mac[5] = 2;
		second.start();
		Path xml = Files.writeString(dir.resolve("boards.xml"), "<Devices>"
				+ "<Device><name>Главное</name><mac>02:00:00:00:06:53</mac><ip>127.0.0.1</ip></Device>"
				+ "<Device><name>Второе</name><mac>02:00:00:00:06:02</mac><ip>127.0.0.2</ip></Device></Devices>");
		ExtraDevices extra = Services.get(ExtraDevices.class);
		try {
			Parent root = showConfig();
			ListView<Device> list = lookup("#devices");
			// Unchecking the default config and setting the user path in one FX call stand in for
			// choosing a file; "Перечитать" then loads it.
			fx(() -> {
				((CheckBox) lookup("#defaultCfg")).setSelected(false);
				extra.setUserPath(xml.toString()); // как "Открыть..." после выбора файла
				return null;
			});
			fire(root, "Перечитать");
			// главное табло - первое в файле, остальные - в списке экрана
			assertTrue(waitFor(() -> "Главное".equals(sb.getDevice().getName())));
			assertTrue(waitFor(() -> list.getItems().size() == 1));
			assertEquals("Второе", list.getItems().get(0).getName());
			assertTrue(waitLoaded());
			// The weight goes out through BoardActions; the assertion expects 7 in RNUM entry 24
			// on each board.
			actions().setWeight("7");
			assertTrue(waitFor(() -> Integer.valueOf(7).equals(board.nums.get(Num.RNUM).get(24))
					&& Integer.valueOf(7).equals(second.nums.get(Num.RNUM).get(24))));
		} finally {
			// конфиг по умолчанию (./sbcfg.xml нет): "Обновить конфиг" ищет табло
			extra.setDefaultPath(true);
			extra.setUserPath("");
			fire(stage.getScene().getRoot(), "Обновить конфиг");
			// Waits for the extra list to empty and for the selected device to carry the harness
			// board's name, then for loading to finish, before closing the second board. These
			// waits are not asserted.
			waitFor(() -> extra.getList().isEmpty() && board.name.equals(sb.getDevice().getName()));
			waitLoaded();
			second.close();
		}
	}

	@Test
	void devicesConfigEditorAddsRemovesAndImports() throws Exception {
		fire(showConfig(), "Редактор конфига");
		// The editor is the showing window whose scene contains a #table node.
		Stage editor = (Stage) Window.getWindows().stream()
				.filter(w -> w.isShowing() && w.getScene().getRoot().lookup("#table") != null).findFirst().orElseThrow();
		Parent root = editor.getScene().getRoot();
		TableView<DeviceItem> table = (TableView<DeviceItem>) root.lookup("#table");
		// Three presses of "Добавить" give three rows.
		for (int i = 0; i < 3; i++) fire(root, "Добавить");
		List<DeviceItem> items = table.getItems();
		assertEquals(3, items.size());
		fx(() -> {
			// Rows 0 and 1 share a MAC, so "Удалить копии" leaves 2 rows. Deleting the selected
			// row 0 then leaves only the row typed as the left attack board.
			items.get(0).macProperty().set("02:00:00:00:00:01");
			items.get(1).macProperty().set("02:00:00:00:00:01");
			items.get(2).macProperty().set("02:00:00:00:00:03");
			items.get(2).typeProperty().set(DeviceType.ATTACK_BOARD_LEFT.toString());
			return null;
		});
		fire(root, "Удалить копии");
		assertEquals(2, items.size());
		fx(() -> {
			table.getSelectionModel().select(0);
			return null;
		});
		fire(root, "Удалить");
		assertEquals(1, items.size());
		assertTrue(items.get(0).compareType(DeviceType.ATTACK_BOARD_LEFT));

		// "Открыть...": файл из окна выбора читается так
		Path xml = Files.writeString(dir.resolve("import.xml"), "<Devices>"
				+ "<Device><name>Главное</name><mac>02:00:00:00:06:53</mac><ip>127.0.0.1</ip></Device>"
				+ "<ABRight><name>Атака</name><mac>02:00:00:00:00:04</mac><ip>127.0.0.4</ip></ABRight></Devices>");
		// controllerOf takes the controller behind the button's action handler, so the private
		// readXML can be called with a file instead of through the file chooser.
		Object controller = controllerOf((ButtonBase) labeled(root, "Открыть..."));
		Method readXML = controller.getClass().getDeclaredMethod("readXML", File.class);
		readXML.setAccessible(true);
		((Runnable) readXML.invoke(controller, xml.toFile())).run();
		// The import replaces the single remaining row: the Device element becomes the main board,
		// and the ABRight element becomes a right attack board with its IP.
		assertTrue(waitFor(() -> items.size() == 2));
		assertEquals("Главное", items.get(0).nameProperty().get());
		assertTrue(items.get(0).compareType(DeviceType.MAIN_BOARD));
		assertTrue(items.get(1).compareType(DeviceType.ATTACK_BOARD_RIGHT));
		assertEquals("127.0.0.4", items.get(1).toDevice().getStringIP());

		fire(root, "Закрыть");
		assertFalse(editor.isShowing());
	}
}
