/*
 * Central constants and resource helpers for the app. Resource lookups resolve names under
 * RES_PATH relative to AppStarter's class, and the static initializer reads the project name,
 * version and cfgVersion from properties/version.properties. On desktop systems the initializer
 * also creates the USER_PATH folder when it is missing, so storage paths built from it have a
 * folder to go into.
 */
package com.jalralor.stadiumboard.app;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.OS;
import com.jalralor.core.util.PomProperties;
import com.jalralor.core.util.SetGet;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import javafx.scene.image.Image;

public final class SBProperties {

	private SBProperties() {}
	
	public static final short defaultWindowWidth = 1025, defaultWindowHeight = 565;
	public static final String USER_PATH = OS.getJalralorHome("StadiumBoard") + "Boards" + File.separator;
	public static final String RES_PATH = "/com/jalralor/stadiumboard/app/";
	public static final String BALL_STYLE_RED = "timeout_red";
	public static final String BALL_STYLE_BLUE = "timeout_blue";
	public static final String BALL_IMG_RED = "red_ball.png";
	public static final String BALL_IMG_BLUE = "blue_ball.png";
	public static final String SITE = "http://vendor.example";
	public static final String EXPANSION_SAVE = ".cpp";
	public static final String ICON = "icon.png";
	public static final String PROJECT_NAME, PROJECT_VERSION, CFG_VERSION;
	/**
	 * Class.getResource returns null when RES_PATH + s is not found.
	 */
	public static final SetGet<String, URL> resUrl = s -> AppStarter.class.getResource(RES_PATH+s);
	public static final SetGet<String, InputStream> resStream = s -> AppStarter.class.getResourceAsStream(RES_PATH+s);
	static {
		PomProperties PROPERTIES = PomProperties.load(resUrl.run("properties/version.properties"));
		PROJECT_NAME = PROPERTIES.getName();
		PROJECT_VERSION = PROPERTIES.getVersion();
		CFG_VERSION = PROPERTIES.getProperty("cfgVersion");
		if(OS.isDesktop()) {
			final File folder = new File(USER_PATH);
			if(!folder.exists()) folder.mkdirs();			
		}
	}
	
	/**@param pause if true return image from pause state, else play.*/
	public static Image getImgPlayPause(boolean pause) {
		return getImg(pause ? "pause.png" : "play.png");
	}
	
	public static String loadStylesheetsCss() throws URISyntaxException {
		return resUrl.run("style/StandardTheme.css").toURI().toString();
	}
	
	/**
	 * Looks s up in the images/ subfolder, so "icon.png" resolves to RES_PATH + "images/icon.png".
	 */
	public static Image getImg(final String s) {
		return JavaFX.createImage(resUrl.run("images/"+s));
	}
	
	/**
	 * Turns the device MAC into a file-name fragment by replacing colons with dashes, so AA:BB:CC
	 * becomes AA-BB-CC.
	 */
	public static String deviceToPath(Device d) {
		return d.getMac().toString().replace(":", "-");
	}
	
}
