package com.erp.hllconnect.services;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds a multipart/form-data POST: text fields (UTF-8) and file parts in the order they are
 * added, sent by finish(), which returns the response body, decoded with the given charset, line
 * by line.
 */
public class MultipartUtility {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    private final HttpUrl url;
    private final Charset charset;
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    /**
     * @throws IOException when the URL is not an http(s) URL.
     */
    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.url = HttpUrl.parse(requestURL);
        if (url == null) {
            throw new MalformedURLException("Not an http(s) URL: " + requestURL);
        }
        this.charset = Charset.forName(charset);
    }

    public void addFormField(String name, String value) {
        body.addFormDataPart(name, value == null ? "" : value);
    }

    /**
     * Adds the file under the given field name, with its own file name and a content type guessed
     * from that name.
     *
     * @throws IOException when the file cannot be read.
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        if (uploadFile == null || !uploadFile.isFile() || !uploadFile.canRead()) {
            throw new FileNotFoundException("Cannot read " + uploadFile);
        }
        String type = URLConnection.guessContentTypeFromName(uploadFile.getName());
        body.addFormDataPart(fieldName, uploadFile.getName(),
                RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), uploadFile));
    }

    /**
     * Sends the request and returns the response body's lines.
     *
     * @throws IOException when the request fails or the server answers with a non-2xx code.
     */
    public List<String> finish() throws IOException {
        Request request = new Request.Builder().url(url).post(body.build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Server returned status " + response.code());
            }
            List<String> lines = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream(), charset));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        }
    }
}
