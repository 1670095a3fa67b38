/*
 * Runs a console application whose main step applies the default theme, then builds and starts a
 * U653Terminal with a null argument and false, printing any exception thrown.
 */
package com.jalralor.core.fx.ui.consoleview;

import com.jalralor.core.fx.ui.theme.ThemeDispatcher;
import com.jalralor.netservice.services.udp.megafirmwares.u653.terminal.U653Terminal;

public class Test extends ConsoleApplication {

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    protected void invokeMain(String[] args) {
        ThemeDispatcher.initializeDefault();

        try {

            new U653Terminal(null, false).start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
