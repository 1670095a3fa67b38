package info.jalralor.editor.util;

import info.jalralor.editor.domain.MultipleFieldContainer;
import info.jalralor.editor.domain.Rectangle;

import java.util.List;

public class GeometryHelper {

    private GeometryHelper() {
    }

    /**
     * Область, занимаемая матричными полями (в модулях)
     *
     * @param fields матричные поля
     * @return охватывающий прямоугольник
     */
    public static Rectangle findAreaDimensions(List<MultipleFieldContainer> fields) {
        if (fields.isEmpty()) {
            // An empty list gives a default Rectangle instead of failing on getAsInt below.
            return new Rectangle();
        }
        int[] width = findAreaWidth(fields);
        int top = fields.stream().mapToInt(MultipleFieldContainer::getTopY).min().getAsInt();
        int bottom = fields.stream().mapToInt(MultipleFieldContainer::getBottomY).max().getAsInt();
        // Height is inclusive: top 1 and bottom 3 give a height of 3. Width comes from
        // findAreaWidth, which is already exclusive on the right.
        return new Rectangle(width[0], top, width[1] - width[0], bottom - top + 1);
    }

    /**
     * Границы матричных полей по оси Х (в модулях)
     *
     * @param fields матричные поля
     * @return {левая граница, правая граница + 1}
     */
    public static int[] findAreaWidth(List<MultipleFieldContainer> fields) {
        int left = fields.stream().mapToInt(MultipleFieldContainer::getLeftX).min().orElse(0);
        int right = fields.stream().mapToInt(MultipleFieldContainer::getRightX).max().orElse(-1);
        // The right bound is exclusive: left 2 and right 5 give {2, 6}, which is 4 modules wide.
        // An empty list gives {0, 0}.
        return new int[]{left, right + 1};
    }
}
