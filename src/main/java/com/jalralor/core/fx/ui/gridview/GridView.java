/*
 * Lays out a width-by-height grid of StackPane cells, each tracked by a GridItem that holds an
 * optional ItemValue, and lets the user move values between cells by drag and drop. Cells are
 * built in row-major order by createStackRows, which both setSizeGrid and init call; init builds
 * nothing until a grid size has been set. dragNode, handed to each GridItem, records the value
 * being dragged, and each cell's drop handler reads that shared field to swap values. Resizing
 * rebuilds every cell and carries existing values over.
 */
package com.jalralor.core.fx.ui.gridview;

import com.jalralor.logger.RLogger;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

public class GridView extends GridPane {
    private List<GridItem> items = new ArrayList<>();
    /**
     * Custom clipboard key that marks drags started by this grid; JavaFX rejects a DataFormat
     * whose name is already registered, so each grid needs its own name.
     */
    private final DataFormat format ;

    /**
     * Set when a drag starts and read by the drop handlers; it is not cleared after a drop.
     */
    private ItemValue draggingValue;
    double width,height;
    double widthItem,heightItem;
    private Color color;


    public GridView(String nameFormat){
        this.format =  new DataFormat(nameFormat);
    }

    private GridItem getItem(NewGridItem index){
       return getItem(new GridItem(index.getRow(),index.getColumn()));
    }
    public GridItem getItem(int row,int column){
        return getItem(new GridItem(row,column));
    }
    /**
     * Linear search that checks hashCode before equals as a cheap filter; throws
     * IndexOutOfBoundsException instead of returning null, and setSizeGrid relies on that.
     */
    public GridItem getItem(GridItem index) {
        GridItem result = null;
        for (GridItem item : items) {
            if (item.hashCode() == index.hashCode()) {
                if (item.equals(index)) {
                    result = item;
                    break;
                }
            }
        }
        if (result == null)
            throw new IndexOutOfBoundsException(GridView.class.getName() + " Error - " + index.toString());
        return result;
    }

    /**
     * Fills cells in list order, which is row-major: in a 3-column grid the fourth value lands at
     * row 1, column 0. More values than cells makes items.get throw.
     */
    public void addAll(ItemValue ... nodes){
        clear();
        int id = 0;
        for(ItemValue value:nodes) {
            items.get(id++).setValue(value);
        }
    }
    public void addAll(NewGridItem ... newItems){
        clear();
        for(NewGridItem item:newItems){
            GridItem gridItem  = getItem(item);
            gridItem.setValue(item);
        }
    }


    public void clear(){
        items.forEach(item ->{
            item.setValue((ItemValue) null);
        });
    }
    public void setColor(Color color){
        this.color = color;
    }
    /**
     * Builds nothing unless setSizeGrid already set width and height, since both start at zero.
     */
    void init(){
       createStackRows();
    }

    /**
     * Stores the size for cells created later and applies it to the existing ones.
     */
    public void setSizeGridItem(double width,double height){
        widthItem = width;
        heightItem = height;
        items.forEach(item -> {
            StackPane root = item.getRoot();
            root.setPrefWidth(width);
            root.setPrefHeight(height);
        });
    }
    public void setSizeGrid(double width, double height){
        // Unchanged size keeps the current cells and values untouched.
        if(this.width == width && this.height==height)
            return;
        this.width = width;
        this.height = height;

        List<GridItem> oldItems = new ArrayList<>(items);
        this.items = new ArrayList<>();
        clear();
        getChildren().clear();
        items.clear();
        createStackRows();
        List<Integer> idsRemove;
        idsRemove = new ArrayList();
        int id = 0;
        // Drops empty cells; i-- keeps the index on the element that slid into the removed slot,
        // e.g. [empty, B] checks B at index 0 next.
        for(int i = 0; i<oldItems.size() && i<oldItems.size(); i++){
            if(oldItems.get(i).isEmpty()) {
                oldItems.remove(i);
                i--;
            }
        }
        // carry values over to cells that still exist at the same coordinates
        for(GridItem oldItem:oldItems){
            try {
                GridItem item = getItem(oldItem);
                item.setValue(oldItem.getValue());
                idsRemove.add(id);
            }catch (IndexOutOfBoundsException ex){}
            id++;
        }
        // Removes in reverse so earlier removals do not shift later indices, e.g. ids [0, 2]
        // remove 2 first; the int cast selects remove-by-index rather than remove(Object).
        for(int i = idsRemove.size()-1; i>-1 ; i--){
            oldItems.remove(((int)idsRemove.get(i)));
        }
        // put the remaining values into the first free cells
        for(int i = 0; i< height; i++){
            for(int j = 0; j<width;j++){
                if(!oldItems.isEmpty()) {
                    GridItem item = getItem(i, j);
                    if (item.isEmpty())
                        item.setValue(oldItems.remove(0).getValue());
                }
            }
        }
    }

