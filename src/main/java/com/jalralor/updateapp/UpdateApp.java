/*
 * Checks a remote update site for a newer application version and downloads it on request.
 * initialize builds the base address from the siteName property, so it must run before any check;
 * otherwise the request address is malformed and the check fails and is logged. checkVersion reads
 * the site's "version" file and compares it part by part with the current version. A positive
 * result is cached in isUpdate and newVersion, which feed the status text, the popups and the
 * download address. userAction opens a modal dialog, asks where to save, downloads on a background
 * thread with progress reported to the dialog controller, then opens the file.
 */
package com.jalralor.updateapp;

import com.jalralor.core.files.FileSizeHandler;
import com.jalralor.core.fx.files.FileChooserBase;
import com.jalralor.core.fx.ui.notification.PopupPush;
import com.jalralor.core.fx.ui.window.DecoratorLoader;
import com.jalralor.core.property.ValueListener;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.util.PomProperties;
import com.jalralor.logger.RLogger;
import com.jalralor.updateapp.ui.UpdateController;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * модуль проверки обновления приложения
 *
 */
public class UpdateApp implements ServiceStrategy
{
	private static final String SITE_URL = "https://updates.example/apps/";

	/**
	 * Once true, checkVersion answers true without touching the network until resetService clears
	 * it.
	 */
	private boolean isUpdate = false;
	private boolean init = false;
	private String url;

	private String version;
	private String newVersion;
	private UpdateAppFX updateAppFX;

	private UpdateApp()
	{
	}

	public void initialize(PomProperties properties)
	{
		// Later calls are ignored, so url and version keep their first values until resetService
		// clears init.
		if (init)
		{
			return;
		}
		init = true;

		String name = properties.getProperty("siteName");
		version = properties.getVersion();

		// адрес сайта обновлений можно задать свойством updateapp.site
		url = String.format("%s%s/", System.getProperty("updateapp.site", SITE_URL), name);
	}

	public void setUpdateAppFX(UpdateAppFX updateAppFX)
	{
		this.updateAppFX = updateAppFX;

		// An already found update only refreshes the label; otherwise a network check runs, and it
		// sets the label itself on success.
		if (isUpdate)
			setUpdateAppFXText();
		else
			checkVersion();
	}

	/**
	 * проверка на устаревшую версию
	 * 
	 * @return true - нужно обновление
	 */
	public boolean checkVersion()
	{
		if (isUpdate)
			return true;

		boolean result = false;

		try
		{
			String url = this.url + "version";

			// ЧИТАЕМ ФАЙЛ
			String newVersion = getTextFile(url);

			// Сравниваем версии
			if (isVersionGreater(newVersion, version))
			{
				// newVersion is stored before setUpdateAppFXText because the label text reads it.
				this.newVersion = newVersion;
				isUpdate = true;
				result = true;
				setUpdateAppFXText();
			}
		}
		catch (Exception e)
		{
			// Timeouts, bad addresses and non-numeric version parts all end here; isUpdate stays
			// false, so the next call tries again.
			RLogger.printStackTrace(e);
		}
		return result;
	}

	private void setUpdateAppFXText()
	{
		// Null until setUpdateAppFX is called, in which case the label update is skipped.
		if (updateAppFX != null)
			updateAppFX.updateText("Есть более новая версия " + newVersion, "Загрузить");
	}

	/**
	 * проверка на устаревшую версию с опциональным показом результата
	 * 
	 * @param window
	 *            - {@link Window} для показа всплывающего сообщения
	 * @param root
	 *            - {@link Node}, куда будет вставлено всплывающее сообщение
	 */
	public void checkVersionWithNotification(Window window, Node root)
	{
		if (checkVersion())
			PopupPush.showPopup(getNotification(), window, root);
	}

	public void checkVersionWithNotification(Stage stage)
	{
		if (checkVersion())
			PopupPush.showPopup(getNotification(), stage, stage.getScene().getRoot());
	}

	private String getNotification()
	{
		return String.format("Доступно обновление!\n%s %s", getAppName(), newVersion);
	}

