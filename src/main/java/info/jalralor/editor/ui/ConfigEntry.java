/*
 * Holds one 16-byte binary record of eleven small fields and puts it into a ByteBuffer in a fixed
 * order. Setters take int values and show a blocking JavaFX warning when a value is out of range.
 * They still store the value, cut to the field's width. Several overloads pack two or three
 * sub-values into one byte or short and record readable text for toString, which otherwise prints
 * the raw signed fields.
 */
package info.jalralor.editor.ui;

import java.nio.ByteBuffer;

import javafx.scene.control.Alert;

public class ConfigEntry {

  /**
   * Opaque object given at construction and returned by getLink; write does not emit it.
   */
  private final Object link;

  public ConfigEntry(Object link) {
    this.link = link;
  }

  /**
   * Transient, so Java serialization leaves it out; write does not emit it either.
   */
  public transient int indexConfigEntry;

  /**
   * Signed Java types hold unsigned 8- and 16-bit values, so a stored 0xFF reads back from getMode
   * as -1.
   */
  private byte mode;
  private byte id;
  private byte driver;
  private byte dynamic;
  private byte source;
  private byte format;
  private short idx;
  private short x;
  private short y;
  private short width;
  private short height;


  
  /**
   * Six byte fields plus five shorts: 6 + 2 * 5 = 16, matching what write puts.
   */
  final static int SIZE = 16;
 
  
  /**
   * Uses the buffer's current byte order and needs 16 bytes remaining, or a put throws
   * BufferOverflowException after the earlier fields are already written.
   */
  void write(ByteBuffer buf) {
    buf.put(mode);
    buf.put(id);
    buf.put(driver);
    buf.put(dynamic);
    buf.put(source);
    buf.put(format);
    buf.putShort(idx);
    buf.putShort(x);
    buf.putShort(y);
    buf.putShort(width);
    buf.putShort(height);   
  }

  /**
   * One slot per field in write order. A non-null slot, filled only by a packing setter (slots 3,
   * 6, 8, 9, 10), replaces the plain name=value text. Plain setters leave the slot unchanged, so
   * earlier packed text keeps showing.
   */
  private final String[] toStringText = new String[11];

  @Override
  public String toString() {
    // Plain fields print signed, so mode set to 0xFF shows as mode=-1.
    StringBuilder text = new StringBuilder("ConfigEntry{");
    
    if(toStringText[0] != null) text.append(toStringText[0]);
    else text.append("mode=").append(mode);
    text.append(", ");
    
    if(toStringText[1] != null) text.append(toStringText[1]);
    else text.append("id=").append(id);
    text.append(", ");
    
    if(toStringText[2] != null) text.append(toStringText[2]);
    else text.append("driver=").append(driver);
    text.append(", ");    
    
    if(toStringText[3] != null) text.append(toStringText[3]);
    else text.append("dynamic=").append(dynamic);
    text.append(", ");   
    
    if(toStringText[4] != null) text.append(toStringText[4]);
    else text.append("source=").append(source);
    text.append(", ");   
    
    if(toStringText[5] != null) text.append(toStringText[5]);
    else text.append("format=").append(format);
    text.append(", ");       
    
    if(toStringText[6] != null) text.append(toStringText[6]);
    else text.append("idx=").append(idx);
    text.append(", ");       
    
    if(toStringText[7] != null) text.append(toStringText[7]);
    else text.append("x=").append(x);
    text.append(", ");         
    
    if(toStringText[8] != null) text.append(toStringText[8]);
    else text.append("y=").append(y);
    text.append(", ");          
    
    if(toStringText[9] != null) text.append(toStringText[9]);
    else text.append("width=").append(width);
    text.append(", ");           
    
    if(toStringText[10] != null) text.append(toStringText[10]);
    else text.append("height=").append(height);
    text.append("}");             
    
    return text.toString();
  }
  
  
  /**
   * Shows a modal warning with the field name, the value and the limit. showAndWait blocks until
   * the warning is dismissed and must run on the JavaFX application thread. The caller still
   * stores the value afterwards.
   */
  private void sendAlert(String namePer, int per, int size){
    Alert alert = new Alert(Alert.AlertType.WARNING);
    alert.setTitle("Ошибка");
    alert.setHeaderText("Попытка записать " + namePer + "=" + per + " (max " + size + ") бинарный файл содержит ошибки");
    alert.showAndWait();  
  }
  
  public byte getMode() {
    return mode;
  }

  public byte getId() {
    return id;
  }

  public byte getDriver() {
    return driver;
  }

  public byte getDynamic() {
    return dynamic;
  }

  public byte getSource() {
    return source;
  }

  public byte getFormat() {
    return format;
  }

  public short getIdx() {
    return idx;
  }

  public short getX() {
    return x;
  }

  public short getY() {
    return y;
  }

  public short getWidth() {
    return width;
  }

  public short getHeight() {
    return height;
  }

  public Object getLink() {
    return link;
  }

  public void setMode(int mode) {
    if(mode == (-1)) mode = 0xFF; //если mode=-1, то надо записать как 0xFF
    // Any other negative value, or one above 0xFF, warns. The cast keeps the low 8 bits, so 0x1FF
    // is stored as 0xFF.
    if(mode < 0 | mode > 0xFF) sendAlert("mode", mode, 0xFF);
    this.mode = (byte) mode;
  }

  public void setId(int id) {
    if(id < 0 | id > 0xFF) sendAlert("id", id, 0xFF);
    this.id = (byte) id;
  }

