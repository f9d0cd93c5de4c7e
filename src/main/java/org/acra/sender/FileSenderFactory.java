/*
 * Plugs a report sender into ACRA. Writing and uploading are separate steps, and a failure in
 * either throws ReportSenderException. The delete is reached only after a successful upload, so a
 * report that failed to upload stays on disk. The upload sends the bytes already in memory rather
 * than reading the file back.
 */
package org.acra.sender;

import android.content.Context;
import android.support.annotation.NonNull;

import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.util.IoUtils;

import org.acra.collector.CrashReportData;
import org.acra.config.ACRAConfiguration;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends each crash report as a file: the report is written as JSON into the app's files dir, then
 * uploaded as a multipart file to the configured formUri, and deleted once the server has it.
 */
public class FileSenderFactory implements ReportSenderFactory {

    @NonNull
    @Override
    public ReportSender create(@NonNull Context context, @NonNull final ACRAConfiguration config) {
        return new ReportSender() {
            @Override
            public void send(@NonNull Context context, @NonNull CrashReportData report) throws ReportSenderException {
                // The timestamped name also becomes the filename of the uploaded part.
                File file = new File(context.getFilesDir(), "crash_" + System.currentTimeMillis() + ".json");
                FileOutputStream out = null;
                byte[] data;
                try {
                    // The bytes are kept in data for the upload, so the file is never read back.
                    data = report.toJSON().toString().getBytes("utf-8");
                    out = new FileOutputStream(file);
                    out.write(data);
                } catch (Exception e) {
                    // Throwing ReportSenderException tells ACRA the send failed; the upload below
                    // is then never tried.
                    throw new ReportSenderException("cannot write the crash report", e);
                } finally {
                    IoUtils.closeQuietly(out);
                }
                upload(file.getName(), data, RequestManager.resolveUrl(config.formUri()));
                // Reached only when upload returned normally, which means the server answered 200.
                file.delete();
            }
        };
    }

    private static void upload(String fileName, byte[] data, String url) throws ReportSenderException {
        String boundary = "----IsspCrashBoundary";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The body has two parts: a "type" field holding crash_report and a "file" part
            // carrying the JSON. Each part opens with --boundary, the CRLF pairs separate headers
            // from content as the multipart format requires, and --boundary-- ends the body.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream body = new DataOutputStream(connection.getOutputStream());
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\ncrash_report\r\n"
                    + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/json\r\n\r\n").getBytes("utf-8"));
            body.write(data);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes("utf-8"));
            // Closing the stream finishes the request body before getResponseCode waits for the
            // reply.
            body.close();
            // Any status other than 200, other 2xx codes included, counts as a refusal.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ReportSenderException("crash report refused: " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw new ReportSenderException("cannot send the crash report", e);
        } finally {
            if (connection != null) {
                // Being in finally, disconnect releases the connection whether the post succeeded,
                // was refused or failed.
                connection.disconnect();
            }
        }
    }
}
