/*
 * Wraps a name-to-URL lookup so that icons under the images folder become Image objects or square
 * ImageViews of a given edge.
 */
package com.jalralor.core.fx.ui;

import static java.lang.String.format;

import com.jalralor.core.util.SetGet;

import java.net.URL;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public final class JFXResource {

	private final SetGet<String, URL> getResource;
	
	public JFXResource(SetGet<String, URL> getResource) {
		this.getResource = getResource;
	}
	
	public Image image(String icon) {
		// For example, icon "a.png" is looked up as "images/a.png".
		return JavaFX.createImage( getResource.run( format("images/%s", icon) ) );
	}

	public ImageView imageView(String icon, double sizeSquare) {
		return JavaFX.createImageViewSquare(image(icon), sizeSquare);
	}
		
	
}