  public void setDriver(int driver) {
    if(driver < 0 | driver > 0xFF) sendAlert("driver", driver, 0xFF);
    this.driver = (byte) driver;
  }
  
 /**
  * Shifts ir_index left by 2 and ORs in ir_cmdi. For example, ir_index 5 and ir_cmdi 2 give (5 <<
  * 2) | 2 = 22.
  */
 public void setDynamic(int ir_index, byte ir_cmdi){
   if(ir_index < 0 | ir_index > 63)  sendAlert("ir_index", ir_index, 63);
   if(ir_cmdi < 0 | ir_cmdi > 4)     sendAlert("ir_cmdi", ir_cmdi, 4);
   toStringText[3] = "ir_index=" + ir_index + ", ir_cmdi=" + ir_cmdi;
   dynamic = (byte) ((ir_index << 2) | ir_cmdi);
 }

  public void setDynamic(int dynamic) {
    if(dynamic < 0 | dynamic > 0xFF)  sendAlert("dynamic", dynamic, 0xFF);
    this.dynamic = (byte) dynamic;
  }

  public void setSource(int source) {
    if(source < 0 | source > 0xFF)  sendAlert("source", source, 0xFF);
    this.source = (byte) source;
  }

  public void setFormat(int format) {
    if(format < 0 | format > 0xFF)  sendAlert("format", format, 0xFF);
    this.format = (byte) format;
  }

  /**
   * Puts index in the low 10 bits and font in the upper 6. For example, index 300 and font 3 give
   * 300 | (3 << 10) = 3372.
   */
  public void setIdx(int index, int font) {
    if(index > 1024) sendAlert("index", index, 1024);
    if(font > 64)    sendAlert("font", font, 64);
    toStringText[6] = "index=" + index + ", font=" + font;
    idx = (short) ((index & 0x03FF) | ((font & 0x3F) << 10));
  }

  public void setIdx(int idx) {
    if(idx < 0 | idx > 0xFFFF) sendAlert("idx", idx, 0xFFFF);
    this.idx = (short) idx;
  }
  
  /**
   * Bits 0-5 hold indexVal, bits 6-13 hold indexOfs and bits 14-15 hold indexType. For example, 5,
   * 10 and 2 give 5 | 640 | 32768 = 33413, held as the short -32123.
   */
  public void setIdx(int indexVal, int indexOfs, int indexType) {
    if(indexVal > 64) sendAlert("index_val", indexVal, 64);
    if(indexOfs > 256) sendAlert("index_ofs", indexOfs, 256);
    if(indexType > 4) sendAlert("index_type", indexType, 4);
    toStringText[6] = "indexVal=" + indexVal + ", indexOfs=" + indexOfs + ", indexType=" + indexType;
    idx = (short) ((indexVal & 0x003F) | ((indexOfs & 0xFF) << 6) | ((indexType & 0x03) << 14));  
  }

  /**
   * Values 0x8000-0xFFFF become negative shorts, but write emits the same 16 bits. For example,
   * 40000 is held as -25536 and written as 0x9C40.
   */
  public void setX(int x) {
    if(x < 0 | x > 0xFFFF) sendAlert("x", x, 0xFFFF);
    this.x = (short) x;
  }

  public void setY(int y) {
    if(y < 0 | y > 0xFFFF) sendAlert("y", y, 0xFFFF);
    this.y = (short) y;
  }
  
  /**
   * For example, y 100 and fc 3 give 100 | (3 << 12) = 12388.
   */
  public void setY(int y, int fc) {
    if(y < 0 | y > 4096) sendAlert("y", y, 4096);
    if(fc < 0 | fc > 16) sendAlert("fc", fc, 16);
    toStringText[8] = "y=" + y + ", fc=" + fc;
    // младшие 12 бит - y, старшие 4 бита - fc
    this.y = (short) ((y & 0x0FFF) | ((fc & 0x0F) << 12));
  }
  
  /**
   * Widening keeps the sign, so byte -1 becomes 0xFFFF. There is no check and no toString text.
   */
  public void setY(byte y) {
    this.y = y;
  }

  public void setWidth(int width) {
    if(width < 0 | width > 0xFFFF) sendAlert("width", width, 0xFFFF);
    this.width = (short) width;
  }
  
  /**
   * For example, width 200 and font_mult 1 give 200 | (1 << 14) = 16584.
   */
  public void setWidth(int width, int font_mult) {
    if(width < 0 | width > 16384) sendAlert("width", width, 16384);
    if(font_mult < 0 | font_mult > 4) sendAlert("font_mult", font_mult, 4);
    toStringText[9] = "width=" + width + ", font_mult=" + font_mult;
    // младшие 14 бит - width, старшие 2 бита - font_mult
    this.width = (short) ((width & 0x3FFF) | (((byte) font_mult & 0x03) << 14));
  }

  public void setHeight(int height) {
    if(height < 0 | height > 0xFFFF) sendAlert("height", height, 0xFFFF);
    this.height = (short) height;
  }
  
  /**
   * For example, h 50 and bc 15 give 50 | (15 << 12) = 61490, held as the short -4046.
   */
  public void setHeight(int h, int bc) {
    if(h < 0 | h > 4096) sendAlert("h", h, 4096);
    if(bc < 0 | bc > 16) sendAlert("bc", bc, 16);
    toStringText[10] = "h=" + h + ", bc=" + bc;
    // младшие 12 бит - h, старшие 4 бита - bc
    height = (short) ((h & 0x0FFF) | ((bc & 0x0F) << 12));
  }
  
  /**
   * Stored as given, with no check and no toString text.
   */
  public void setHeight(short h) {
    height = h;
  }
}
