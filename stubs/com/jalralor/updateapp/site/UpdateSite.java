/*
 * Заменяет сайт обновлений (SITE_URL в UpdateApp, свойство updateapp.site): раздаёт по HTTP файлы папки сайта.
 * Папка повторяет адреса, которые запрашивает UpdateApp:
 * <li>apps/&lt;siteName&gt;/version - номер новой версии</li>
 * <li>apps/&lt;siteName&gt;/Archive/&lt;версия&gt;/&lt;siteName&gt;-&lt;версия из четырёх частей&gt;.&lt;формат&gt; - архив</li>
 * <p>
 * Запуск: UpdateSite &lt;папка&gt; [порт, 8090] [адрес, 127.0.0.1]
 */
package com.jalralor.updateapp.site;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class UpdateSite
{
	public static void main(String[] args) throws IOException
	{
		File root = new File(args.length > 0 ? args[0] : ".");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
		String host = args.length > 2 ? args[2] : "127.0.0.1";
		HttpServer server = start(root, new InetSocketAddress(host, port));
		System.out.println("Сайт обновлений: -Dupdateapp.site=http://" + host + ":" + server.getAddress().getPort() + "/apps/");
	}

	public static HttpServer start(File root, InetSocketAddress address) throws IOException
	{
		HttpServer server = HttpServer.create(address, 0);
		server.createContext("/", exchange ->
		{
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile())
			{
				exchange.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), exchange.getResponseBody());
			}
			else
				exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		return server;
	}
}
