/*
 * Holds the loaded file's bytes and a version number; getString decodes the bytes as UTF-8.
 */
package info.jalralor.editor.ui;

import java.nio.charset.StandardCharsets;

public interface CurrentFile {
  byte[] get();
  void set(byte[] data);
  int getVersionReadObject();
  default String getString(){
    return new String(get(), StandardCharsets.UTF_8);
  }
}
