/*
 * Installs a configuration transform on the board factory and sets up a license check for the
 * current device. The transform, convertData, reads a board configuration from raw bytes, stamps
 * the configured field driver into it through ModifySport, and exports it back to binary. Any
 * failure during this yields null instead of bytes.
 */
package com.jalralor.stadiumboard.app;

import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udpinstall.InstallingSign;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.license.SBSecurity;
import com.jalralor.stadiumboard.core.settings.Configuration;

import info.jalralor.editor.domain.BoardConfiguration;
import info.jalralor.editor.domain.FieldDriver;
import info.jalralor.editor.domain.IntegerConstant;
import info.jalralor.editor.domain.MultipleFieldContainer;
import info.jalralor.editor.domain.SingleModeLogicalField;
import info.jalralor.editor.ui.BinaryConfExportHelper;
import info.jalralor.editor.ui.CurrentFile;
import info.jalralor.editor.ui.IOHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;

final class TempModification {

	public TempModification() {
		
	}
	
	protected static void run() {
		
		SBFactory factory = Services.getAndroid(SBFactory.class, SBFactory::new);
		factory.setModification(TempModification::convertData);
		
		//Проверка лицензии
		SBSecurity security = Services.getAndroid(SBSecurity.class, SBSecurity::new);
		// The stream is opened lazily from license/<MAC file name>.lic, relative to the working
		// directory.
		security.streamToFile(() -> new FileInputStream("license/"+
				factory.getDevice().getMac().toFileName()+".lic"));

	}
	
	private static byte[] convertData(byte[] data) {
		
		try {

			// Adapter that presents the input bytes to IOHelper as a file and holds any
			// replacement bytes passed to set.
			CurrentFile currentFile = new CurrentFile() {
				
				byte[] bytes = data;
				
				@Override
				public byte[] get() {
					return bytes;
				}
				
				@Override
				public void set(byte[] bytes) {
					this.bytes = bytes;
				}

				@Override
				public int getVersionReadObject() {
					return 68;
				}
				
			};
			
			try {
				
				BinaryConfExportHelper.ConfigInfo configInfo = new BinaryConfExportHelper.ConfigInfo(
						1,1,1);
		
				BoardConfiguration bc = new ModifySport(currentFile).result;

				byte[] result = BinaryConfExportHelper.exportBinaryConfiguration(bc, configInfo);

				// Rejects any export whose length differs from the CONFIG section size; the
				// exception is caught just below, so the caller gets null.
				if(result.length != InstallingSign.CONFIG.getSectionSize()) throw new IllegalBlockSizeException();

				return result;
				
			} catch (IOException | BinaryConfExportHelper.WrongDataException | IllegalBlockSizeException e) {
				RLogger.printStackTrace(e);
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static class ModifySport {

		private final SBFactory sb = Services.getAndroid(SBFactory.class, SBFactory::new);
		private final CurrentFile currentFile;
		protected BoardConfiguration result;
		
		/**
		 * Runs modify immediately, so result is ready as soon as construction returns.
		 */
		protected ModifySport(CurrentFile currentFile) throws IOException {
			this.currentFile = currentFile;
			result = modify();
		}
		
		/**
		 * result is first set to the read configuration, but the constructor then overwrites it
		 * with this method's return value, so a driver of -1 or an unknown driver id leaves result
		 * null.
		 */
		private BoardConfiguration modify() throws IOException {

			result = IOHelper.readConfiguration(currentFile);

			final Configuration cfg = sb.getSettings().getCfg();

			final int drv = cfg.driver();
			
			if(drv == -1) return null;
			FieldDriver driver;
			try {
				 driver = FieldDriver.getById(drv);
			} catch (ClassNotFoundException e) {
				RLogger.printStackTrace(e);
				return null;
			}
			// Writes the configured driver id into the integer constant at index 253 and the
			// manual value into index 252, then assigns the resolved driver to every logical field
			// of every matrix field.
			List<IntegerConstant> cnums = result.getIntegerConstants();
			cnums.get(253).setValue(drv);
			cnums.get(252).setValue(cfg.manualCNUM252());
			
			for(MultipleFieldContainer matrixField : result.getMatrixFields()) {
				for(SingleModeLogicalField logicalField : matrixField.getLogicalFields()) {
					logicalField.setFieldDriver(driver);
				}
			}

			return result;
			
		}
			
	}

}
