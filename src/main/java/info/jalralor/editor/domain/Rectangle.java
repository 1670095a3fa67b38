/*
 * Integer rectangle whose position, size and invisibility are held in JavaFX properties, together
 * with a set of variable-dimension parameters. Edges are inclusive cell coordinates, and
 * getRightX, getBottomY and overlap rely on that. The properties are transient and written by hand
 * in a fixed order. Reading clamps the geometry and takes the parameters only when
 * BoardConfiguration.verReadFile is at least 68. The nested class records, for each of X, Y, W and
 * H, whether the value comes from an RNUM index and which index, and edits this in a dialog.
 */
package info.jalralor.editor.domain;

import info.jalralor.editor.ui.BinaryConfExportHelper;
import info.jalralor.editor.ui.ConfigEntry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

/**
 * Прямоугольник на плоскости
 * 
 */
public class Rectangle implements Serializable
{
	public Rectangle() {
		this(0, 0, 1, 1);
		// The four-int constructor leaves vdp null; only this constructor, the copy constructor
		// and deserialization assign it.
		vdp = new VariableDimensionParameters();
	}
	
	public Rectangle(Rectangle o) {
		this(o.x.get(), o.y.get(), o.width.get(), o.height.get());
		invisibleProperty = new SimpleBooleanProperty(o.isInvisible());
		// The copy shares the source's parameter object, so editing one rectangle's variable
		// dimensions also changes the other.
		vdp = o.vdp;
	}

	public Point2D getOrigin() {
		return new Point2D(getX(), getY());
	}

	/**
	 * The cast truncates toward zero, so (2.7, -0.5) becomes (2, 0).
	 */
	public void setOrigin(Point2D v) {
		setX((int) v.getX());
		setY((int) v.getY());
	}

	/**
	 * Copies position and size only; visibility and parameters stay unchanged.
	 */
	public void setCoordinates(Rectangle o)
	{
		setX(o.getX());
		setY(o.getY());
		setWidth(o.getWidth());
		setHeight(o.getHeight());
	}

