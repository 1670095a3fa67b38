/*
 * Builds a fixed-width search panel for a JFXTextArea: a title row, a field with a match counter,
 * a clear button and up/down arrows, and an exact-match checkbox. Every edit of the field reruns
 * SearchHelper.wordSearch over the whole text. That search fills the shared TextFoundUI with one
 * scroll action per match, and the counter labels follow TextFoundUI through the setters passed to
 * it. Enter in the field, a checkbox toggle and the down arrow step to the next match; the up
 * arrow steps to the previous one. Styling switches between a standard look and an error look, the
 * latter when a non-empty query has zero matches.
 */
package com.jalralor.core.fx.ui.jfxtextarea;

import com.jalralor.core.fx.res.CoreFXRes;
import com.jalralor.core.fx.ui.JavaFX;
import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXTextArea;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class JFXTextAreaSearch extends VBox {

    /**
     * Prefix of an inline style; labelColor and the checkbox append a color name to it.
     */
    private static final String TEXT_COLOR = "-fx-text-fill: ";
    private static final String COLOR = "#ededed";

    private final TextField tf;
    private final Label count;
    private final Label separator;
    private final Label maxCount;
    private final TextFoundUI textFoundUI;
    private final JFXButton upArrowBut;
    private final JFXButton downArrowBut;
    private final HBox boxCount;
    private final HBox upBox;
    private final JFXButton tfClear;
    /**
     * Contrast 1 with zero hue, brightness and saturation; it is applied to the clear button's
     * icon only while the error look is shown.
     */
    private final ColorAdjust tfCloseWhiteEffect;
    /**
     * Created by the first setOnClose call, so a panel never given a close handler has no close
     * button.
     */
    private JFXButton closeBut;

    public JFXTextAreaSearch(String titleText, JFXTextArea ta) {

        setMinWidth(350);
        setMaxWidth(350);

        setStyle("-fx-background-color: white;"
                + "-fx-background-radius: 5;");

        setAlignment(Pos.CENTER_LEFT);

        Label title = new Label(titleText);
        title.setMaxWidth(Double.MAX_VALUE);

        HBox.setMargin(title, new Insets(5, 0, 0, 11));
        HBox.setHgrow(title, Priority.ALWAYS);

        upBox = new HBox(title);
        getChildren().add(upBox);

        upBox.setMaxWidth(Double.MAX_VALUE);

        VBox.setVgrow(upBox, Priority.ALWAYS);

        title.setStyle("-fx-font-weight: bold;"
                + "-fx-text-fill: #373737;"
                + "-fx-font-size: 1.2em;");

        HBox centerBox = new HBox();

        VBox.setMargin(centerBox, new Insets(5, 11, 11, 11));
        centerBox.setStyle("-fx-background-color: #ededed");
        centerBox.getStyleClass().add("bg-radius-5");
        centerBox.setAlignment(Pos.CENTER_LEFT);
        centerBox.setMaxWidth(Double.MAX_VALUE);

        getChildren().add(centerBox);

        ObservableList<Node> root = centerBox.getChildren();

        tf = new TextField("");
        tf.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(tf, Priority.ALWAYS);

        // Clicks anywhere on the grey bar, including on the counter labels through createLabel,
        // move focus to the field.
        centerBox.setOnMouseClicked(e -> tf.requestFocus());

        tf.setPromptText("Какое слово найти?");

        root.add(tf);

        count = createLabel("0");
        separator = createLabel(" из ");
        maxCount = createLabel("0");

        // The counter stays hidden until the field holds text.
        setVisibleCount(false);

        String blackColor = "black";

        labelColor(count, blackColor);
        labelColor(separator, blackColor);
        labelColor(maxCount, blackColor);

        boxCount = new HBox(count, separator, maxCount);
        boxCount.setAlignment(Pos.CENTER);
        root.add(boxCount);

        tfClear = createCloseBut(false, "#ededed");
        tfClear.setAlignment(Pos.CENTER);
        // Clears the inline background set by createButton, so the style classes applied by
        // showStandard and showError decide its look.
        tfClear.setStyle("");
        tfClear.setOnAction(e -> {
            tf.setText("");
            tf.requestFocus();
        });

        root.add(tfClear);

        upArrowBut = createButton(createIV("up-arrow"), false, "#ededed");
        downArrowBut = createButton(createIV("down-arrow"), true, "#ededed");

        root.add(upArrowBut);
        root.add(downArrowBut);

        JFXCheckBox cb = new JFXCheckBox("Точное совпадение");

        // TextFoundUI passes an already adjusted number here: a 1-based position, or 0 when
        // nothing matched.
        textFoundUI = new TextFoundUI(nv -> count.setText(String.valueOf(nv)),
                nv -> maxCount.setText(String.valueOf(nv)),
                cb.selectedProperty());

        upArrowBut.setOnAction(e -> textFoundUI.up());
        downArrowBut.setOnAction(e -> textFoundUI.down());

        SearchHelper helper = new SearchHelper(ta, textFoundUI);

        // wordSearch runs synchronously inside the listener, so when the deferred runLater block
        // reads maxCount, the matches for newVal are already complete.
        tf.textProperty().addListener((obs, oldVal, newVal) -> {
            if (newVal == null || newVal.isEmpty()) {
                // An empty query still runs wordSearch, to clear earlier matches and reset both
                // counters to zero.
                helper.wordSearch("");
                Platform.runLater(() -> {
                    setVisibleCount(false);
                    showStandard();
                });
            } else {
                helper.wordSearch(newVal);
                Platform.runLater(() -> {
                    setVisibleCount(true);
                    if (textFoundUI.maxCount.get() == 0) {
                        showError();
                    } else {
                        showStandard();
                    }
                });
            }

        });

        tf.setOnAction(this::tfEnter);

        cb.setStyle(TEXT_COLOR + "black");

        VBox.setMargin(cb, new Insets(0, 11, 11, 11));
        cb.setAlignment(Pos.CENTER_LEFT);

        getChildren().add(cb);

        // Toggling only steps to the next match; the new exactly value is read by wordSearch, so
        // it takes effect on the next edit of the field.
        cb.setOnAction(this::tfEnter);

        tfCloseWhiteEffect = new ColorAdjust();
        tfCloseWhiteEffect.setContrast(1);
        tfCloseWhiteEffect.setHue(0);
        tfCloseWhiteEffect.setBrightness(0);
        tfCloseWhiteEffect.setSaturation(0);

        showStandard();
    }

    private Label createLabel(String s) {
        Label l = new Label(s);
        l.setOnMouseClicked(e -> tf.requestFocus());
        return l;
    }

    private static JFXButton createButton(ImageView iv, boolean isRight, String color) {
        JFXButton b = new JFXButton("", iv);
        b.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        b.setStyle("-fx-background-color: " + color);
        b.getStyleClass().add(isRight
                ? "right-bg-radius" : "no-bg-radius");
        return b;
    }

    private void setVisibleCount(boolean b) {
        count.setVisible(b);
        separator.setVisible(b);
        maxCount.setVisible(b);
    }

    private void showError() {
        removeCount();

        ObservableList<String> tfStyleClass = tf.getStyleClass();

        // Removes every occurrence, since a style class list can hold duplicates, then adds the
        // error class once.
        while (tfStyleClass.contains("text-field-search")) {
            tfStyleClass.remove("text-field-search");
        }
        tf.getStyleClass().add("text-field-search-error");

        // The clear button's classes are replaced wholesale, dropping whatever was there before.
        JavaFX.clearList(tfClear.getStyleClass());
        tfClear.getStyleClass().add("button-search-error");

        tfClear.getGraphic().setEffect(tfCloseWhiteEffect);
    }

    private void showStandard() {
        addCount();

        ObservableList<String> tfStyleClass = tf.getStyleClass();

        while (tfStyleClass.contains("text-field-search-error")) {
            tfStyleClass.remove("text-field-search-error");
        }
        tf.getStyleClass().add("text-field-search");

        JavaFX.clearList(tfClear.getStyleClass());
        tfClear.getStyleClass().add("button-search");

        tfClear.getGraphic().setEffect(null);
    }

    private void addCount() {
        ObservableList<Node> list = boxCount.getChildren();
        // A size of exactly 3 counts as already complete; any other partial content is cleared
        // first, so no label is added twice.
        if (list.size() == 3) {
            return;
        }
        if (!list.isEmpty()) {
            JavaFX.clearList(list);
        }
        list.addAll(count, separator, maxCount);
    }

    private void removeCount() {
        JavaFX.clearList(boxCount.getChildren());
    }

    private static void labelColor(Label l, String color) {
        l.setStyle(TEXT_COLOR + color);
    }

    /**
     * Takes Object so that one method reference serves as both the field's and the checkbox's
     * action handler.
     */
    private void tfEnter(Object event) {
        textFoundUI.down();
    }

    private static ImageView createIV(String img) {
        // Loads images/<name>.png through CoreFXRes and wraps it in a 20-pixel square view.
        Image image = JavaFX.createImage(CoreFXRes.resUrl.run(String.format("images/%s.png", img)));
        return JavaFX.createImageViewSquare(image, 20);
    }

    public void setOnClose(Runnable r) {
        if (closeBut == null) {
            closeBut = createCloseBut(true, "white");
            upBox.getChildren().add(closeBut);
        }
        // Each call replaces the previous handler, while the button itself is added only once.
        closeBut.setOnAction(e -> r.run());
    }

    private static JFXButton createCloseBut(boolean isRight, String color) {
        JFXButton b = createButton(createIV("close"), isRight, color);
        if (isRight) {
            // Only right-placed buttons get this extra class, which here means the close button in
            // the title row; the clear button in the field gets none.
            b.getStyleClass().add("right-top-bg-radius");
        }
        return b;
    }

    @Override
    public void requestFocus() {
        tf.requestFocus();
    }

}
