package com.jalralor.core.fx.ui;

import com.jalralor.core.fx.res.CoreFXRes;
import com.jalralor.logger.RLogger;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Должен сущесвовать только в единственном экземпляре.
 * Поэтому инициализируем только через статический метод.
 *
 */
public final class SystemTray extends TrayIcon {

    /**
     * Class-wide flag guarded by the synchronized initSystemTray. It is set before the icon is
     * added, so even a failed add blocks later attempts.
     */
    private static boolean TRAY_IS_LAUNCH = false; // для обеспечения только одного запуска
    /**
     * Resolved once when the class loads. If the stylesheet resource is missing, requireNonNull
     * makes class initialization fail.
     */
    private static final String STYLE_SHEET = Objects.requireNonNull(CoreFXRes.resUrl.run("style/tray-style.css")).toExternalForm();
    private static final String SYSTEM_MENU_STYLE_CLASS = "system-tray"; // свой стиль для всего меню
    private static final String MENU_ITEMS_STYLE_CLASS = "system-tray-menu-item"; // стиль для каждого пункта меню
    private static final String FIRST_STYLE_CLASS = "system-tray-menu-item-first"; // стиль для первого пункта меню
    private static final String LAST_STYLE_CLASS = "system-tray-menu-item-last"; // стиль для последнего пункта меню

    private SystemTray(Image image, ContextMenu contextMenu, Stage userStage) {
        super(image);
        init(contextMenu, userStage);
    }

    /**
     * Проиницилизировать системный трей. Запускать в нужном месте только один раз.
     * @param image путь к файлу с иконкой
     * @param contextMenu контекстное меню
     * @param userStage основное окно приложения
     */
    public synchronized static void initSystemTray(URL image, ContextMenu contextMenu, Stage userStage) {
        // When the tray is unavailable, nothing is added and the flag stays false, so a later call
        // can try again.
        if (!java.awt.SystemTray.isSupported() || !OS.isDesktop()) {
            RLogger.err("Нет поддержки системного трея, трей не загружен.");
            return;
        }
        if (!TRAY_IS_LAUNCH) {
            TRAY_IS_LAUNCH = true;
            try {
                Image icon = Toolkit.getDefaultToolkit().createImage(image);
                java.awt.SystemTray.getSystemTray().add(new SystemTray(icon, contextMenu, userStage));
            } catch (AWTException e) {
                RLogger.err("Ошибка при инициализации системного трея.");
                RLogger.printStackTrace(e);
            }
        } else {
            RLogger.warning("Системный трей уже инициализирован.");
        }
    }

    private void init(ContextMenu contextMenu, Stage userStage) {
        // Keeps the JavaFX runtime alive after the last window is hidden, so hiding the main stage
        // from the tray does not end the application.
        Platform.setImplicitExit(false);

        setImageAutoSize(true);

        // Fires on the AWT thread. The stage is shown or hidden through Platform.runLater because
        // JavaFX windows must be changed on the FX thread.
        addActionListener(e -> {
            if (userStage.isShowing()) {
                Platform.runLater(userStage::hide);
            } else {
                Platform.runLater(userStage::show);
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                if (e.getButton() == MouseEvent.BUTTON3) { // контекстное меню

                    // из-за того что невозможно использовать обычную логику для контекстного меню,
                    // делаем небольшой трюк. Создаем дополнительную сцену и помещаем к ней всплывающее меню.
                    // Ищу эту сцену и запускаю в ней всплывающее меню

                    Platform.runLater(() -> {
                        // Only one helper stage exists at a time; the one from the previous right
                        // click is closed first.
                        if (iconStage != null) {
                            iconStage.close();
                        }
                        // The context menu needs a JavaFX owner window, so a zero-size utility
                        // stage is placed at X = Double.MAX_VALUE, far off screen.
                        iconStage = new Stage();
                        iconStage.initStyle(StageStyle.UTILITY);
                        iconStage.setMaxHeight(0);
                        iconStage.setMaxWidth(0);
                        iconStage.setX(Double.MAX_VALUE);

                        button = new Button();
                        button.setContextMenu(contextMenu);

                        Scene scene = new Scene(button);

                        scene.getStylesheets().add(STYLE_SHEET);
                        scene.setFill(Color.TRANSPARENT); // фон полностью прозрачный

                        iconStage.setScene(scene);

                        contextMenu.getStyleClass().add(SYSTEM_MENU_STYLE_CLASS);
                        ObservableList<MenuItem> menuItems = contextMenu.getItems();
                        for (int i = 0; i < menuItems.size(); i++) {
                            menuItems.get(i).getStyleClass().add(MENU_ITEMS_STYLE_CLASS);
                        }
                        // The first and last classes are added only when there are at least two
                        // items; a single item gets neither.
                        if (contextMenu.getItems().size() > 1) {
                            contextMenu.getItems().get(0).getStyleClass().add(FIRST_STYLE_CLASS);
                            contextMenu.getItems().get(contextMenu.getItems().size() - 1).getStyleClass().add(LAST_STYLE_CLASS);
                        }

                        // The owner stage must be showing before the menu is shown, and the menu
                        // height is read only after show, for positioning.
                        iconStage.show();
                        contextMenu.show(iconStage);
                        contextMenu.setAutoHide(true);
                        contextMenu.setX(e.getX());
                        // Outside macOS the menu is lifted by its own height so it opens above the
                        // click point. On macOS its top edge sits at the click.
                        contextMenu.setY(OS.isMac() ? e.getY() : e.getY() - contextMenu.getHeight());
                    });
                }
            }
        });
    }

    private Stage iconStage; // окно, в котором запускается контекстное меню

    private Button button; // нужен для ссылки на контекстное меню

}
