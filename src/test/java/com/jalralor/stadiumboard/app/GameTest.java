package com.jalralor.stadiumboard.app;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stadiumboard.core.settings.Team;
import com.jalralor.stadiumboard.core.settings.TimerShortState;
import com.jalralor.stadiumboard.core.utils.TeamType;
import com.jalralor.stubs.board.BoardStandIn.Num;
import com.jalralor.stubs.board.BoardStandIn.Str;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Экран игры, как его собирает AppLoader (GameBlock, его блоки, BoardActions), против заменителя платы:
 * вид спорта задают константы CNUM платы (255 - элементы, 249 - волейбол/атлетика/лыжи), кнопки нажимаются как пользователем.
 */
class GameTest {

	/** Сирена, таймаут, владение мячом, период E (баскетбол), партии, фолы */
	private static final int BASKETBALL = 1 | 4 | 8 | 16 | 32 | 256;
	/**
	 * Values for CNUM 249 passed to layout: 2 brings the athletics block and 4 the skis block,
	 * judged by the markers the tests wait for.
	 */
	private static final int ATHLETICS = 2, SKIS = 4;
	/**
	 * Copy of the board's CNUM values taken before any test changes them; restoreBoard uses it,
	 * and a missing key restores as 0.
	 */
	private static final Map<Integer, Integer> cnums = new HashMap<>();

	@BeforeAll
	static void startApp() throws Exception {
		start();
		cnums.putAll(board.nums.get(Num.CNUM));
		fx(() -> {
			mainFrame.showGame();
			return null;
		});
		// плату могли перечитывать (поиск в других тестах): ждать, пока экран игры не перестанет меняться
		HBox game = modeGames();
		// Single-element arrays let the lambda keep state between polls: the last first child of
		// modeGames and how many polls in a row it stayed the same.
		Object[] last = {null};
		int[] same = {0};
		waitFor(() -> {
			Object now = game.getChildren().isEmpty() ? null : game.getChildren().get(0);
			// The count grows only while the first child is the same object and no update is
			// running; any change resets it to 0. Ten stable polls, about one second, end the
			// wait. The result is not asserted.
			same[0] = now == last[0] && !sb.getSettings().isUpdate.get() ? same[0] + 1 : 0;
			last[0] = now;
			return same[0] >= 10;
		});
	}

	@AfterAll
	static void restoreBoard() throws Exception {
		// A null marker makes layout skip the block check, since the original constants may show
		// none of the tested blocks.
		layout(cnums.getOrDefault(255, 0), cnums.getOrDefault(249, 0), null);
		click(button("Перейти в режим ожидания"));
		assertTrue(waitFor(() -> board.currentMode == 0));
	}

	@Test
	void standbyShowsTimeDateTemperatureAndGameModesSwitch() throws Exception {
		layout(BASKETBALL, 0, "Дополнительно:");
		click(button("Перейти в режим ожидания"));
		assertTrue(waitFor(() -> board.currentMode == 0 && button("Начать игру") != null));
		String[] shown = {"Время", "Дата", "Температура"};
		// For Время, Дата and Температура, eeConsts entries 1 to 3 are read first. Each click must
		// then flip whether that entry is zero.
		for (int i = 1; i <= 3; i++) {
			final int k = i;
			final boolean on = board.eeConsts[k] != 0;
			click(button(shown[i - 1]));
			assertTrue(waitFor(() -> (board.eeConsts[k] != 0) != on), shown[i - 1]);
		}
		click(button("Начать игру"));
		assertTrue(waitFor(() -> board.currentMode > 0 && button("Игра + бегущая строка") != null));
		click(button("Игра + бегущая строка"));
		assertTrue(waitFor(() -> board.currentMode == 2));
		click(button("Игра + название команд"));
		assertTrue(waitFor(() -> board.currentMode == 1));
	}

	@Test
	void resetZeroesTheBoardAndGoesToStandby() throws Exception {
		layout(BASKETBALL, 0, "Дополнительно:");
		actions().setPointTeam(true, 3, TeamType.LEFT);
		actions().setAthleticsSportsman(5);
		// A left-team score of 3 appears in RNUM 0 and as text in RSTR 13; athlete 5 appears in
		// RNUM 29.
		assertTrue(waitFor(() -> rnum(0) == 3 && rnum(29) == 5 && "3".equals(rstr(13))));
		click(button("Сброс"));
		// After "Сброс", all three must return to 0 and the board must be back in mode 0.
		assertTrue(waitFor(() -> rnum(0) == 0 && rnum(29) == 0 && "0".equals(rstr(13)) && board.currentMode == 0));
		assertTrue(waitFor(() -> button("Начать игру") != null));
	}