	public Rectangle getCoordinates()
	{
		return new Rectangle(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeInt(x.get());
		out.writeInt(y.get());
		out.writeInt(width.get());
		out.writeInt(height.get());
		out.writeBoolean(isInvisible());
		out.writeObject(vdp);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Reads in the order writeObject writes. Position is clamped to at least 0 and size to at
		// least 1.
		x = new SimpleIntegerProperty(Math.max(in.readInt(), 0));
		y = new SimpleIntegerProperty(Math.max(in.readInt(), 0));
		width = new SimpleIntegerProperty(Math.max(in.readInt(), 1));
		height = new SimpleIntegerProperty(Math.max(in.readInt(), 1));
		invisibleProperty = new SimpleBooleanProperty(in.readBoolean());
		// verReadFile must hold the version of the file being read before reading starts. Older
		// files carry no parameter object, so defaults are used.
		if (BoardConfiguration.verReadFile >= 68) {
			vdp = (VariableDimensionParameters) in.readObject();
		} else {
			vdp = new VariableDimensionParameters();
		}
	}

	public Rectangle(int x, int y, int w, int h)
	{
		this.x = new SimpleIntegerProperty(x);
		this.y = new SimpleIntegerProperty(y);
		this.width = new SimpleIntegerProperty(w);
		this.height = new SimpleIntegerProperty(h);
		this.invisibleProperty = new SimpleBooleanProperty(false);
	}
	
	public int getX() {
		return x.get();
	}
	
	public int getY() {
		return y.get();
	}
	
	public int getWidth() {
		return width.get();
	}
	
	public int getHeight() {
		return height.get();
	}
	public VariableDimensionParameters getVariableDimensionParameters() {
		return vdp;
	}
	
	public final int getLeftX() {
		return getX();
	}

	public final int getRightX() {
		// Inclusive edge: x 2 with width 3 covers columns 2, 3 and 4, so this returns 4.
		return getX() + getWidth() - 1;
	}

	public final int getTopY() {
		return getY();
	}

	public final int getBottomY() {
		return getY() + getHeight() - 1;
	}
	
	public void setX(int x) {
		this.x.set(x);
	}

	public void setY(int y) {
		this.y.set(y);
	}

	public void setWidth(int width) {
		this.width.set(width);
	}
	
	public void setHeight(int height) {
		this.height.set(height);
	}
	
	public IntegerProperty xProperty() {
		return x;
	}

	public IntegerProperty yProperty() {
		return y;
	}

	public IntegerProperty widthProperty() {
		return width;
	}
	
	public IntegerProperty heightProperty() {
		return height;
	}
	
	public boolean isInvisible() {
		return invisibleProperty.get();
	}

	public void setInvisible(boolean v) {
		invisibleProperty.set(v);
	}

	public BooleanProperty invisibleProperty() {
		return invisibleProperty;
	}

	/**
	 * Two rectangles overlap unless one lies wholly above, below, left or right of the other. A
	 * rectangle spanning x 0..2 does not overlap one starting at x 3, but it does overlap one
	 * starting at x 2.
	 */
	public final boolean overlap(Rectangle o)
	{
		boolean notOverlap =	getTopY() > o.getBottomY() || 
								getBottomY() < o.getTopY() ||
								getRightX() < o.getLeftX() ||
								getLeftX() > o.getRightX();
		return !notOverlap;
	}

	private transient IntegerProperty x, y, width, height;
	private transient VariableDimensionParameters vdp;
	private static final long serialVersionUID = 1L;
	private transient BooleanProperty invisibleProperty;
	
	/**
	 * Класс для работы с наименованием переменных, в которые будут подставляться значения кординат из defines
	 */
	public static class VariableDimensionParameters implements Serializable{
		
		static final long serialVersionUID = 12345L;
		private boolean useX, useY, useW, useH;
		private int indexX, indexY, indexW, indexH;
		
		/**
		 * Записи конфигурации, чьи логические поля используют переменные для задания координат и размеров.
		 * @param conf - текущий конфиг
		 * @return - список записей с заполненным indexConfigEntry (позиция записи в общем списке).
		 */
		public static List<ConfigEntry> getUseVariableDimensionParameters(BoardConfiguration conf) {
			// Keeps only the entries linked to a SingleModeLogicalField that uses any variable
			// dimension. It stores each kept entry's position in the full list, and skipped
			// entries are counted in that position.
			List<ConfigEntry> ce = BinaryConfExportHelper.createConfigEntry(conf);
			List<ConfigEntry> logicalFields = new ArrayList<>();
			int index = 0;
			for (ConfigEntry ceItem : ce) {
				if (ceItem.getLink() != null && ceItem.getLink() instanceof SingleModeLogicalField) {
					SingleModeLogicalField smlfItem = (SingleModeLogicalField) ceItem.getLink();
					if (smlfItem.getVariableDimensionParameters().isUseVDP()) {
						ceItem.indexConfigEntry = index;
						logicalFields.add(ceItem);
					}
				}
				index++;
			}
			return logicalFields;
		}
		
		/**
		 * Slots 0 to 3 stand for X, Y, W and H in these four accessors. Any other slot reads as
		 * false or 0, and writes to it are ignored.
		 */
		private boolean getUse(int index) {
			boolean result = false;
			switch (index) {
				case 0:
					result = useX;
					break;
				case 1:
					result = useY;
					break;
				case 2:
					result = useW;
					break;
				case 3:
					result = useH;
					break;
			}
			return result;
		}
		
		private int getIndex(int index) {
			int result = 0;
			switch (index) {
				case 0:
					result = indexX;
					break;
				case 1:
					result = indexY;
					break;
				case 2:
					result = indexW;
					break;
				case 3:
					result = indexH;
					break;
			}
			return result;
		}
		
		private void setUse(int index, boolean data) {
			switch (index) {
				case 0:
					useX = data;
					break;
				case 1:
					useY = data;
					break;
				case 2:
					useW = data;
					break;
				case 3:
					useH = data;
					break;
			}
		}
		
		private void setIndex(int index, int data) {
			switch (index) {
				case 0:
					indexX = data;
					break;
				case 1:
					indexY = data;
					break;
				case 2:
					indexW = data;
					break;
				case 3:
					indexH = data;
					break;
			}
		}
		
		/**
		 * Диалоговое окно для ввода параметров.
		 * @param mainPane - основная панель.
		 */
		public void openWindow(Pane mainPane) {
			List<Node> nodeList = new ArrayList<>();
			String[] text = {"X ", "Y ", "W ", "H ", "RNUM[", "]"};
			for (int i = 0; i < 4; i++) {
				HBox line = new HBox();
				Label a = new Label(text[i] + text[4]);
				Label b = new Label(text[5]);
				// An unused dimension shows an empty field rather than its stored index.
				TextField tf = new TextField(getUse(i) ? String.valueOf(getIndex(i)) : "");
				tf.setMaxWidth(50);
				int finalI = i;
				// Runs later on the FX thread and strips non-digits. The dimension is marked used
				// exactly when the text is non-empty, and an empty field stores index 0. Typing 5
				// in the W row sets indexW to 5 and useW to true; clearing it turns useW off.
				tf.textProperty().addListener((observable, oldValue, newValue) -> Platform.runLater(() -> {
                    if (!newValue.matches("\\d*")) {
                        tf.setText(newValue.replaceAll("[^\\d]", ""));
                    }
                    setIndex(finalI, ((tf.getText() == null || tf.getText().isEmpty()) ? 0 :Integer.parseInt(tf.getText())));
                    setUse(finalI, (tf.getText() != null && !(tf.getText().isEmpty())));
                }));
				line.getChildren().addAll(a, tf, b);
				HBox.setMargin(a, new Insets(3.0, 0.0, 0.0, 0.0));
				HBox.setMargin(b, new Insets(3.0, 0.0, 0.0, 0.0));
				nodeList.add(line);
			}
			// mainPane must already be in a scene inside a window.
			DataBinding.SettingDataBinding.load(mainPane.getScene().getWindow(), nodeList);
		}
		
		/**
		 * Использовать логическое поле для задания величин, переданных в defines.
		 * @return - true, если используем.
		 */
		public boolean isUseVDP() {
			return useX || useY || useW || useH;
		}
		
		public int getIndexH() {
			return indexH;
		}
		
		public int getIndexW() {
			return indexW;
		}
		
		public int getIndexX() {
			return indexX;
		}
		
		public int getIndexY() {
			return indexY;
		}
		
		public boolean isUseH() {
			return useH;
		}
		
		public boolean isUseW() {
			return useW;
		}
		
		public boolean isUseX() {
			return useX;
		}
		
		public boolean isUseY() {
			return useY;
		}
	}
}
