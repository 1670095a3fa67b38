package info.jalralor.editor.ui;

public interface CurrentFile {
  byte[] get();
  void set(byte[] data);
  int getVersionReadObject();
  default String getString(){
    return new String(get());
  }
}