	@Test
	void scoresPeriodsFoulsSetsAndSiren() throws Exception {
		layout(BASKETBALL, 0, "Дополнительно:");
		// Index 0 is the left team's button and index 1 the right's, by scene order. The left
		// score goes to 3 and then down to 2; the right goes to 2.
		clickAndWait(button("+3", 0), () -> rnum(0) == 3 && "3".equals(rstr(13)));
		clickAndWait(button("-1", 0), () -> rnum(0) == 2 && "2".equals(rstr(13)));
		clickAndWait(button("+2", 1), () -> rnum(2) == 2 && "2".equals(rstr(14)));
		clickAndWait(labeled(block("Тайм/Период/Четверть", 0), "+"), () -> rnum(1) == 1 && "1".equals(rstr(2)));
		Parent additional = block("Дополнительно:", 0);
		// "E" toggles the period text in RSTR 2: the first press shows E, the second shows the
		// period number 1 again.
		clickAndWait(labeled(additional, "E"), () -> "E".equals(rstr(2)));
		clickAndWait(labeled(additional, "E"), () -> "1".equals(rstr(2)));
		clickAndWait(labeled(block("Фолы", 0), "+"), () -> rnum(3) == 1);
		clickAndWait(labeled(block("Фолы", 1), "+"), () -> rnum(4) == 1);
		clickAndWait(labeled(block("Партии", 1), "+"), () -> rnum(12) == 1);
		clickAndWait(labeled(block("Партии", 1), "-"), () -> rnum(12) == 0);
		// Removing timer 7 first means the siren check passes only once the program writes that
		// timer again.
		board.timers.remove(7);
		clickAndWait(labeled(additional, "Сирена"), () -> board.timers.containsKey(7) && timer(7).isSiren());
	}

	@Test
	void mainTimerPlaysAndPauses() throws Exception {
		layout(BASKETBALL, 0, "Дополнительно:");
		Timer twoMinutes = new Timer(12000, 12000, 0);
		twoMinutes.setFlags(false, false, false, false, false, TimerShortState.PAUSE.getState());
		// The timer is put straight into the board's timer map as bytes, so the program reads it
		// as the board's main timer 0.
		board.timers.put(0, twoMinutes.toBytes());
		ButtonBase play = buttons(block("Время", 0)).get(0);
		clickAndWait(play, () -> timer(0).getTimerState() == TimerState.RUN);
		clickAndWait(play, () -> timer(0).getTimerState() == TimerState.PAUSE);
		// Only bounds are checked, since the current value depends on how long the timer ran
		// between the two clicks.
		assertTrue(timer(0).getCurrent() > 0 && timer(0).getCurrent() <= 12000);
	}

	@Test
	void mainTimerCountsOnTheBoardAndStopsAtItsEnd() throws Exception {
		layout(BASKETBALL, 0, "Дополнительно:");
		// A short timer of 100 runs out quickly. The program's main timer text must then show
		// 00:00 with its start flag cleared, and the board timer must be back in PAUSE.
		board.timers.put(0, new Timer(100, 100, 0).toBytes());
		clickAndWait(buttons(block("Время", 0)).get(0), () -> timer(0).getTimerState() == TimerState.RUN);
		assertTrue(waitFor(() -> sb.getValues().mainTimerText.get().startsWith("00:00") && !sb.getValues().mainTimerStartStop.get()));
		assertEquals(TimerState.PAUSE, timer(0).getTimerState());
	}

	@Test
	void timeoutOfATeamRunsTheTimeoutTimerAndStops() throws Exception {
		layout(BASKETBALL, 0, "Дополнительно:");
		clickAndWait(buttons(block("Таймаут", 0)).get(0), () -> "ё".equals(rstr(3))
				&& timer(6).getTimerState() == TimerState.RUN && timer(6).getFrom() == 6000);
		// "Стоп" is taken from the second block titled "Таймаут". ButtonBase.fire does nothing on
		// a disabled button, so the test first waits for the button to become enabled.
		ButtonBase stop = labeled(block("Таймаут", 1), "Стоп");
		assertTrue(waitFor(() -> !stop.isDisabled()));
		clickAndWait(stop, () -> timer(6).getTimerState() == TimerState.PAUSE);
	}

