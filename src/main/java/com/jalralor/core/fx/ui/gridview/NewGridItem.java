/*
 * Asks for a value to be placed at a given row and column, as consumed by
 * GridView.addAll(NewGridItem...). Its getters are package-private, so only the grid package reads
 * it back.
 */
package com.jalralor.core.fx.ui.gridview;

public class NewGridItem {
    private int row;
    private int column ;
    private ItemValue value;

    public NewGridItem(int row,int column,ItemValue value){
        this.row = row;
        this.column = column;
        this.value = value;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setValue(ItemValue value) {
        this.value = value;
    }

    int getRow() {
        return row;
    }
    int getColumn() {
        return column;
    }

    ItemValue getValue(){
        return value;
    }

    @Override
    public int hashCode() {
        return (row+column)*31;
    }
    public String toString(){
        return "Row:"+row+" Column:"+column;
    }
}
