/*
 * Static helpers for common JavaFX chores: key and close handling on stages, table setup,
 * digit-only text fields, image hover swaps, clipboard and colour conversions, focus moves, cyclic
 * selection and window sizing. Each helper acts directly on the controls passed in, mostly by
 * installing listeners or handlers, and the class holds no fields. Varargs overloads loop and
 * delegate to the single-item versions, so one control or many behave alike. Listener-based
 * helpers add a new listener on every call, so calling one twice on the same control runs its
 * filter twice.
 */
package com.jalralor.core.fx.ui;

import static java.lang.String.format;

import com.jalralor.core.fx.ui.shower.Shower;
import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class JavaFX {

    public static void altF4Action(Stage stage, Runnable action, Consumer<KeyEvent> customAction) {
        // Requires the stage to have a scene already, and setOnKeyPressed replaces any earlier key
        // handler on that scene. Alt+F4 is consumed and runs action; every other key goes to
        // customAction, which must not be null.
        stage.getScene().setOnKeyPressed(e -> {
            if (e.isAltDown() && e.getCode() == KeyCode.F4) {
                e.consume();
                action.run();
            } else {
                customAction.accept(e);
            }
        });
        // Consuming the close request stops the window's close button from closing the stage, so
        // closing is left to action.
        stage.setOnCloseRequest(e -> e.consume());
    }

    /**
     * Same as the three-argument version, except that keys other than Alt+F4 are ignored.
     */
    public static void altF4Action(Stage stage, Runnable action) {
        stage.getScene().setOnKeyPressed(e -> {
            if (e.isAltDown() && e.getCode() == KeyCode.F4) {
                e.consume();
                action.run();
            }
        });
        stage.setOnCloseRequest(e -> e.consume());
    }

    public static void tableHideHeader(TableView<?>... t) {
        for (int i = 0; i < t.length; i++) {
            // The header only disappears if a stylesheet in use styles the noheader class; calling
            // twice adds the class twice.
            t[i].getStyleClass().add("noheader");
        }
    }

    public static void tableHideHeader(TableView<?> t) {
        t.getStyleClass().add("noheader");
    }

    public static void tableSortableFalse(TableView<?> t) {
        tableSortable(t, false);
    }

    public static void tableSortableFalse(TableView<?>... tables) {
        for (int i = 0; i < tables.length; i++)
            tableSortable(tables[i], false);
    }

    public static void tableSortable(TableView<?> t, boolean sortable) {
        // Only the top-level columns present now are changed; nested child columns and columns
        // added later keep their own flag.
        for (TableColumn<?, ?> column : t.getColumns()) {
            column.setSortable(sortable);
        }
    }

    public static void tableSortable(boolean sortable, TableView<?>... tables) {
        for (int i = 0; i < tables.length; i++) {
            tableSortable(tables[i], sortable);
        }
    }

    /**
     * Makes the table editable, shows a fixed placeholder label when it has no items, and fits the
     * columns to the table width.
     */
    public static void tableInit(TableView<?> t) {
        t.setEditable(true);
        t.setPlaceholder(new Label("Ничего нет"));
        t.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
    }

    public static void tableInit(TableView<?>... tables) {
        for (int i = 0; i < tables.length; i++) {
            tableInit(tables[i]);
        }
    }

    /**
     * Uses the property-level filter, which strips non-digits exactly like the single-field
     * overload.
     */
    public static void numListenerTextField(TextField... tfs) {
        for (int i = 0; i < tfs.length; i++)
            addNumFilterForStringListener(tfs[i].textProperty());
    }

    public static void numListenerTextField(TextField tf) {
        // Setting the cleaned text fires this listener again; that second pass sees only digits
        // and stops. Example: "-3.5" becomes "35", since signs and points are stripped too. Null
        // is ignored, and empty text matches \d* and stays.
        tf.textProperty().addListener((ov, oldValue, newValue) -> {
            if (newValue == null) return;
            if (!newValue.matches("\\d*")) {
                tf.setText(newValue.replaceAll("[^\\d]", ""));
            }
        });
    }

    /**
     * Same digit filter for any string property, not just a text field's.
     */
    public static void addNumFilterForStringListener(StringProperty sp) {
        sp.addListener((ov, old, newVal) -> {
                    if (newVal == null)
                        return;
                    if (!newVal.matches("\\d*")) {
                        sp.set(newVal.replaceAll("[^\\d]", ""));
                    }
                }
        );
    }

    /**
     * The parameter order differs from the single-field overload, where the field comes first.
     */
    public static void numListenerTextFieldWithStyle(String standard, String warning, TextField... tfs) {
        for (int i = 0; i < tfs.length; i++) {
            numListenerTextFieldWithStyle(tfs[i], standard, warning);
        }
    }

    public static void numListenerTextFieldWithStyle(TextField tf, String standard, String warning) {
        // setText runs before setStyle(warning), so the nested call it triggers applies the
        // standard style first and warning is applied last. The field therefore stays in warning
        // style until the next edit that is already all digits, which restores standard.
        tf.textProperty().addListener((ov, oldValue, newValue) -> {
            if (!newValue.matches("\\d*")) {
                tf.setText(newValue.replaceAll("[^\\d]", ""));
                tf.setStyle(warning);
            } else if (!tf.getStyle().equals(standard)) {
                tf.setStyle(standard);
            }
        });
    }

    public static void numListenerTextFieldWithStyleClass(TextField tf, String standard, String warning) {
        final ObservableList<String> classes = tf.getStyleClass();
        // Swaps style classes instead of inline styles. As above, the nested call from setText
        // runs before the swap, so warning ends up applied; remove drops only one occurrence of a
        // class.
        tf.textProperty().addListener((ov, oldValue, newValue) -> {
            if (!newValue.matches("\\d*")) {
                tf.setText(newValue.replaceAll("[^\\d]", ""));
                classes.remove(standard);
                classes.add(warning);
            } else if (!classes.contains(standard)) {
                classes.remove(warning);
                classes.add(standard);
            }
        });
    }

    public static void imageViewHoverReleaseChangeImage(ImageView[] iv, Image hover, Image unhover) {
        for (int i = 0; i < iv.length; i++) {
            imageViewHoverReleaseChangeImage(iv[i], hover, unhover);
        }
    }

    public static void imageViewHoverReleaseChangeImage(ImageView iv, Image hover, Image unhover) {
        // Replaces any existing mouse-entered and mouse-exited handlers; the current image is kept
        // until the first hover.
        iv.setOnMouseEntered(e -> iv.setImage(hover));
        iv.setOnMouseExited(e -> iv.setImage(unhover));
    }

    public static boolean isEmpty(TextField tf) {
        // Whitespace-only text counts as empty; for example, "  " gives true.
        return tf.getText().trim().length() == 0;
    }

    public static boolean isNotEmpty(TextField tf) {
        return tf.getText().trim().length() != 0;
    }

    public static boolean intToBoolean(int input) {
        // Only 1 maps to true; 0 and every other value, such as 2 or -1, map to false.
        if (input == 0 || input == 1)
            return input == 0 ? false : true;
        else
            return false;
    }

    public static void copyToClipboard(String text) {
        // The whole system clipboard content is replaced with plain text; this must be called on
        // the JavaFX application thread.
        Clipboard clipboard = Clipboard.getSystemClipboard();
        ClipboardContent content = new ClipboardContent();
        content.putString(text);
        clipboard.setContent(content);
    }

    /**
     * Перевод цвета javafx в RGB
     *
     * @param c - Цвет JavaFX
     * @return RGB код
     */
    public static String toRGBCode(Color c) {
        // Each channel in 0..1 is scaled to 0..255, truncated and written as two upper-case hex
        // digits, and opacity is dropped. Example: red 1.0, green 0.5, blue 0 gives #FF7F00,
        // because 0.5*255=127.5 truncates to 127.
        return format("#%02X%02X%02X", (int) (c.getRed() * 255), (int) (c.getGreen() * 255), (int) (c.getBlue() * 255));
    }
    
    public static void onSceneTransparent(Scene s) {
    	if(s != null) {
    		// A transparent fill lets whatever is behind the window show where the root draws
    		// nothing; a null scene is skipped.
    		s.setFill(Color.TRANSPARENT);
    	}
    }
    
    public static void onSceneTransparent(Shower s) {
    	// A null scene is skipped, but the Shower itself must not be null.
    	Scene scene = s.getScene();
    	if(scene != null) {
    		scene.setFill(Color.TRANSPARENT);
    	}
    }

    public static Image createImage(URL s) {
        try {
            // The URL is turned into a URI string for the Image constructor and must not be null.
            // A malformed URI is logged and gives null.
            return new Image(s.toURI().toString());
        } catch (URISyntaxException e) {
        	RLogger.printStackTrace(e);
            return null;
        }
    }

    public static Button createUnfocusButton(String s) {
        Button b = new Button(s);
        // Keeps the button out of Tab focus traversal.
        b.setFocusTraversable(false);
        return b;
    }

    public static Button createUnfocusButton() {
        Button b = new Button();
        b.setFocusTraversable(false);
        return b;
    }

    public static <T> void manipulation(Setter<T> set, T... ts) {
        // Applies set to each argument in order; with no arguments nothing runs.
        for (int i = 0; i < ts.length; i++) {
            set.run(ts[i]);
        }
    }

    public static void clearList(List<?> list) {
        if (!list.isEmpty())
            list.clear();
    }

    public static void clearList(List<?>... lists) {
        for (int i = 0; i < lists.length; i++)
            if (!lists[i].isEmpty())
                lists[i].clear();
    }

    public static void clearList(Setter<Runnable> thread, List<?>... lists) {
        for (int i = 0; i < lists.length; i++)
            if (!lists[i].isEmpty()) {
                // Copying i into id gives the lambda an effectively final index. Each non-empty
                // list's clear is handed to thread as a task, so emptiness is checked now but the
                // clear happens whenever thread runs it.
                int id = i;
                thread.run(() -> lists[id].clear());
            }

    }

    public static ImageView createImageViewSquare(Image img, double size) {
        ImageView iv = new ImageView(img);
        // preserveRatio stays at its default of false, so the image is stretched to a size-by-size
        // square.
        iv.setFitWidth(size);
        iv.setFitHeight(size);
        return iv;
    }

    public static void tableColumnTextField(TableColumn<?, String> value) {
        // Cells edit as text fields, but editing only starts if the table itself is editable, as
        // tableInit sets.
        value.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    public static void tableColumnComboBox(TableColumn<?, String> value, ObservableList<String> items) {
        // Cells edit through a combo box that offers items.
        value.setCellFactory(ComboBoxTableCell.forTableColumn(items));
    }

    public static void setDisableNodes(boolean isDisable, Node[] nodes) {
        for (int i = 0; i < nodes.length; i++) {
            nodes[i].setDisable(isDisable);
        }
    }

    public static void keyCombinationScene(Scene s, String keyCombination, Runnable r) {
        // The string is parsed by KeyCombination.keyCombination, for example "Shortcut+S"; if that
        // combination is already registered, its action is replaced.
        s.getAccelerators().put(KeyCombination.keyCombination(keyCombination), r);
    }

    public static <T> T removeTableSelected(TableView<T> tableView) {
        if (!tableView.getSelectionModel().isEmpty()) {
            // Removes and returns the item at getSelectedIndex, or null when nothing is selected;
            // under multiple selection only that one row goes.
            return tableView.getItems().remove(tableView.getSelectionModel().getSelectedIndex());
        }
        return null;
    }

    public static void selectNext(ComboBox<?> cb) {
        selectNext(cb.getSelectionModel(), cb.getItems());
    }

    public static boolean isDoubleClickCount(MouseEvent e) {
        int i = e.getClickCount();
        // Any even count is reported, so a fourth rapid click gives true and a triple click gives
        // false; the zero check stops 0 from counting as even.
        if (i != 0)
            return i % 2 == 0;
        else
            return false;
    }

    public static void selectNext(TabPane tb) {
        selectNext(tb.getSelectionModel(), tb.getTabs());
    }

    private static void selectNext(SingleSelectionModel<?> sm, ObservableList<?> items) {
        int size = items.size();
        // With fewer than two items nothing changes.
        if (size < 2)
            return;
        int selection = sm.getSelectedIndex();
        // Wraps from the last item to the first. Example: size 3 with index 2 selected moves to 0;
        // with no selection the index is -1 and moves to 0.
        if (selection + 1 == size)
            selection = 0;
        else
            selection++;

        sm.select(selection);
    }
    
    public static Tooltip createTooltip(String text, Node node) {
    	final Tooltip t = new Tooltip();
    	t.setText( text );
    	// The tooltip is returned so the caller can change its text or uninstall it later.
    	Tooltip.install(node, t);
    	return t;
    }
    
    public static EventHandler<KeyEvent> requestNext(Parent escFocus, Parent nextFocus) {
    	// Escape moves focus to escFocus and Tab to nextFocus; the event is not consumed.
    	return e -> {
    		if(e.getCode() == KeyCode.ESCAPE) {
    			escFocus.requestFocus();
    		} else
    		if(e.getCode() == KeyCode.TAB) {
    			nextFocus.requestFocus();
    		}
    	};
    }

    public static EventHandler<KeyEvent> requestNext(Parent escFocus, Parent nextFocus, Parent ifDisabledFocus) {
    	return e -> {
    		if(e.getCode() == KeyCode.ESCAPE) {
    			escFocus.requestFocus();
    		} else
    		if(e.getCode() == KeyCode.TAB) {
    			// Only nextFocus's own disable flag is checked, not whether a parent disables it.
    			if(nextFocus.isDisable()) {
    				ifDisabledFocus.requestFocus();
    			} else {
    				nextFocus.requestFocus();    				
    			}
    		}
    	};
    }
    
    public static void setAdaptiveWindowSize(Stage stage) {
		final Vector2D vector = getAdaptiveWindowSize();
		// Sizes the stage to 90% of the screen on each side without moving it.
		stage.setWidth( vector.width );
		stage.setHeight( vector.height );
    }
    
	public static Vector2D getAdaptiveWindowSize() {
	    // The screen size comes from AWT's default toolkit, and each side loses 10%. Example:
	    // 1920x1080 gives 1728x972.
	    final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    final double width, height;
	    width = screenSize.getWidth();
	    height = screenSize.getHeight();
	    return new Vector2D(width - width * 0.1, height - height * 0.1);
	}
	
	public static Stage createStageWithoutAnIcon(Stage primaryStage) {
		// Must be called before primaryStage is ever shown, because initStyle throws on a stage
		// that has been shown. The owner is shown fully transparent.
		primaryStage.initStyle(StageStyle.UTILITY);
		primaryStage.setOpacity(0);
		primaryStage.show();
		Stage s = new Stage();
		s.initOwner(primaryStage); // Важно, иначе иконка будет отображаться на панеле задач
		return s;
	}
	
	public static int parseInt(TextField tf) {
		// Throws NumberFormatException on empty text or on values above Integer.MAX_VALUE, which
		// the digit filters still allow.
		return Integer.parseInt(tf.getText());
	}
	
	public static int parseHex(TextField tf) {
		// Text is read as base 16 with no 0x prefix; for example, "ff" gives 255.
		return Integer.parseInt(tf.getText(), 16);
	}
	
	public static String getResourcePackage() {
		// Index 1 of a fresh exception's stack trace is the caller. Its file name without .java is
		// removed from the qualified class name, and the dots become slashes. Example: com.x.Foo
		// in Foo.java gives "com.x.", then "/com/x/".
		StackTraceElement e = new Exception().getStackTrace()[1];
		final String s = e.getClassName().replace(e.getFileName().replace(".java", ""), "");
		return format("/%s", s.replace(".", "/"));
	}
	
	public static void stringPropertyLimit(StringProperty sp, int maxLimit) {
		ChangeListener<String> listener = (obs,oldVal,newVal) -> {
			// Text reaching maxLimit characters is cleared to "" rather than trimmed, so at most
			// maxLimit-1 characters survive. Example: maxLimit 5 turns "abcde" into "". runLater
			// defers the clear until after the current change notification.
			if(newVal!=null && newVal.length() >= maxLimit) {
				Platform.runLater(() ->sp.set(""));
			}
		};
		sp.addListener(listener);
	}

	public static Color intToColor(int value) {
	    // value is read as ARGB, with bits 24-31 as alpha scaled to 0..1. Example: 0x80FF0000
	    // gives red at opacity 128/255, about 0.502, while 0xFF0000 has alpha 0 and is fully
	    // transparent.
	    return javafx.scene.paint.Color.rgb((value >>> 16) & 0xFF,
	                (value >>> 8) & 0xFF,
	                value & 0xFF,
	                ((value >>> 24) & 0xFF)/255d);
	}

	public static java.awt.Color javaFXColorToAwtColor(Color javafxColor) {
	    // The 0..1 components go straight to AWT's float constructor, with opacity kept as alpha.
	    return new java.awt.Color(
	            (float) javafxColor.getRed(),
	            (float) javafxColor.getGreen(),
	            (float) javafxColor.getBlue(),
	            (float) javafxColor.getOpacity());
	}

}