	@Test
	void ballPossessionGoesFromTeamToTeam() throws Exception {
		layout(BASKETBALL, 0, "Дополнительно:");
		List<ButtonBase> balls = buttons(block("Ведение мяча", 0));
		// Possession shows as exactly one of RSTR 10 and 11 being non-empty. The first button
		// fills 10, and the second moves it to 11.
		clickAndWait(balls.get(0), () -> !rstr(10).isEmpty() && rstr(11).isEmpty());
		clickAndWait(balls.get(1), () -> rstr(10).isEmpty() && !rstr(11).isEmpty());
	}

	@Test
	void athleticsSportsmanAttemptAndResult() throws Exception {
		layout(BASKETBALL, ATHLETICS, "Лёгкая атлетика");
		Parent athletics = block("Лёгкая атлетика", 0);
		List<ButtonBase> plus = new ArrayList<>(), minus = new ArrayList<>();
		// Splits the block's buttons into "+" and the rest, in scene order, so index i pairs an
		// athlete's plus with its minus. RNUM 29 + i goes 1, 2, then back to 1.
		for (ButtonBase b : buttons(athletics)) ("+".equals(b.getText()) ? plus : minus).add(b);
		for (int i = 0; i < 2; i++) {
			final int id = 29 + i;
			clickAndWait(plus.get(i), () -> rnum(id) == 1);
			clickAndWait(plus.get(i), () -> rnum(id) == 2);
			clickAndWait(minus.get(i), () -> rnum(id) == 1);
		}
		// The result field is the first text field in the block. The ActionEvent acts like Enter,
		// after which RSTR 18 must hold 12.5.
		TextField result = (TextField) athletics.lookup(".text-field");
		fx(() -> {
			result.setText("12.5");
			result.fireEvent(new ActionEvent());
			return null;
		});
		assertTrue(waitFor(() -> "12.5".equals(rstr(18))));
	}