	/**
	 * читает текстовый файл и возвращает в строке его значение
	 * 
	 * @param urlToRead
	 *            - адрес в сети
	 * @return строка содержимого текстового файла
	 * @throws Exception
	 *             при ошибке соединения или чтения
	 */
	public String getTextFile(String urlToRead) throws Exception
	{

		StringBuffer result = new StringBuffer();
		URL url = new URL(urlToRead);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// One-second connect and read limits keep a check against an unreachable site short.
		conn.setConnectTimeout(1000);
		conn.setReadTimeout(1000);

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "Cp1251")))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Lines are joined without separators, so a file holding "1.2" and a newline
				// yields "1.2".
				result.append(line);
			}
		}
		return result.toString();
	}

	private String getAppName()
	{
		return url.split("apps")[1].replace("/", "");
	}

	/**
	 * получить версию в формате вида 0.0.0.0
	 * 
	 * @return строка версии из четырёх частей
	 */
	private String getFormatVersion()
	{
		String[] parts = newVersion.split("\\.");

		if (parts.length < 4)
		{
			String[] paddedParts = new String[4];
			// Pads on the left: "1.2" is copied into slots 2 and 3, leaving slots 0 and 1 null.
			System.arraycopy(parts, 0, paddedParts, 4 - parts.length, parts.length);
			parts = paddedParts;
		}

		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i] == null)
				parts[i] = "0";
		}

		return String.join(".", parts);
	}

	/**
	 * 
	 * @param url
	 * @param file
	 * @param listener
	 *            - {@link ValueListener} должен помещать класс со значением
	 *            выполнения процентов
	 * @return true - all is ok
	 */
	private static boolean download(String url, File file, ValueListener<String> listener)
	{
		boolean result = true;
		FileSizeHandler handler = new FileSizeHandler(file);
		handler.addListener(listener);

		try (BufferedInputStream in = new BufferedInputStream(new URL(url).openStream());
				FileOutputStream fileOutputStream = new FileOutputStream(file))
		{
			byte dataBuffer[] = new byte[1024];
			int bytesRead;
			while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1)
			{
				fileOutputStream.write(dataBuffer, 0, bytesRead);

				// Called after every chunk of up to 1024 bytes so the listener added to the
				// handler can report progress.
				handler.handle();
			}
		}
		catch (IOException e)
		{
			RLogger.printStackTrace(e);
			// On a read or write error the partly written file stays on disk.
			result = false;
		}

		return result;
	}

	/**
	 * пользователь нажал на клавишу, нужно проверить наличие обновления и
	 * загрузить его
	 */
	public void userAction()
	{
		if (!checkVersion())
		{
			if (updateAppFX != null)
				updateAppFX.showPopup("Обновлений не найдено.");
			return;
		}

		try
		{
			DecoratorLoader loader = DecoratorLoader.load(UpdateController.class);
			loader.getStage().initModality(Modality.APPLICATION_MODAL);
			loader.getStage().setTitle("Обновление...");

			/// добавляем строку - выбор формата файла

			String appFileName = getAppName() + "-" + getFormatVersion();
			// The folder uses the raw version and the file name the padded one, e.g.
			// Archive/1.2/app-0.0.1.2. with the extension appended later.
			String url = this.url + "Archive/" + newVersion + "/" + appFileName + ".";
			UpdateController controller = (UpdateController) loader.getShower().getController();

			controller.setSetFormatFile(extension ->
			{
				try
				{
					File file = FileChooserBase.save("Сохранить " + appFileName, extension.toUpperCase(), extension);
					// Null means the save dialog was cancelled; the update window stays open.
					if (file != null)
					{
						loader.getDecorator().getStage().setTitle("Обновление до " + appFileName + "." + extension);
						// The download runs off the JavaFX thread so the dialog can keep showing
						// progress; the controller itself is the progress listener.
						Thread thread = new Thread(() ->
						{
							boolean isDownloaded;
							try
							{
								isDownloaded = download(url + extension, file, controller);
							}
							catch (Exception e2)
							{
								RLogger.printStackTrace(e2);
								isDownloaded = false;
							}

							// The stage is closed through runLater because this code runs on the
							// download thread.
							Platform.runLater(() -> loader.getStage().close());
							// файл открывается в этом потоке: в потоке JavaFX Desktop.open зависает (GTK)
							if (isDownloaded)
								try
								{
									Desktop.getDesktop().open(file);
								}
								catch (Exception e2)
								{
									RLogger.printStackTrace(e2);
								}
						});
						thread.start();
						
						// если вдруг пользователь закроет окно
						loader.getDecorator().setOnCloseButtonAction((d) ->
						{
							try
							{
								// Any Throwable from stopping is caught so the window still closes
								// below.
								thread.stop();
							}
							catch (Throwable e2)
							{
								RLogger.printStackTrace(e2);
							}
							d.getStage().close();
						});

						controller.startDownloading();
					}
				}
				catch (IOException e1)
				{
					RLogger.printStackTrace(e1);
				}
			});

			loader.getStage().show();
		}
		catch (Exception e)
		{
			RLogger.printStackTrace(e);
			if (updateAppFX != null)
				updateAppFX.showPopup(RLogger.getStackTrace(e));
		}
	}

	/**
	 * сравнивает текущую версию с новой
	 * 
	 * @param version1
	 *            - новая версия
	 * @param version2
	 *            - проверяемая версия
	 * @return true , если version1 > version2
	 */
	private static boolean isVersionGreater(String version1, String version2)
	{
		// Either string null or empty means no update.
		if (!(version1 == null || (version1.isEmpty()) || version2 == null || (version2.isEmpty())))
		{
			String[] parts1 = version1.split("\\.");
			String[] parts2 = version2.split("\\.");
			int length = Math.max(parts1.length, parts2.length);

			for (int i = 0; i < length; i++)
			{
				// Missing parts count as 0, so "1.2" equals "1.2.0"; parts compare as numbers, so
				// "1.10" beats "1.9". A non-numeric part throws to the caller.
				int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
				int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
				if (part1 != part2)
					return part1 > part2;
			}
			return false;
		}
		return false;
	}

	@Override
	public void resetService() throws RestartServiceException
	{
		// Lets initialize run again and forces the next check back to the network; url and
		// newVersion keep their old values.
		init = false;
		isUpdate = false;
	}

}
