/*
 * Staged builder for GridView, where each step returns the next stage, so calls run color, then
 * cell size, then grid size, then build. Every stage is an inner class that writes directly into
 * the shared gridView fields. build calls init, which creates the cells from those values. The
 * no-argument constructor names the data format with a random number.
 */
package com.jalralor.core.fx.ui.gridview;

public class GridViewBuilder {
    /**
     * This type is the nested Color stage, not javafx.scene.paint.Color, which is why set names
     * the JavaFX class in full.
     */
    private final Color color;
    private final GridView gridView;

    public GridViewBuilder(){
        gridView  = new GridView("GridView"+Math.random()*4.3548432938525E13);
        color = new Color(this);
    }
    public GridViewBuilder(String nameFormat){
        gridView  = new GridView(nameFormat);
        color = new Color(this);
    }
    /**
     * Starts a fresh builder with a random format name and returns its first stage.
     */
    public static Color create(){
        return  new GridViewBuilder().color;
    }


    public  class Color{
        private final GridViewBuilder builder;
        public Color(GridViewBuilder builder){
            this.builder = builder;
        }
        public SizeItem set(javafx.scene.paint.Color color){
            builder.gridView.setColor(color);
            return new SizeItem(builder);
        }

    }
    public class SizeItem{
        private final GridViewBuilder builder;
        public SizeItem(GridViewBuilder builder){
            this.builder = builder;
        }

        /**
         * Sets the preferred width and height of each cell's pane.
         */
        public SizeGrid set(double width,double height){
            builder.gridView.widthItem = width;
            builder.gridView.heightItem = height;
            return new SizeGrid(builder);
        }

    }
    public class  SizeGrid{
        private final GridViewBuilder builder;
        public SizeGrid(GridViewBuilder builder){
            this.builder = builder;
        }
        /**
         * Sets the column count (width) and the row count (height).
         */
        public Builder set(double width,double height){
            builder.gridView.width = width;
            builder.gridView.height = height;
            return new Builder(builder);
        }
    }
    public class Builder {
        private final GridViewBuilder builder;
        public Builder(GridViewBuilder builder){
            this.builder = builder;
        }
        /**
         * Creates the cells from the values set by the earlier stages and returns the same
         * GridView instance.
         */
        public GridView build(){
            builder.gridView.init();
            return builder.gridView;
        }
    }
}