	@Test
	void skisStartRunsTheMembersAndTheStopwatch() throws Exception {
		layout(BASKETBALL, SKIS, "Лыжные соревнования");
		Parent skis = block("Лыжные соревнования", 0);
		// Two "+" presses give the block the text fields that are filled below.
		click(labeled(skis, "+"));
		click(labeled(skis, "+"));
		List<Node> fields = new ArrayList<>(skis.lookupAll(".text-field"));
		// два заезда: после "Финиш" следующий "Старт" снова запускает участников
		for (int run = 0; run < 2; run++) {
			// Clearing RSTR 25 each round ensures the "-1" check sees what this round's start
			// wrote.
			board.strings.get(Str.RSTR)[25] = null;
			fx(() -> {
				((TextField) fields.get(0)).setText("1");
				((TextField) fields.get(1)).setText(LocalTime.now().plusSeconds(2).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
				return null;
			});
			click(labeled(skis, "Старт"));
			assertTrue(waitFor(() -> "-1".equals(rstr(25))));
			assertTrue(waitFor(() -> timer(0).getTimerState() == TimerState.RUN && timer(0).getTo() == 60 * 18 * 1000));
			assertTrue(waitFor(() -> labeled(skis, "Финиш") != null));
			clickAndWait(labeled(skis, "Финиш"), () -> timer(0).getTimerState() == TimerState.PAUSE);
			// второй участник не стартует (строка 26 - следующий участник, при старте последнего она пуста)
			Thread.sleep(5000);
			assertEquals("-1", rstr(26));
		}
	}

	/** Без выбранной платы счёт и "-" замен ничего не меняют */
	@Test
	void scoreAndReplacementsStayWithNoBoard() throws Exception {
		// Waits for loading first, so the saved device and score are settled values.
		waitLoaded();
		Device device = sb.getDevice();
		Team left = sb.getTeamLeft();
		left.replacement.set("2");
		String point = left.point.get();
		try {
			fx(() -> {
				// Clearing the device property on the FX thread puts the program into the no-board
				// state; the finally restores the saved device and waits for it to reload.
				sb.deviceValueProperty().set(null);
				return null;
			});
			actions().setPointTeam(true, 3, TeamType.LEFT);
			actions().decrementReplacements(TeamType.LEFT);
			assertEquals(point, left.point.get());
			assertEquals("2", left.replacement.get());
		} finally {
			fx(() -> {
				sb.deviceValueProperty().set(device);
				return null;
			});
			waitLoaded();
		}
	}

	/**
	 * Вид спорта платы: константы CNUM и "Сброс" (плата обнуляется, программа перечитывает её и строит экран игры
	 * с блоком marker), затем "Начать игру"
	 */
	private static void layout(int elements, int cnum249, String marker) throws Exception {
		HBox modeGames = modeGames();
		// Remembers the current first child, so the wait below needs a rebuilt screen rather than
		// the old one.
		Node before = modeGames.getChildren().isEmpty() ? null : modeGames.getChildren().get(0);
		board.nums.get(Num.CNUM).put(255, elements);
		board.nums.get(Num.CNUM).put(249, cnum249);
		click(button("Сброс"));
		// Waits for the update flag to clear, a new first child, the "Начать игру" button and,
		// when marker is given, a block with that title.
		assertTrue(waitFor(() -> !sb.getSettings().isUpdate.get() && !modeGames.getChildren().isEmpty()
				&& modeGames.getChildren().get(0) != before && button("Начать игру") != null
				&& (marker == null || !blocks(modeGames, marker).isEmpty())));
		click(button("Начать игру"));
		assertTrue(waitFor(() -> board.currentMode > 0 && button("Перейти в режим ожидания") != null));
	}

	/** n-й (0 - левый) блок экрана игры с названием name */
	private static Parent block(String name, int n) {
		return blocks(stage.getScene().getRoot(), name).get(n);
	}

	private static List<Parent> blocks(Parent root, String name) {
		List<Parent> blocks = new ArrayList<>();
		// A block is the parent of a Label whose text equals name. Blocks come in lookup order,
		// which the tests treat as left to right.
		for (Node l : root.lookupAll(".label"))
			if (l instanceof Label && name.equals(((Label) l).getText())) blocks.add(l.getParent());
		return blocks;
	}

	private static HBox modeGames() throws ReflectiveOperationException {
		// Reads mainFrame's private gameBlock field, then that object's modeGames field.
		return field(field(mainFrame, "gameBlock"), "modeGames");
	}

	private static List<ButtonBase> buttons(Parent root) {
		List<ButtonBase> r = new ArrayList<>();
		for (Node n : root.lookupAll("*")) if (n instanceof ButtonBase) r.add((ButtonBase) n);
		return r;
	}

	/** n-я кнопка с надписью text в главном окне */
	private static ButtonBase button(String text, int n) {
		List<ButtonBase> r = new ArrayList<>();
		for (ButtonBase b : buttons(stage.getScene().getRoot())) if (text.equals(b.getText())) r.add(b);
		// Returns null when fewer than n + 1 buttons match, so waitFor conditions can test whether
		// a button is present.
		return r.size() > n ? r.get(n) : null;
	}

	private static ButtonBase button(String text) {
		return button(text, 0);
	}

	private static void click(ButtonBase b) throws Exception {
		fx(() -> {
			b.fire();
			return null;
		});
	}

	private static void clickAndWait(ButtonBase b, BooleanSupplier onBoard) throws Exception {
		click(b);
		// The button's text becomes the failure message.
		assertTrue(waitFor(onBoard), b.getText());
	}

	private static String rstr(int id) {
		String s = board.strings.get(Str.RSTR)[id];
		// Missing strings read as "", so comparisons and isEmpty need no null check.
		return s == null ? "" : s;
	}

	private static int rnum(int id) {
		// An absent entry reads as -1, not 0, so a wait for 0 after reset needs the board to
		// actually hold 0.
		return board.nums.get(Num.RNUM).getOrDefault(id, -1);
	}

	private static Timer timer(int id) {
		try {
			// An absent timer is parsed from 16 zero bytes instead of failing. Parse errors are
			// rethrown unchecked, so the helper can be called inside BooleanSupplier lambdas.
			return new Timer(board.timers.getOrDefault(id, new byte[16]));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws ReflectiveOperationException {
		// getDeclaredField searches only the object's own class, so the field must be declared
		// there, not inherited.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