    private  void createStackRows(){
        for(int i = 0; i< height; i++) {
            for (int j = 0; j < width; j++) {
                GridItem item = new GridItem(i,j,this::dragNode);
                item.setRoot(newStackRow(item));
                add(item.getRoot(),j,i);
                items.add(item);
            }
        }
    }

    private StackPane  newStackRow(GridItem item){
        StackPane row = new StackPane();
        row.setPrefWidth(widthItem);
        row.setPrefHeight(heightItem);
        // Uses the colour current at creation time, so setColor must precede building or resizing
        // to affect these panes.
        row.setBackground( new javafx.scene.layout.Background(new BackgroundFill(color, CornerRadii.EMPTY, Insets.EMPTY)));
        addDropHandling(row,item);
        return row;
    }

    private void addDropHandling( StackPane pane, GridItem gridItem){
        pane.setOnDragOver(e -> {
                    Dragboard db = e.getDragboard();
                    // Accepts only drags carrying this grid's format while a value is being
                    // dragged.
                    if (db.hasContent(format)) {
                        if(draggingValue!=null)
                            e.acceptTransferModes(TransferMode.MOVE);
                    }
                    e.consume();
                }
        );
        pane.setOnDragDropped(e -> {
            Dragboard db = e.getDragboard();
            if (db.hasContent(format)) {
                // Assumes the dragged node is the first child of its parent pane.
                ObservableList<Node> oldListNodes = ((Pane)draggingValue.getValue().getParent()).getChildren();
                oldListNodes.remove(0);
                GridItem oldGrid = draggingValue.getGridItem();
                ItemValue newValue = oldGrid.getValue();
                // An occupied target swaps: its value goes back to the source cell before the
                // dragged value moves in.
                if(!pane.getChildren().isEmpty()){
                    Node oldNodes = pane.getChildren().remove(0);
                    oldGrid.setValue(gridItem.getValue());
                }
                gridItem.setValue(newValue);
                pane.getChildren().add(newValue.getValue());
                e.setDropCompleted(true);
                e.consume();
                RLogger.msg(gridItem.toString());
            }
        });
    }

    /**
     * Matches by the cell's root pane and returns null when the pane belongs to no cell.
     */
    public GridItem contains(StackPane node){
        for(GridItem item : items){
            if(item.getRoot().equals(node))
                return item;
        }
        return null;
    }

    private void dragNode(ItemValue value){
        final Node node = value.getValue();
        node.setOnDragDetected(e -> {
            Dragboard db = node.startDragAndDrop(TransferMode.MOVE);
            db.setDragView(node.snapshot(null, null ));
            ClipboardContent cc = new ClipboardContent();
            // The payload is only a marker; the actual value travels through draggingValue.
            cc.put(format, " ");
            db.setContent(cc);
            draggingValue  = value;
            e.consume();
        });
    }
    /**
     * Returns the live list, which setSizeGrid replaces, so a list fetched earlier goes stale
     * after a resize.
     */
    public List<GridItem> getItems(){return items;}
}
