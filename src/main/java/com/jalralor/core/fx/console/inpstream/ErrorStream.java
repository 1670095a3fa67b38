/*
 * PrintStream that wraps each printed string in the logger's red and reset markers.
 */
package com.jalralor.core.fx.console.inpstream;

import com.jalralor.logger.ConsoleParam;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

public class ErrorStream extends PrintStream{

    public ErrorStream(OutputStream out, Charset charset) {
        super(out, true, charset);
    }

    @Override
    public void print(String s) {
        // Only print(String) is overridden; other write paths are not wrapped.
        super.print(String.format("%s%s%s",ConsoleParam.RED ,s , ConsoleParam.RESET));
    }
}
