package dormerix.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the game's level server (FileManager.m_szURL): serves the files of one folder over
 * HTTP on 127.0.0.1, by their last path segment; a missing file answers 404.
 */
public class LevelServer
{
	private final HttpServer m_Server;

	public LevelServer(final File folder) throws IOException
	{
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_Server.createContext("/", exchange -> {
			String szPath = exchange.getRequestURI().getPath();
			File file = new File(folder, szPath.substring(szPath.lastIndexOf('/') + 1));
			if (file.isFile())
			{
				byte[] data = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, data.length);
				try (OutputStream os = exchange.getResponseBody()) { os.write(data); }
			}
			else
			{
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		m_Server.start();
	}

	/** The address to give FileManager.m_szURL. */
	public String getURL()
	{
		return "http://127.0.0.1:" + m_Server.getAddress().getPort() + "/Mahjong_level/";
	}

	public void stop()
	{
		m_Server.stop(0);
	}
}
