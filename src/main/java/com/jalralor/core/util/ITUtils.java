/*
 * Static helpers for null-tolerant string equality, reflection over a class hierarchy, keeping
 * only the digits of text, and writing an XML document filled by a callback.
 */
package com.jalralor.core.util;

import org.w3c.dom.Document;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ITUtils {

	/**
	 * Сравнение строк, допускающее null
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Все объявленные поля класса и его суперклассов
	 */
	public static List<Field> getAllDeclaredFields(Class<?> c) {
		List<Field> fields = new ArrayList<>();
		// Walks getSuperclass until it returns null, past Object, and collects each level's
		// declared fields, private ones included; the subclass's fields come first.
		for (; c != null; c = c.getSuperclass()) fields.addAll(Arrays.asList(c.getDeclaredFields()));
		return fields;
	}

	/**
	 * Все объявленные методы класса и его суперклассов
	 */
	public static List<Method> getAllDeclaredMethods(Class<?> c) {
		List<Method> methods = new ArrayList<>();
		// Same walk as for fields, so a method overridden in a subclass appears once for each
		// class that declares it.
		for (; c != null; c = c.getSuperclass()) methods.addAll(Arrays.asList(c.getDeclaredMethods()));
		return methods;
	}

	/**
	 * Оставляет в строке только цифры
	 */
	public static String stripNonDigits(CharSequence input) {
		StringBuilder sb = new StringBuilder();
		// Example: "+7 (900) 12-3" gives "790012" followed by "3", that is "7900123";
		// Character.isDigit also accepts non-ASCII digits.
		for (int i = 0; i < input.length(); i++) if (Character.isDigit(input.charAt(i))) sb.append(input.charAt(i));
		return sb.toString();
	}

	/**
	 * Создаёт XML-документ, заполняет его через writer и записывает в файл
	 */
	public static void XMLWrite(Setter<Document> writer, File file) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// The writer fills the empty document first; only then does the transformer serialize it,
		// indented, straight into the file.
		writer.run(doc);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}
}
