/*
 * Turns a BufferedImage into 128-byte packed blocks. In monochrome mode each pixel column gives
 * one byte holding eight rows as bits. In RGB mode each column gives four bytes, each holding two
 * rows of thresholded red, green and blue bits. Constructors load or take the image and fill the
 * shared size fields (pixel width and height plus band counts) that the conversions read.
 * getImagePack cuts the image into 32×8 tiles, converts each, and numbers them into an ImageData
 * for sending in batches, while static helpers render blocks as bit strings or hex.
 */
package com.jalralor.netservice.udp.packetcomponents.img;

import com.jalralor.core.util.RT;
import com.jalralor.logger.RLogger;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class ConvertImage {

	 /**
	  * width_matrix and height_matrix hold the image size in pixels; matrix_Y and matrix_X hold
	  * how many 8-row bands and column bands it spans; only isResizing == 2 makes the converters
	  * rescale.
	  */
	 private int width_matrix, height_matrix, matrix_Y, matrix_X, isResizing;
	 private boolean isRGB;
	 /**
	  * Image that getImagePack and get_cut_image cut from; it stays null after the no-argument
	  * constructor.
	  */
	 private BufferedImage img;
	 
	 public BufferedImage getImg(){
	 	return this.img;
	 }
	 
	 public ConvertImage(){

	 }
	 
	 public ConvertImage(String path, boolean isResize, boolean isRGB){
		 this(new File(path),isResize,isRGB);
	 }
	 
	 public ConvertImage(File path, boolean isResize, boolean isRGB){
		 loadImage(path);
		 init(this.img,isResize,isRGB);
	 }
	 
	 public ConvertImage(BufferedImage path, boolean isResize, boolean isRGB){
		 init(path,isResize,isRGB);
	 }
	 
	 /**
	  * setSizeMatrix must run before setRGB, because setRGB recomputes the band counts from the
	  * stored width and height.
	  */
	 private void init(final BufferedImage img,boolean isResize, boolean isRGB){
		 this.img = img;
		 setSizeMatrix(img.getWidth(),img.getHeight());
		 setResizing(isResize);
		 setRGB(isRGB);
	 }

	 /**
	  * Any exception is logged and swallowed, leaving img null; ImageIO.read also returns null for
	  * unrecognised formats, so init's getWidth call then throws NullPointerException.
	  */
	 private void loadImage(File path) {
	        try {	       
	              this.img = ImageIO.read(path);
	      } catch (Exception ex) {
	    	  RLogger.printStackTrace(ex);
	      }
	 }

	 /**
	  * Only the value 2 turns resizing on in the converters; any other value leaves the image
	  * unscaled.
	  */
	 public void setResizing(int isResizing){
		 this.isResizing = isResizing;
	 }
	 
	/** true - 2, false - 0 */
	 public void setResizing(boolean isResizing){
		 this.isResizing = isResizing?2:0;
	 }
	 
	 /**
	  * Switching modes changes the column band width (32 in RGB, 128 otherwise), so the band
	  * counts are recomputed here.
	  */
	 public void setRGB(boolean isRGB){
		 this.isRGB = isRGB;
		 updateSizeImg();
	 }
	 
	 private void updateSizeImg(){
		 matrix_Y = 0;
		 matrix_X = 0;
		 // Each loop is a ceiling division: a height of 20 gives matrix_Y 3, and a width of 100
		 // gives matrix_X 1 in monochrome or 4 in RGB.
		 for (int i = height_matrix; i > 0;) { matrix_Y++; i-=8; }
		 if(!this.isRGB)
			 for (int i = width_matrix; i > 0;) { matrix_X++; i-=128; }
		 else
			 for (int i = width_matrix; i > 0;) { matrix_X++; i-=32; }
	 }

	 /**
	  * Both setters here recompute the band counts, so width, height and mode stay consistent
	  * whatever order they are called in.
	  */
	 public void setSizeMatrix(int width, int height){
		 this.width_matrix = width;
		 this.height_matrix = height;
		 updateSizeImg();
	 }
	 
	 /**
	  * Метод изменения размера изображения
	  * 
	  * @param originalImage - изображение
	  * @param scaledWidth - конечная ширина
	  * @param scaledHeight - конечная высота
	  * @param preserveAlpha - сохранить прозрачность изображения
	  */

	 private BufferedImage createResizedCopy(Image originalImage, 
             int scaledWidth, int scaledHeight, 
             boolean preserveAlpha)
	 {
		 // All callers pass preserveAlpha false, which yields a TYPE_INT_ARGB target drawn with
		 // the default composite; true would select TYPE_INT_RGB with the Src composite.
		 RLogger.msg("Resizing...");
		 int imageType = preserveAlpha ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		 BufferedImage scaledBI = new BufferedImage(scaledWidth, scaledHeight, imageType);
		 Graphics2D g = scaledBI.createGraphics();
		 if (preserveAlpha) {
			 g.setComposite(AlphaComposite.Src);
		 }
		 g.drawImage(originalImage, 0, 0, scaledWidth, scaledHeight, null); 
		 g.dispose();
		 return scaledBI;
	 }
    
    /**
     * Функция конвертации подизображения
     */
 
    private byte[] getImg(final BufferedImage subImage){
	    	  // Always converts the first column band and first row band of the given sub-image.
	    	  int pos_x = 1;
	          int pos_y = 1;
	          byte[] byteArrImage = new byte[128];
	          int memory_size = 0, iX = 128;
	          if(isRGB)
	        	  iX = 32;
	          // The block is converted only when at least one column band exists; a zero-width
	          // image gives matrix_X 0, so memory_size stays 0 and a zero-filled array is
	          // returned.
	          if (pos_x == matrix_X) {
	              memory_size = width_matrix - iX * (pos_x - 1);
	          } else if (pos_x < matrix_X) {
	              memory_size = iX;
	          }
	          if(isRGB)
	        	 memory_size *= 4; 
	          if (memory_size > 0) {
	        	 return isRGB? getImgColor(subImage,pos_x,pos_y,iX,byteArrImage) : getImgBlackWhiteColor(subImage,pos_x,pos_y,iX,byteArrImage);
	          }
	          return byteArrImage;
 	} 
 
    /**
     * Конвертация подизображения с поддержкой цвета
     */
    
    private byte[] getImgColor(BufferedImage subImage, final int pos_x, final int pos_y,
    		int iX, byte[] byteArrImage){
		 // Each of up to 32 columns yields four bytes, one per pair of rows, so 32 columns fill
		 // the 128-byte array exactly.
		 int height, width, w_strt, w_ends, h_strt, h_ends, bytes, color_on;
		 if (pos_x == matrix_X | true) {
	           // Rescaling squeezes the whole sub-image into one 32×8 block before sampling.
	           if (isResizing == 2)
	        	   subImage = createResizedCopy(subImage, iX, 8, false);
	           height = subImage.getHeight();
	           width = subImage.getWidth();
	           w_strt = (pos_x - 1) * 32;
	           // The end column is 32 when the image is wide enough, otherwise the smaller of
	           // image width and stored width, so narrow tiles leave their trailing bytes zero.
	           w_ends = w_strt + 32 <= width ? w_strt + 32 : Math.min(width, width_matrix);
	           h_strt = (pos_y - 1) * 8;
	           h_ends = h_strt + 8 <= height ? h_strt + 8 : Math.min(height, height_matrix);
	           bytes = 0;
	           color_on = 128;
	           // img2byte receives bytes by value, so the caller advances the index after each
	           // call; rows past h_ends give empty ranges and leave those bytes zero.
	           for (int i_width = w_strt; i_width < w_ends; i_width++) {
	        	   img2byte(h_strt, h_ends > h_strt + 2 ? h_strt + 2 : h_ends,byteArrImage,color_on,bytes,i_width,subImage); bytes++;
	        	   img2byte(h_strt + 2, h_ends > h_strt + 4 ? h_strt + 4 : h_ends,byteArrImage,color_on,bytes,i_width,subImage); bytes++;
	        	   img2byte(h_strt + 4, h_ends > h_strt + 6 ? h_strt + 6 : h_ends,byteArrImage,color_on,bytes,i_width,subImage); bytes++;
	        	   img2byte(h_strt + 6,h_ends > h_strt + 8 ? h_strt + 8 : h_ends,byteArrImage,color_on,bytes,i_width,subImage); bytes++;
	           }
	       }
		return byteArrImage;	 
    } 
 
    /**
     * Конвертация подизображения без поддержки цвета
     */
    
    private byte[] getImgBlackWhiteColor(BufferedImage subImage, final int pos_x, final int pos_y,
    			int iX,byte[] byteArrImage){
		 int height, width, h_strt, w_strt, w_ends, h_ends, bytes;
		 if (pos_x == matrix_X | true) {
             // Here the image is rescaled to the stored full size, not to a single block.
             if (isResizing == 2)
                 subImage = createResizedCopy(subImage, width_matrix, height_matrix, false);
             height = subImage.getHeight();
             width = subImage.getWidth();
             w_strt = (pos_x - 1) * iX;
             // The column range is capped by both the image width and the stored width, so at most
             // 128 columns fill the 128-byte array.
             w_ends = Math.min(w_strt + iX, width < width_matrix ? width : width_matrix);
             h_strt = (pos_y - 1) * 8;
             h_ends = h_strt + 8 <= height ? h_strt + 8 : (height < height_matrix ? height : height_matrix);
             bytes = 0;

             // One output byte per column: row h_strt+k sets bit k when its blue channel is
             // non-zero; for example, blue in rows 0 and 3 gives 1 + 8 = 9.
             for (int ww = w_strt; ww < w_ends; ww++) {
                 for (int h = h_strt; h < h_ends; h++) {
                     Color c = new Color(subImage.getRGB(ww, h));
                     // Each row value hits at most one branch, so every bit is added once; a full
                     // column sums to 255, which the byte cast stores as -1 with the same bit
                     // pattern.
                     if (h == h_strt & c.getBlue() != 0) {
                         byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 1);
                     } else if (h == 1 + h_strt & c.getBlue() != 0) {
                         byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 2);
                     } else if (h == 2 + h_strt & c.getBlue() != 0) {
                         byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 4);
                     } else if (h == 3 + h_strt & c.getBlue() != 0) {
                         byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 8);
                     } else if (h == 4 + h_strt & c.getBlue() != 0) {
                         byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 16);
                     } else if (h == 5 + h_strt & c.getBlue() != 0) {
                         byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 32);
                     } else if (h == 6 + h_strt & c.getBlue() != 0) {
                         byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 64);
                     } else if (h == 7 + h_strt & c.getBlue() != 0) {
                         byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 128);
                     }
                 }
                 bytes++;
             }
         }
		return byteArrImage; 
	}
    
    /**
     * Метод конвертации для получения изображения
     * 
     * @param t_img - временное изображение
     * @param pos_x - позиция по x
     * @param pos_y - позиция по y
     */
    
    public byte[] getImage(BufferedImage t_img, int pos_x,int pos_y){
    	  // Converts the block at column band pos_x and row band pos_y, using the same packing as
    	  // getImgBlackWhiteColor and getImgColor.
    	  byte[] byteArrImage = new byte[128];
          int memory_size = 0,iX = 32;
          if (!isRGB){
              iX = 128;}
          // Bands beyond the image give a zero-filled result: with width 300 in monochrome,
          // matrix_X is 3, pos_x 3 gives memory_size 44 and converts, and pos_x 4 gives 0 and
          // skips.
          if (pos_x == matrix_X) {
              memory_size = width_matrix - iX * (pos_x - 1);
          } else if (pos_x < matrix_X) {
              memory_size = iX;
          }
          if (isRGB){
              memory_size*=4;}
          if (memory_size > 0) {
              if (!isRGB) {
                  int height, width, h_strt, w_strt, w_ends, h_ends, bytes;
                  if (pos_x == matrix_X | true) {
                      if (isResizing == 2)
                          t_img = createResizedCopy(t_img, width_matrix, height_matrix, false);
                      height = t_img.getHeight();
                      width = t_img.getWidth();
                      // Monochrome bands are 128 columns wide, so pos_x 2 starts at column 128.
                      w_strt = (pos_x - 1) * iX;
                      w_ends = Math.min(w_strt + iX, width < width_matrix ? width : width_matrix);
                      // Row band pos_y covers rows (pos_y-1)*8 up to 8 further, so pos_y 3 reads
                      // rows 16 to 23 and a band below the image reads no rows.
                      h_strt = (pos_y - 1) * 8;
                      h_ends = h_strt + 8 <= height ? h_strt + 8 : (height < height_matrix ? height : height_matrix);
                      bytes = 0;

                      for (int ww = w_strt; ww < w_ends; ww++) {
                          for (int h = h_strt; h < h_ends; h++) {
                              Color c = new Color(t_img.getRGB(ww, h));
                              if (h == h_strt & c.getBlue() != 0) {
                                  byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 1);
                              } else if (h == 1 + h_strt & c.getBlue() != 0) {
                                  byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 2);
                              } else if (h == 2 + h_strt & c.getBlue() != 0) {
                                  byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 4);
                              } else if (h == 3 + h_strt & c.getBlue() != 0) {
                                  byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 8);
                              } else if (h == 4 + h_strt & c.getBlue() != 0) {
                                  byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 16);
                              } else if (h == 5 + h_strt & c.getBlue() != 0) {
                                  byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 32);
                              } else if (h == 6 + h_strt & c.getBlue() != 0) {
                                  byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 64);
                              } else if (h == 7 + h_strt & c.getBlue() != 0) {
                                  byteArrImage[bytes] = (byte) (byteArrImage[bytes] + 128);
                              }
                          }
                          bytes++;
                      }
                  } else {
                     RLogger.err("целая плоскость");
                  }
              } else {
                  int height, width, w_strt, w_ends, h_strt, h_ends, bytes, color_on;
                  if (pos_x == matrix_X | true) {
                      if (isResizing == 2)
                          t_img = createResizedCopy(t_img, width_matrix, height_matrix, false);
                      height = t_img.getHeight();
                      width = t_img.getWidth();
                      w_strt = (pos_x - 1) * iX;
                      // The RGB end column is capped by the stored width only, not by the image
                      // width.
                      w_ends = pos_x * iX <= width_matrix ? pos_x * iX : width_matrix;
                      h_strt = (pos_y - 1) * 8;
                      h_ends = h_strt + 8 <= height ? h_strt + 8 : (height < height_matrix ? height : height_matrix);
                      bytes = 0;
                      color_on = 128;
                      // Four bytes per column, two rows each, so a 32-column band fills all 128
                      // bytes.
                      for (int i_width = w_strt; i_width < w_ends; i_width++) {
                          img2byte(h_strt, h_ends > h_strt + 2 ? h_strt + 2 : h_ends, byteArrImage, color_on, bytes, i_width, t_img);
                          bytes++;
                          img2byte(h_strt + 2, h_ends > h_strt + 4 ? h_strt + 4 : h_ends, byteArrImage, color_on, bytes, i_width, t_img);
                          bytes++;
                          img2byte(h_strt + 4, h_ends > h_strt + 6 ? h_strt + 6 : h_ends, byteArrImage, color_on, bytes, i_width, t_img);
                          bytes++;
                          img2byte(h_strt + 6, h_ends > h_strt + 8 ? h_strt + 8 : h_ends, byteArrImage, color_on, bytes, i_width, t_img);
                          bytes++;
                      }
                  }
              }
          }
          return byteArrImage;
    } 
    
    /**
     * Adds into one byte the colour bits of at most two rows starting at for_init; a channel
     * counts as on when it reaches color_max, which callers set to 128.
     */
    @Deprecated
    private void img2byte(int for_init,int for_max,byte[] arr,int color_max,int bytes,int width,BufferedImage tempImage) {
        for (int height = for_init; height < for_max; height++) {
            Color color = new Color(tempImage.getRGB(width, height));
            // First row: red adds 1, green 2, blue 4; second row: red 16, green 32, blue 64, so
            // bits 8 and 128 stay clear.
            if (height == for_init) {
                if (color.getBlue() >= color_max) {
                    arr[bytes] = (byte) (arr[bytes] + 4);
                }
                if (color.getGreen() >= color_max) {
                    arr[bytes] = (byte) (arr[bytes] + 2);
                }
                if (color.getRed() >= color_max) {
                    arr[bytes] = (byte) (arr[bytes] + 1);
                }
            }
            // Example: magenta (255,0,255) in the first row gives 1 + 4 = 5, and green in the
            // second row adds 32, giving 37.
            if (height == 1 + for_init) {
                if (color.getBlue() >= color_max) {
                    arr[bytes] = (byte) (arr[bytes] + 64);
                }
                if (color.getGreen() >= color_max) {
                    arr[bytes] = (byte) (arr[bytes] + 32);
                }
                if (color.getRed() >= color_max) {
                    arr[bytes] = (byte) (arr[bytes] + 16);
                }
            }
        }
    }
    
    public byte[] new_cut_image(String path, boolean isResize, boolean isRGB, int x, int y, int w, int h){
    	load_sub_image(path, x, y, w, h, isResize, isRGB);
    	return null;
    }    
    
    public byte[] new_cut_image(String path, boolean isResize, boolean isRGB, int x, int y){
    	load_sub_image(path, x, y, 32, 8, isResize, isRGB);
    	return null;
    }
    
	 /**
	  * Reads the file and updates the size fields from the full image's dimensions.
	  */
	 public void load_sub_image(String path, int x, int y, int w, int h,  boolean isResize, boolean isRGB){
	        try {	       
	              BufferedImage img = ImageIO.read(new File(path));
	              img.getSubimage(x, y, w, h);	     
	              setSizeMatrix(img.getWidth(),img.getHeight());
	      } catch (IOException ex) {
	    	  RLogger.printStackTrace(ex);
	      }
	 }
    
    public byte[] test(int y, int h){
    	BufferedImage out = img.getSubimage(96, y, 23, h);
    	return getImg(out);
    	}
    
    /**
     * Cuts the given rectangle from the stored image and converts it through getImg, so only its
     * first band is packed.
     */
    public byte[] get_cut_image(int x, int y, int w, int h){
    	BufferedImage out = img.getSubimage(x, y, w, h);
    	return getImg(out);
    	}
    
    /**
     * A 32×8 cut, the tile size getImagePack uses; Raster bounds apply, so a tile reaching past
     * the image throws.
     */
    public byte[] get_cut_image(int x, int y){
    	BufferedImage out = img.getSubimage(x, y, 32, 8);
    	return getImg(out);
    	}
    
    /**
     * Converts column band 1 of row band index of the whole stored image through getImage.
     */
    public byte[] get_cut_image(int x, int y, int index){
    	return getImage(img,1, index);
    	}
    
    /**
     * Splits the stored image into 32×8 tiles row by row and pairs each converted tile with a
     * running index.
     */
    public ImageData getImagePack(){
		ArrayList<byte[]> image = new ArrayList<>();
		ArrayList<Byte> indexes = new ArrayList<>();
		// Integer division drops partial tiles: a 100×20 image gives 3 columns and 2 rows of
		// tiles, so 6 tiles indexed 0 to 5.
		int height = 0, width = 0, scrollH = img.getHeight()/8,  scrollW = img.getWidth() / 32;
		// The index is a byte, so past 127 tiles it wraps to negative values.
		byte index=0;
		for(int i=0;i<scrollH;i++){
			width = 0;
			for(int j=0;j<scrollW;j++){
				image.add(get_cut_image(width, height));
				width += 32;
				indexes.add(index++);
				}
			height += 8;
			}
		return new ImageData(image, indexes);
	}
    
    /**
     * Builds a pack with the same tile count as getImagePack for the given size, but every block
     * is an empty array.
     */
    public ImageData getImageClearPack(int height, int width){
		ArrayList<byte[]> image = new ArrayList<>();
		ArrayList<Byte> indexes = new ArrayList<>();
		int scrollH = height/8,  scrollW = width / 32;
		byte index=0;
		for(int i=0;i<scrollH;i++){
			for(int j=0;j<scrollW;j++){
				image.add(new byte[]{});
				indexes.add(index++);
				}
			}
		return new ImageData(image, indexes);
	}
    
    /**
     * Copies the varargs arrays into a new ArrayList, so the returned list can grow.
     */
    public static ArrayList<byte[]> pullImagesPacket(byte[]... data){
    	return new ArrayList<byte[]>(Arrays.asList(data));
    }
    
    /**
     * Appends the 8-digit binary form of each byte returned by RT.pourByteArray(128, array, 0) to
     * initValue.
     */
    public static String getBinaryImg(String initValue,byte[] array){
    	byte[] out = RT.pourByteArray(128, array, (byte) 0);
    	StringBuilder sb = new StringBuilder(initValue);
    	// Masking with 0xff keeps negative bytes at 8 digits: -1 gives 11111111, and 5 gives
    	// 00000101 after padding.
    	for (int i = 0; i < out.length; i++) 
    	     sb.append(String.format("%8s", Integer.toBinaryString(out[i] & 0xff)). 
    	                 replace(' ', '0'));  
    	return sb.toString();
    }
    
    /**
     * The result is the bit string prefixed with img#, minus its final three characters.
     */
    public static String getBinaryImgForCSTR(byte[] array) {
		String s = getBinaryImg("img#", array);
		return s.substring(0, s.length()-3);
	}
    
    /**
     * Runs the hex dump below over a fixed bit string.
     */
    public static void main(String[] args) {
        main("0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000111011100000000000000000000000001110000000000000000000000000000011100000000000000000000000000000111011100000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000011101110000000000000000000000000111000000000000000000000000000001110111000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000011100000000000000000000000000000111000000000000000000000000000000000000000000000000000000000000011100000000000000000000000001110111000001110000000000000");
    }
    
     /**
      * Splits the bit string into chunks, parses each as base 2 and prints it in hex to standard
      * error.
      */
     public static void main(String s) {
		ArrayList<String> arr = new ArrayList<>();
         char[] chars = s.toCharArray();
         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < chars.length; i++) {
                 sb.append(chars[i]);
                 // The first chunk closes at index 31 and so holds 32 characters; later chunks
                 // close every 31 characters (indices 62, 93, ...), and any trailing characters
                 // after the last close are dropped.
                 if(i != 0 && i % 31 == 0){
                         arr.add(sb.toString());
                         sb = new StringBuilder();
                 }
         }
         for (String string : arr) {
                 String ss = Integer.toHexString(Integer.parseInt(string, 2));
                 System.err.println(ss);
         }
 }
    
}
