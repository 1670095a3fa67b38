/*
 * One grid cell, holding its row, its column, the StackPane shown for it and the ItemValue placed
 * there. setValue empties the pane, links the value back to this cell, hands it to the drag
 * callback and adds its node, so setRoot must already have run. The public two-argument
 * constructor leaves the pane and callback unset, and GridView builds such cells only as lookup
 * keys.
 */
package com.jalralor.core.fx.ui.gridview;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class GridItem {
    int row;
    int column ;

    private ItemValue value;
    private ObservableList<Node> children;
    private StackPane root;
    private DragGridItem dragGridItem;


    GridItem(int row,int column , DragGridItem dragGridItem){
        this.dragGridItem = dragGridItem;
        this.row = row;
        this.column = column;
    }

    void setRoot(StackPane root) {
        this.root = root;
        children = root.getChildren();
    }

    public GridItem(int row,int column){
        this.row = row;
        this.column = column;
    }
    public boolean isEmpty(){
        return value==null;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public ItemValue getValue(){
        return value;
    }
    public Node getItemValue(){
        return value.getValue();
    }
    public void setValue(ItemValue value) {
        this.value = value;
        // Clearing comes before the null check, so setValue(null) empties the pane.
        clearChildren();
        if(value!=null) {
            value.setGridItem(this);
            dragGridItem.dragItem(value);
            children.add(value.getValue());
        }
    }
    void setCoordinates(GridItem item){
        this.row = item.row;
        this.column = item.column;
    }
    void setValue(NewGridItem item){
        setValue(item.getValue());
    }

    StackPane getRoot() {
        return root;
    }
    ObservableList<Node> getChildren() {
        return children;
    }

    void clearChildren(){
        if(!children.isEmpty()) {
            children.clear();
        }
    }
   @Override
    public int hashCode() {
        // Cells on the same anti-diagonal collide: (1,2) and (2,1) both give 93, and equals then
        // decides.
        return (row+column)*31;
    }

    /**
     * Overloads rather than overrides Object.equals, so only calls with a GridItem-typed argument
     * use this coordinate comparison.
     */
    public boolean equals(GridItem item){
        if(item==null)
            return false;
        return row ==item.row && column ==item.column;
    }

    public String toString(){
        return "Row:"+row+" Column:"+column;
    }
    public void setStyleRoot(String value){
        root.setStyle(value);
    }
}
