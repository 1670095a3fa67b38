/*
 * Holds a program's name, its full version string and a shortened version, built from Properties
 * that load reads from a URL or takes directly. The Properties object is transient, so only the
 * name and the two versions are serialized.
 */
package com.jalralor.core.util;

import com.jalralor.logger.RLogger;

import java.io.Serial;
import java.io.Serializable;
import java.net.URL;
import java.util.Properties;

public final class PomProperties implements Serializable {

	@Serial
	private static final long serialVersionUID = 6410127608267365958L;
	private final String name, version, fullVersion;
	private final transient Properties properties;

	public PomProperties(Properties p, String n, String v) {
		RLogger.msg("Program - " + n + "  Version - " + v);
		properties = p;
		name = n;
		StringBuilder resVer = new StringBuilder();
		try {
			String[] data = v.split("\\.");
			boolean append = false;
			// Leading zero parts are dropped: 0.2.10 yields 2.10 after the trailing dot is cut,
			// while 1.0.3 stays whole. An all-zero or non-numeric version throws and falls back to
			// v.
			for (int i = 0; i < data.length; i++) {
				int a = Integer.parseInt(data[i]);
				if (a != 0) append = true;
				if (append) resVer.append(data[i]).append(".");
			}
			resVer = new StringBuilder(resVer.substring(0, resVer.length() - 1));
		} catch (Exception e) {
			RLogger.printStackTrace(e);
			resVer = new StringBuilder(v);
		}
		version = resVer.toString();
		fullVersion = v;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getFullVersion() {
		return fullVersion;
	}

	public Properties getProperties() {
		return properties;
	}

	public String getProperty(String key) {
		return properties.getProperty(key, "err-val");
	}

	public static PomProperties load(URL url) {
		Properties p = new Properties();
		if (url != null) {
			try {
				p.load(url.openStream());
			} catch (Exception e) {
				RLogger.printStackTrace(e);
			}
		}
		return load(p);
	}

	public static PomProperties load(Properties p) {
		return new PomProperties(
				p, p.getProperty("project.name", "err-name"),
				p.getProperty("project.version", "err-ver")
		);
	}

	/**
	 * For class a.b.Foo this gives /a/b/properties/project.properties.
	 */
	public static String readDefault(Class<?> clazz) {
		return "/" + clazz.getName().replace(clazz.getSimpleName(), "").replace(".", "/") + "properties/project.properties";
	}

}
