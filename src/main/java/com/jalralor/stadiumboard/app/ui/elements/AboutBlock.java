/*
 * Builds the About panel as a centred VBox holding a logo, three contact labels and a hyperlink
 * that opens its address in the default browser through java.awt.Desktop. A listener ties the logo
 * to the black-theme property, so the logo changes without rebuilding the panel.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.fx.ui.theme.editor.StyleFX;
import com.jalralor.logger.RLogger;
import com.jalralor.stadiumboard.app.AppLoader;
import com.jalralor.stadiumboard.app.SBProperties;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

public final class AboutBlock extends VBox {

    public AboutBlock() {
        final String LOGO = "logo.png";
        final String LOGO_BLACK = "logo-black.png";
        boolean black = AppLoader.sc.getBlackThemeProperty().get();
        // A true black-theme flag selects logo.png and false selects logo-black.png; the listener
        // below makes the same choice on every change.
        ImageView iv = new ImageView(SBProperties.getImg(black? LOGO:LOGO_BLACK));
        AppLoader.sc.getBlackThemeProperty()
                .addListener((obs,oldVal,newVal)->{
                    iv.setImage(SBProperties.getImg(newVal? LOGO:LOGO_BLACK));
                });
        iv.setFitWidth(300);
        iv.setFitHeight(105);

        Label labOne = createLabel("Ярославль: 8(000) 000-00-01");
        Label labTwo = createLabel("Москва: 8(000) 000-00-02");
        Label labThree = createLabel("Разработка © 2022, Example Soft™");
        Hyperlink link = new Hyperlink("http://vendor.example");
        // If building the URI or launching the browser fails, the error is only logged and the
        // click has no visible effect.
        link.setOnAction(e-> {
            try {
                Desktop.getDesktop().browse(new URI("http://vendor.example"));            
            } catch (URISyntaxException | IOException ex) {
                RLogger.printStackTrace(ex);
            }
        });
        
        new StyleFX()
                .fontSize(20)
                .fontWeight(StyleFX.FontWeight.BOLD)
                .textFill("#ff4e00")
                .installStyle(link);
        
        
        getChildren().addAll(iv, labOne, labTwo, labThree, link);
        setMargin(iv, new Insets(0,0,30,0));
        setAlignment(Pos.CENTER);
        // An unbounded maximum size lets the parent stretch the block, and the content stays
        // centred in the space.
        setMaxHeight(Double.MAX_VALUE);
        setMaxWidth(Double.MAX_VALUE);
    }
    
    private static Label createLabel(String text){
        Label l = new Label(text);
        new StyleFX()
                .fontSize(20)
                .installStyle(l);
        return l;
    }
    
}
