package com.jalralor.core.fx.ui.theme.editor;

import com.jalralor.core.fx.ui.theme.editor.themes.ThemeStarter;
import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Генератор CSS файла скелета на основе предоставленных Java классов и заголовков.
 */
public final class StylesheetsFX {

	/**
	 * Shared by every instance: when false, lineTabulation and tabTabulation add nothing and the
	 * CSS comes out on one line.
	 */
	public static boolean APPEND_LINE = false;

	private Version version = null;
	/**
	 * Null until createRoot runs; each call replaces the whole block.
	 */
	private StringBuilder root = null;

	public final List<StylesheetFX> classes = new ArrayList<>();

	public StylesheetsFX() { }

	private StylesheetsFX(Object controller, Class<? extends ThemeStarter> theme) throws InvocationTargetException, IllegalAccessException {
		this();
		parseTheme(controller, theme, false); // генерация CSS файла
	}

	private void parseTheme(Object controller, Class<? extends ThemeStarter> theme,
			boolean extender) throws InvocationTargetException, IllegalAccessException {

		// генерация CSS из расширений
		if (theme.isAnnotationPresent(Extender.class)) {
			Class<? extends ThemeStarter> clazz = theme.getAnnotation(Extender.class).value();
			parseTheme(controller, clazz, true); // разбираем и создаем CSS расширяемого класса
		}

		Constructor<?>[] cs = theme.getDeclaredConstructors();
		// это если эта функция не вызвана для расширений
		if (!extender) {
			for (int i = 0; i < cs.length; i++) {
				Constructor<?> c = cs[i];
				// подходит только конструктор без параметров
				// ибо этого достаточно
				if (c.getParameterTypes().length == 0) {
					// проверяем на множество или один рутовый элемент
					if (c.isAnnotationPresent(Roots.class)) { // множество рутов
						Root[] roots = c.getAnnotation(Roots.class).value(); // создание рутового класса
						RootValue[] rootValues = new RootValue[roots.length];
						for (int j = 0; j < roots.length; j++) {
							rootValues[j] = new RootValue(roots[j].var(), roots[j].val());
						}
						// @Roots wins over @Root on one constructor because of the else-if.
						createRoot(rootValues);
					}else if (c.isAnnotationPresent(Root.class)) { // один рут
						Root root = c.getAnnotation(Root.class); // создание рутового класса
						createRoot(new RootValue(root.var(), root.val()));
					}

					// узнаем версию скелета
					if (c.isAnnotationPresent(Version.class)) {
						version = c.getAnnotation(Version.class); // считывание версии
					}

				}
			}
		}

		// Declared methods only, in no fixed order; build sorts by id later. Invoking a parent
		// Method on the controller runs the subclass override, if there is one.
		Method[] methods = theme.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			// разбираем только методы с этими аннотациями
			if (m.isAnnotationPresent(Clazzes.class)) { // много классов

				// Theme methods are protected in another package, so invoke would throw
				// IllegalAccessException without this.
				m.setAccessible(true); // в этом методе даем доступ к методам

				List<String> names = new ArrayList<>(); // массив для классов
				// read and sort elements
				List<Clazz> classes = new ArrayList<>(Arrays.asList(m.getAnnotation(Clazzes.class).value()));
				classes.sort((o1, o2) -> o1.id() > o2.id() ? 0 : -1);
				// приводим массив аннотаций классов к массиву имен с учетом того, что это список
				for (Clazz clazz: classes) {
					// comma wins over arrow; "box" with arrow set becomes "box >".
					StringBuffer s = new StringBuffer(clazz.value());
					if (clazz.comma())
						s.append(",");
					else if (clazz.arrow())
						s.append(" >");
					names.add(s.toString());
				}
				// это будет основной селектор, остальные имена добавляются к нему
				StylesheetFX sfx = new StylesheetFX(names.remove(0), true);

				// The first name is the main selector and the rest are appended to it; an empty
				// @Clazzes makes remove(0) above throw.
				sfx.appendClasses(names); // как и положено он будет иметь классы
				invokeMethod(m, controller, sfx); // выполнение метода

			}else if (m.isAnnotationPresent(Clazz.class)) { // 1 класс

				m.setAccessible(true); // в этом методе даем доступ к методам
				Clazz clazz = m.getAnnotation(Clazz.class); // класс из аннотации методу
				invokeMethod(m, controller, new StylesheetFX(clazz.value(), true)); // выполнение метода

			}else if (m.isAnnotationPresent(Tag.class)) {

				m.setAccessible(true); // в этом методе даем доступ к методам
				Tag tag = m.getAnnotation(Tag.class); // тег из аннотации методу
				invokeMethod(m, controller, new StylesheetFX(tag.value(), false)); // выполнение метода

			}

		}

	}

	private void invokeMethod(Method m, Object controller, StylesheetFX sfx) throws InvocationTargetException, IllegalAccessException {

		// элемент с тем же именем заменяется новым
		for (StylesheetFX item: classes) {
			String o1 = sfx.name.toString();
			String o2 = item.name.toString();

			if (o1.hashCode() == o2.hashCode() && o1.equals(o2)) {
				// Only the first equal name is removed; breaking at once keeps the for-each from
				// throwing ConcurrentModificationException.
				classes.remove(item);
				break;
			}
		}

		// The old entry is already removed, so if the method throws, neither the old nor the new
		// entry remains.
		m.invoke(controller, sfx); // выполнение метода
		classes.add(sfx); // сохраняем в массив классов

	}

	/**
	 * Создает строку, содержащую все
	 * классы, созданные и добавленные
	 * в данный объект.
	 *
	 * @return {@link String StringBuilder}
	 */
	public String build() {

		StringBuffer builder = new StringBuffer(); // создаем SB для всех классов

		if (version != null) {
			// Major 1, minor 5, patch 9 prints Version "1.5.9".
			builder.append("/**\n")
					.append("* Author @").append(version.author()).append("\n")
					.append("* Name \"").append(version.name()).append("\"\n")
					.append("* Version \"").append(String.format("%d.%d.%d", version.major(), version.minor(), version.patch())).append("\"\n")
					.append("*/\n");
		}

		if (root != null)
			builder.append(root); // добавляем класс root для скелета


		// appending all classes to SB
		classes.sort(Comparator.comparingInt(o -> o.id)); // sorting before appending
		// The sort above is stable, so equal ids keep insertion order; it also reorders the public
		// list in place.
		for (StylesheetFX fx: classes)
			builder.append(fx.build());

		return builder.toString(); // возвращаем все классы в виде строки

	}

	/**
	 * Добавляет новый класс в текущий массив
	 * классов. Стоит отметить, что вызов этого
	 * метода, добавляет созданный класс в данный
	 * массив, следовательно, исключается
	 * необходимость вызова {@link StylesheetsFX#add(StylesheetFX)}.
	 *
	 * @param name - имя класса (может включать в себя
	 * полный путь и префиксы/суффиксы).
	 * @param fx - {@link Setter интерфейсная реализация функции}, которая
	 *              и устанавливает все аргументы класса.
	 */
	@SuppressWarnings("unused")
	public void addClass(String name, Setter<StyleFX> fx) {

		// No replacement check here, so a repeated name is emitted twice.
		StylesheetFX clazz = createClass(name); // создание класса
		fx.run(clazz); // запуск функции установки значений
		classes.add(clazz); // сохранение класса

	}

	/**
	 * Добавляет новый тег (или матрица-тег) в текущий массив
	 * классов. Стоит отметить, что вызов этого
	 * метода, добавляет созданный тег в данный
	 * массив, следовательно, исключается
	 * необходимость вызова {@link StylesheetsFX#add(StylesheetFX)}.
	 *
	 * @param name - имя тега (может включать в себя
	 * полный путь и префиксы/суффиксы).
	 * @param fx - {@link Setter интерфейсная реализация функции}, которая
	 *              и устанавливает все аргументы тега.
	 */
	@SuppressWarnings("unused")
	public void addTag(String name, Setter<StyleFX> fx) {

		StylesheetFX clazz = createTag(name); // создание тега
		fx.run(clazz); // запуск функции установки значений
		classes.add(clazz); // сохранение тега

	}

	/**
	 * Добавляет в текущий массив новый {@link StylesheetFX заранее созданный} класс.
	 *
	 * @param clazz - интересующий класс для добавления.
	 */
	@SuppressWarnings("unused")
	public void add(StylesheetFX clazz) {
		classes.add(clazz); // сохранение класса
	}

	/**
	 * Описывает скелет в целом. Создает класс root,
	 * который отображает значения, которые будут
	 * использоваться в скелете, например, цвета,
	 * шрифты и т.д.
	 *
	 * @param values - массив значений для каждой переменной класса
	 *
	 * @return {@link StylesheetsFX this}
	 */
	@SuppressWarnings("WeakerAccess")
	public StylesheetsFX createRoot(RootValue... values) {
		// With APPEND_LINE false, RootValue("accent", "#ff3500") yields *{accent:#ff3500;}; with
		// it true, line breaks and a tab are added and two line breaks follow the block.
		root = new StringBuilder();

		root.append("*{"); // добавляем переменные в виде CSS
		lineTabulation(root);
		for (int i = 0; i < values.length; i++) {
			tabTabulation(root);
			root.append(values[i].var).append(":").append(values[i].val).append(";");
			lineTabulation(root);
		}
		root.append("}"); // вот и все, можно закрыть класс

		lineTabulation(root);
		lineTabulation(root);

		return this;
	}

	/**
	 * @param name - полный путь к классу
	 *
	 * @return {@link StylesheetFX}, со всеми аргументами класса.
	 */
	public StylesheetFX createClass(String name) {
		return new StylesheetFX(name, true);
	}

	/**
	 * @param name - полный путь к тегу
	 *
	 * @return {@link StylesheetFX}, со всеми аргументами тега.
	 */
	public StylesheetFX createTag(String name) {
		return new StylesheetFX(name, false);
	}

	// ============================================
	// =================Utility====================
	// ============================================

	public static class RootValue {

		protected final String var;
		protected final String val;

		public RootValue(String var, String val) {
			this.var = var;
			this.val = val;
		}
	}

	public static void lineTabulation(StringBuilder sb) {
		if (APPEND_LINE) sb.append("\n");
	}

	public static void tabTabulation(StringBuilder sb) {
		if (APPEND_LINE) sb.append("\t");
	}

	/**
	 * The theme is both the object whose methods are invoked and the class that is parsed.
	 * Failures, including exceptions thrown inside theme methods, are logged and yield "".
	 */
	public static String generateTheme(ThemeStarter theme) {
		try {
			return new StylesheetsFX(theme, theme.getClass()).build();
		}catch (IllegalAccessException | InvocationTargetException e) {
			RLogger.printStackTrace(e);
			return "";
		}
	}
}
