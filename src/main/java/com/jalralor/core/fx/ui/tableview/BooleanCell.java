/*
 * Table cell that shows a Boolean column as one of two texts and flips the value on a double
 * click. A single Label, stretched by an AnchorPane on all sides, is built once in the constructor
 * and stays the cell's graphic from then on. updateItem and commitEdit change only the label's
 * text. Before the flip, the click handler passes the row's item to the BooleanItemProperty
 * callback.
 */
package com.jalralor.core.fx.ui.tableview;

import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.layout.AnchorPane;

public class BooleanCell<T>
        extends TableCell<T, Boolean> {

    private AnchorPane root;
    private Label text;

    private final String active;
    private final String unActive;
    private final String sizeLabel;

    private final BooleanItemProperty booleanItemProperty;

    public BooleanCell(String active, String unActive, String sizeLabel, BooleanItemProperty booleanItemProperty) {
        this.sizeLabel = sizeLabel;
        this.active = active;
        this.unActive = unActive;
        this.booleanItemProperty = booleanItemProperty;
        createRootAndLabel();
        if (!isEmpty()) {
            text.setText(getItemToString());
        }

        // GRAPHIC_ONLY hides the cell's own text, so the label is all that shows.
        this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        this.setGraphic(root);
    }


    private void createRootAndLabel() {
        text = new Label();
        root = new AnchorPane(text);

        root.setMinWidth(getWidth() - this.getGraphicTextGap() * 2);

        AnchorPane.setLeftAnchor(text, 0.);
        AnchorPane.setRightAnchor(text, 0.);
        AnchorPane.setTopAnchor(text, 0.);
        AnchorPane.setBottomAnchor(text, 0.);

        // Double click toggles the value
        text.setOnMouseClicked(
                e -> {
                    if (e.getClickCount() == 2) {
                        if (getItem() != null) {
                            booleanItemProperty.getValue(getTableRow().getItem());
                            this.setItem(!getItemWithCheck());
                            text.setText(getItemToString());
                        }
                    }
                }
        );


        text.setAlignment(Pos.CENTER);
        // For example, a sizeLabel of "14px" gives the style "-fx-font-size:14px;".
        text.setStyle(String.format("-fx-font-size:%s;", sizeLabel));
    }


    /**
     * Left empty so the cell never switches into edit mode; the double-click handler changes the
     * value instead.
     */
    @Override
    public void startEdit() {

    }

    @Override
    protected void updateItem(Boolean item, boolean empty) {
        super.updateItem(item, empty);
        text.setText(empty ? "" : getItemToString());
    }

    @Override
    public void commitEdit(Boolean newValue) {
        super.commitEdit(newValue);
        text.setText(getItemToString());
    }

    /**
     * A null item shows the inactive text, the same as false: true gives active, while false or
     * null gives unActive.
     */
    private String getItemToString() {
        return getItem() == null ? unActive : (getItemWithCheck() ? active : unActive);
    }

    private void setItemWithCheck() {
        this.setItem(getItem() == null ? false : !getItemWithCheck());
    }

    private boolean getItemWithCheck() {
        return getItem() == null ? false : getItem();
    }
}
