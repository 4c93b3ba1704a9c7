/*
 * Wraps one HttpURLConnection that is opened when the object is built; get() sets the method and
 * enables input, and readResponse() reads the whole body as text. get() returns the same instance,
 * so calls chain as new HttpRequest(url).get().readResponse(). Call get() before readResponse(),
 * because reading the body puts the connection in use and the request method can no longer be
 * changed after that.
 */
package com.cyvabex.zubrein.vat_online.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {


    private OutputStream outputStream;
    private URL url;
    private HttpURLConnection connection;

    public HttpRequest(String url) throws IOException {
        this(new URL(url));
    }

    /**
     * openConnection only creates the connection object; nothing is sent until a stream is
     * requested.
     */
    public HttpRequest(URL url) throws IOException {
        this.url = url;
        this.connection = (HttpURLConnection) this.url.openConnection();
    }

    private void configure(HttpMethod httpMethod) throws IOException {
        connection.setDoInput(true);
        connection.setRequestMethod(httpMethod.name());

        // Only methods that carry a request body get an output stream
        if (httpMethod == HttpMethod.POST || httpMethod == HttpMethod.PUT) {
            connection.setDoOutput(true);
            outputStream = connection.getOutputStream();
        }
    }

    public HttpRequest get() throws IOException {
        configure(HttpMethod.GET);
        return this;
    }

    public String readResponse() throws IOException {
        // InputStreamReader decodes with the platform default charset here.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder builder = new StringBuilder();

        String line;

        while ((line = reader.readLine()) != null) {
            // readLine strips each original line ending and "\n" is appended instead, so a body
            // "a\r\nb" is returned as "a\nb\n".
            builder.append(line + "\n");
        }
        return builder.toString();
    }


    public enum HttpMethod {
        POST, PUT, DELETE, GET
    }

}
