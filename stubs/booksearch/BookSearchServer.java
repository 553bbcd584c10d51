/*
 * Stand-in for the book search web API (not the real service). It answers the two searches that
 * ClsRakutenApi sends, by title and by ISBN, from catalogue.tsv beside this file (title, reading
 * in katakana, author, series, publisher, ISBN-13, release date; one book a line), as XML with
 * one Item a book. Start it from the project's root: java stubs/booksearch/BookSearchServer.java PORT
 */
package booksearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookSearchServer
{
	public static final Path CATALOGUE = Paths.get("stubs", "booksearch", "catalogue.tsv");

	/** The Item fields, in the order of the catalogue's first five columns. */
	private static final String[] FIELDS = { "title", "titleKana", "author", "seriesName", "publisherName" };

	private final List<String[]> books = new ArrayList<String[]>();
	private final HttpServer server;

	public BookSearchServer(int port, Path catalogue) throws IOException
	{
		for(String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8))
		{
			if(!line.isEmpty())
			{
				books.add(line.split("\t"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException
	{
		BookSearchServer server = new BookSearchServer(Integer.parseInt(args[0]), CATALOGUE);
		System.out.println("Book search stand-in: " + server.url());
	}

	/** The base address that the app's comicdata.booksearch.url setting takes. */
	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/search";
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for(String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if(eq > 0)
			{
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}

		List<String[]> found = new ArrayList<String[]>();
		for(String[] book : books)
		{
			if(query.containsKey("isbn") ? book[5].equals(query.get("isbn"))
				: query.containsKey("title") && book[0].contains(query.get("title")))
			{
				found.add(book);
			}
		}
		found.sort(Comparator.comparing((String[] book) -> book[6]).reversed());
		int hits = Integer.parseInt(query.getOrDefault("hits", "30"));
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		List<String[]> shown = found.subList(Math.min(found.size(), (page - 1) * hits), Math.min(found.size(), page * hits));

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><count>")
			.append(found.size()).append("</count><page>").append(page).append("</page><hits>").append(shown.size())
			.append("</hits><Items>");
		for(String[] book : shown)
		{
			xml.append("<Item>");
			for(int i = 0; i < FIELDS.length; i++)
			{
				xml.append('<').append(FIELDS[i]).append('>').append(escape(book[i])).append("</").append(FIELDS[i]).append('>');
			}
			xml.append("</Item>");
		}
		xml.append("</Items></root>\n");

		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
