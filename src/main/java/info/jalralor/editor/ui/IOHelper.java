/*
 * Loads a BoardConfiguration from XML held in a CurrentFile and saves one to a file with XStream.
 * Loading removes outer-class reference elements, then parses the text again and again. Before
 * each try it sets static version fields on BoardConfiguration, and it returns the first result
 * that parses and casts. Those static fields keep the last values set, and the CurrentFile bytes
 * are replaced in place by the cleaned text and, at one step, by renamed text. Saving does not
 * apply the loading permissions.
 */
package info.jalralor.editor.ui;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import info.jalralor.editor.domain.BoardConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public class IOHelper {

  /**
   * NoTypePermission.NONE first clears all allowed types. After that, parsing accepts only null,
   * primitives, arrays, String, UUID, Collection and Map subtypes, and classes under
   * info.jalralor.editor. Any other type makes fromXML throw an XStreamException, which the loop
   * counts as a failed try.
   */
  private static void configurePermissions(XStream xStream) {
    xStream.addPermission(NoTypePermission.NONE);
    xStream.addPermission(NullPermission.NULL);
    xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    xStream.addPermission(ArrayTypePermission.ARRAYS);
    xStream.allowTypes(new Class[]{String.class, UUID.class});
    xStream.allowTypeHierarchy(Collection.class);
    xStream.allowTypeHierarchy(Map.class);
    xStream.allowTypesByWildcard(new String[]{"info.jalralor.editor.**"});
  }

  /**
   * Decodes the bytes as UTF-8, removes the element and encodes the text back. replaceAll reads
   * the text as a regex, so each dot matches any character.
   */
  private static byte[] fix8Java(byte[] bytes) {
    String text = new String(bytes, StandardCharsets.UTF_8);
    return text.replaceAll("<outer-class reference=\"../..\"/>", "").getBytes(StandardCharsets.UTF_8);
  }

  public static BoardConfiguration readConfiguration(CurrentFile currentFile) throws IOException {
    // Saves the cleaned bytes back, so every later try and the caller see them.
    currentFile.set(fix8Java(currentFile.get()));
    // The file's own version is used only for the first try of the first pass.
    BoardConfiguration.verReadFile = currentFile.getVersionReadObject();
    BoardConfiguration.verReadFileMod = 0;
    // Counts the stream version down from LATEST_STREAM_VERSION to 0. Each pass builds a new
    // XStream and runs the same ladder of verReadFile values, from 67 down to 34.
    for (int ver = BoardConfiguration.LATEST_STREAM_VERSION; ver >= 0; ver--) {
      BoardConfiguration.CURRENTLY_DESERIAZLIED_STREAM_VERSION = ver;
      final XStream xStream = new XStream(new DomDriver("UTF-8"));
      configurePermissions(xStream);
      try {
        // An XStreamException, or a root that is not a BoardConfiguration, counts as a failed try;
        // any other runtime exception leaves the method.
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure) {
        //не судьба, переходим к след. вер.
      }
      // After each failure, the next try sets verReadFile to a fixed value, in descending order,
      // and parses the same text.
      BoardConfiguration.verReadFile = 67;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure16) {
  //не судьба, переходим к след. вер.
      }
      BoardConfiguration.verReadFile = 66;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure15) {
  //не судьба, переходим к след. вер.
      }      
      BoardConfiguration.verReadFile = 65;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure14) {
  //не судьба, переходим к след. вер.
      }      

      BoardConfiguration.verReadFile = 63;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure13) {
  //не судьба, переходим к след. вер.
      }
    
      BoardConfiguration.verReadFile = 62;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure12) {
  //не судьба, переходим к след. вер.
      }
         
            
            
      BoardConfiguration.verReadFile = 61;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure11) {
  //не судьба, переходим к след. вер.
      }
      BoardConfiguration.verReadFile = 60;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure10) {
  //не судьба, переходим к след. вер.
      }
      BoardConfiguration.verReadFile = 53;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure9) {
  //не судьба, переходим к след. вер.
      }
      BoardConfiguration.verReadFile = 48;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure8) {
  //не судьба, переходим к след. вер.
      }
      BoardConfiguration.verReadFile = 44;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure7) {
  //не судьба, переходим к след. вер.
      }
      BoardConfiguration.verReadFile = 43;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure6) {
  //не судьба, переходим к след. вер.
      }      
      BoardConfiguration.verReadFile = 42;
      try {
        // классы IRMenu* перенесены из пакета model в domain.irmenu
        final String s1 = "info.jalralor.editor.model.IRMenuField";
        final String r1 = "info.jalralor.editor.domain.irmenu.IRMenuField";
        final String s2 = "info.jalralor.editor.model.IRMenuItem";
        final String r2 = "info.jalralor.editor.domain.irmenu.IRMenuItem";
        final String s3 = "info.jalralor.editor.model.IRMenuUser";
        final String r3 = "info.jalralor.editor.domain.irmenu.IRMenuUser";
        final String s4 = "info.jalralor.editor.model.IRMenuAuthField";
        final String r4 = "info.jalralor.editor.domain.irmenu.IRMenuAuthField";
        final String s5 = "info.jalralor.editor.model.IRAuthCmdEnum";
        final String r5 = "info.jalralor.editor.domain.irmenu.IRAuthCmdEnum";
        final String s6 = "info.jalralor.editor.model.IRMenuRemote";
        final String r6 = "info.jalralor.editor.domain.irmenu.IRMenuRemote";

        Charset charset = StandardCharsets.UTF_8;
        String tmp = new String(currentFile.get(), charset);
        tmp = tmp.replace(s1, r1);
        tmp = tmp.replace(s2, r2);
        tmp = tmp.replace(s3, r3);
        tmp = tmp.replace(s4, r4);
        tmp = tmp.replace(s5, r5);
        tmp = tmp.replace(s6, r6);
        byte[] data = tmp.getBytes(charset);
        // The renamed text is saved into the CurrentFile, so every later try in this pass and in
        // later passes parses it.
        currentFile.set(data);
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());            
      } catch (XStreamException | ClassCastException failure5) {
  //не судьба, переходим к след. вер.
      }  
      
      BoardConfiguration.verReadFile = 41;
      // Version 41 is tried twice: first with verReadFileMod 1, then with 0.
      BoardConfiguration.verReadFileMod = 1;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure4) {
  //не судьба, переходим к след. вер.
      }    
      BoardConfiguration.verReadFileMod = 0; 
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure3) {
  //не судьба, переходим к след. вер.
      }
      
      BoardConfiguration.verReadFile = 40;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure2) {
  //не судьба, переходим к след. вер.
      }      
      // If 34 fails, the next pass starts with verReadFile still 34 and verReadFileMod 0, since
      // nothing resets them.
      BoardConfiguration.verReadFile = 34;
      try {
        return (BoardConfiguration) xStream.fromXML(currentFile.getString());
      } catch (XStreamException | ClassCastException failure1) {
  //не судьба, переходим к след. вер.
      }      
      
    }
    // Reached only when every try of every pass fails; CURRENTLY_DESERIAZLIED_STREAM_VERSION is
    // then left at 0.
    throw new IOException("Invalid input file");
  }

  /**
   * FileOutputStream creates or truncates f, and try-with-resources closes it even on failure, so
   * f may be left partly written. XStream errors are wrapped in IOException, so callers handle one
   * exception type.
   */
  public static void writeConfiguration(BoardConfiguration c, File f) throws IOException {
    try (FileOutputStream out = new FileOutputStream(f)) {
      final XStream xstream = new XStream(new DomDriver("UTF-8"));
      xstream.toXML(c, out);
    } catch (XStreamException e) {
      throw new IOException(e);
    }
  }
}
