package com.jalralor.stadiumboard.app;

import com.jalralor.core.fx.ui.starter.StarterReflection;
import com.jalralor.core.fx.ui.theme.editor.fonts.Montserrat;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.stadiumboard.app.ui.MainFrameController;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.license.SBSecurity;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stubs.board.BoardStandIn;
import com.jalralor.updateapp.site.UpdateSite;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

/**
 * Программа StadiumBoard для тестов, один раз на JVM (сервисы программы - одиночки): заменитель платы на свободном
 * порту 127.0.0.1 (поиск и UDPCService направлены на него), сайт обновлений UpdateSite над пустой папкой {@link #site},
 * домашняя папка (user.home) во временной; затем JavaFX и то, что делает StarterFX.start: поля @Starter
 * (консоль SHIFT+F9, вывод уходит в неё, как в программе) и startApp (темы, UpdateApp, AppLoader).
 * Ждёт, пока плата не найдена, и записывает её порт в настройки программы (поле "порт", как пользователь).
 * Программу не закрывать: её закрытие - System.exit.
 */
public final class AppHarness {

	/**
	 * Both are folders inside one temporary directory made by start().
	 */
	public static Path home, site;
	public static BoardStandIn board;
	public static Stage stage;
	public static SBFactory sb;
	public static MainFrameController mainFrame;
	private static boolean started;

	/** Запускает всё при первом вызове (в @BeforeAll каждого класса тестов) */
	public static synchronized void start() throws Exception {
		// started is set before any work, so a start that fails partway is not retried by later
		// calls.
		if (started) return;
		started = true;
		Path tmp = Files.createTempDirectory("stadiumboard-test");
		home = Files.createDirectory(tmp.resolve("home"));
		site = Files.createDirectory(tmp.resolve("site"));
		// Set before the board, JavaFX and the program start, so they all see the temporary home.
		System.setProperty("user.home", home.toString());
		board = new BoardStandIn(InetAddress.getLoopbackAddress(), 0);
		board.start();
		System.setProperty(IPAddress.BROADCAST_PROPERTY, "127.0.0.1");
		Services.get(UDPCService.class).setServerSocketPort(board.getPort());
		int sitePort = UpdateSite.start(site.toFile(), new InetSocketAddress("127.0.0.1", 0)).getAddress().getPort();
		// The URL ends in /apps/, matching the apps/StadiumBoard/version path that UpdateTest
		// writes under site.
		System.setProperty("updateapp.site", "http://127.0.0.1:" + sitePort + "/apps/");

		try {
			// Platform.startup throws IllegalStateException when JavaFX is already running. That
			// case is ignored.
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyStarted) {
		}
		// Without this, hiding the last window would end the JavaFX runtime, and later tests could
		// no longer use it.
		Platform.setImplicitExit(false);
		AppStarter starter = new AppStarter();
		Montserrat.loadFonts();
		new StarterReflection(List.of(), starter).execute();
		stage = fx(() -> {
			Stage primary = new Stage();
			starter.startApp(primary, List.of());
			return primary;
		});
		sb = Services.get(SBFactory.class);
		MACAddress mac = new MACAddress(board.mac);
		if (!waitFor(() -> sb.getDevice() != null && mac.equals(sb.getDevice().getMac())))
			throw new IllegalStateException("плата не найдена");
		waitLoaded();
		mainFrame = controllerOf(lookup("#showGameBut"));
		fx(() -> {
			Node settings = AppLoader.sc.getDecorator().getStage().getScene().getRoot();
			settings.applyCss(); // скины: содержимое свёрнутых панелей в дереве
			TextField port = (TextField) settings.lookup("#portClient");
			port.setText(String.valueOf(board.getPort()));
			// The ActionEvent stands in for the user confirming the port field.
			port.fireEvent(new ActionEvent());
			return null;
		});
	}

	private AppHarness() {}

	public static BoardActions actions() {
		return sb.getActions().get();
	}

	/** Выполнить в потоке JavaFX и дождаться результата */
	public static <T> T fx(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<>(c);
		Platform.runLater(task);
		// Waits at most 30 s. An exception from c comes out of get wrapped in ExecutionException.
		return task.get(30, TimeUnit.SECONDS);
	}

	/** Ждёт условия до 10 с */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 100 tries 100 ms apart, about 10 s. The final check after the loop decides the result.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
		return condition.getAsBoolean();
	}

	/**
	 * Ждёт, пока программа не дочитает данные платы после её выбора (поиск, конфиг): настройки, лицензия
	 * (она проверяется в своём потоке чуть позже) и то, что они отдали в поток JavaFX
	 */
	public static boolean waitLoaded() throws Exception {
		SBSecurity security = Services.get(SBSecurity.class);
		boolean loaded = false;
		// Two passes with a 300 ms pause between them. The license check starts a little later in
		// its own thread, so a single pass could see both flags clear before it begins.
		for (int i = 0; i < 2; i++) {
			loaded = waitFor(() -> !sb.getSettings().isUpdate.get() && !security.IS_LOADING_LICENSE.get());
			Thread.sleep(300);
		}
		// An empty task on the FX thread. When it returns, the runLater tasks queued before it
		// have run.
		fx(() -> null);
		return loaded;
	}

	/** Узел главного окна по селектору (fx:id: "#showConfigBut") */
	@SuppressWarnings("unchecked")
	public static <T extends Node> T lookup(String selector) {
		return (T) stage.getScene().lookup(selector);
	}

	/** Первый узел с надписью text под root (кнопки FXML и блоков игры чаще всего без fx:id) */
	@SuppressWarnings("unchecked")
	public static <T extends Labeled> T labeled(Node root, String text) {
		for (Node n : root.lookupAll("*"))
			if (n instanceof Labeled && text.equals(((Labeled) n).getText())) return (T) n;
		// Returns null when nothing matches. Callers that cast or fire the result fail at that
		// point.
		return null;
	}

	/** Контроллер FXML, чей метод висит на onAction кнопки */
	@SuppressWarnings("unchecked")
	public static <T> T controllerOf(ButtonBase button) throws ReflectiveOperationException {
		// Needs the onAction handler to have a field "handler" whose value has a field
		// "controller". Otherwise NoSuchFieldException is thrown.
		Object handler = button.getOnAction();
		Field f = handler.getClass().getDeclaredField("handler");
		f.setAccessible(true);
		Object method = f.get(handler);
		f = method.getClass().getDeclaredField("controller");
		f.setAccessible(true);
		return (T) f.get(method);
	}
}
