/*
 * Downloads a script over HTTP, splices it into an HTML page bundled in the assets, and saves the
 * result in the app cache directory. startAsynctask runs a DownloadJavaScriptTask that fetches
 * utmJavaScriptUrl in the background. The task then reads the html/ asset named by
 * JavaScriptHandleUtil.htmlFileName, inserts the script text at the "//test" marker, and
 * overwrites the cached file of the same name. When the background step ends, the task stores the
 * current time under "javascriptLastDownloadTime" whether or not anything was written.
 */
package com.belvovex.app.mobileutils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DownloadJavaScript {
    public static DownloadJavaScript downloadJavaScript = null;

    public String utmJavaScriptUrl = "https://cdn.example/analytics/utm.js";

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static DownloadJavaScript getInstance() {
        if (downloadJavaScript == null)
            downloadJavaScript = new DownloadJavaScript();
        return downloadJavaScript;
    }

    public void writeTextIntoCacheDir(String parsedScript) {
        try {
            File myFile = new File(SQApplication.getSqApplicationContext().getCacheDir(), JavaScriptHandleUtil.htmlFileName);

            // Without append mode the stream truncates, so each write replaces the previous cached
            // page; getBytes encodes with the platform default charset.
            FileOutputStream fOut = new FileOutputStream(myFile);
            try {
                StringBuilder stringBuilder = new StringBuilder(parsedScript);
                fOut.write(stringBuilder.toString().getBytes());
            } finally {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String handleInputStream(InputStream is) {
        String jsonStr = null;
        StringBuilder sb = new StringBuilder();
        InputStreamReader reader = null;
        BufferedReader in = null;


        try {
            reader = new InputStreamReader(is);
            in = new BufferedReader(reader);
            String line;
            // collect the stream content line by line
            while ((line = in.readLine()) != null) {
                // Every line gets a trailing newline, so the result ends with "\n" and CR/LF line
                // endings become LF.
                sb.append(line).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream passed in is closed here as well, so callers cannot reuse it.
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // After a read error, the text collected so far is returned. A null stream yields an empty
        // string, because the reader constructor throws and the exception is caught.
        jsonStr = sb.toString();
        return jsonStr;
    }

    public InputStream getFileStreamFromAssets(String path, Context context) {
        try {
            // Any failure, such as a missing asset, yields null.
            return context.getResources().getAssets().open(path, context.getResources().getAssets().ACCESS_RANDOM);
        } catch (Exception e) {
            String message = e.getMessage();
        }
        return null;
    }

    private void writeFileInCacheDir(Context context, String vwoUrl) {
        StringBuilder parsedScript;

        try {
            InputStream inputStream = getFileStreamFromAssets("html/" + JavaScriptHandleUtil.htmlFileName, context);

            // Returns early only when both the asset and the script are missing; other missing
            // pieces are left to the exception handling below.
            if (inputStream == null && TextUtils.isEmpty(vwoUrl))
                return;

            String assetHtml = handleInputStream(inputStream);

            // The script goes in front of the marker, which stays in the page. If the asset has no
            // marker, indexOf gives -1, insert throws, and the catch skips the write.
            parsedScript = new StringBuilder(assetHtml);

            // the downloaded script goes in at the "//test" marker of the asset page
            parsedScript = parsedScript.insert(parsedScript.indexOf("//test"), vwoUrl);
            if (!TextUtils.isEmpty(parsedScript.toString()))
                writeTextIntoCacheDir(parsedScript.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Performs a blocking GET and returns the body only for status 200, otherwise null, including
     * when any exception is thrown.
     */
    public String downloadJavaScriptFile(String url) {
        String jsonStr = null;
        DefaultHttpClient httpClient = null;
        HttpGet get = null;
        HttpResponse response = null;

        try {
            httpClient = new DefaultHttpClient();
            get = new HttpGet(url);
            response = httpClient.execute(get);
            int status = response.getStatusLine().getStatusCode();

            if (status != HttpStatus.SC_OK)
                return jsonStr;

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                jsonStr = EntityUtils.toString(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return for a non-200 status, and shuts down
            // the client's connections.
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }

        return jsonStr;
    }

    public synchronized void startAsynctask() {
        // Each call creates a new task, so repeated calls start independent downloads.
        DownloadJavaScriptTask task = new DownloadJavaScriptTask(this);
        task.execute(utmJavaScriptUrl);
    }

    public static class DownloadJavaScriptTask extends AsyncTask<String, Void, String> {

        /**
         * The weak reference lets the DownloadJavaScript be collected while the task is pending;
         * doInBackground then does nothing.
         */
        public WeakReference<DownloadJavaScript> refDownLoadScript = null;

        public DownloadJavaScriptTask(DownloadJavaScript downloadJavaScript) {
            this.refDownLoadScript = new WeakReference<>(downloadJavaScript);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public String doInBackground(final String... params) {

            try {

                DownloadJavaScript downloadJavaScript = null;

                if (refDownLoadScript != null)
                    downloadJavaScript = refDownLoadScript.get();

                // Needs a non-empty first parameter and a live instance; an empty or failed
                // download leaves the cached file unchanged.
                if (!TextUtils.isEmpty(params[0]) && downloadJavaScript != null) {
                    String script = downloadJavaScript.downloadJavaScriptFile(params[0]);
                    if (!TextUtils.isEmpty(script)) {
                        downloadJavaScript.writeFileInCacheDir(SQApplication.getSqApplicationContext(), script);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Runs on the main thread after doInBackground, which always returns null, so the
            // timestamp is stored even when the download failed.
            PreferenceHandler.putLongValue(SQApplication.getSqApplicationContext(), "javascriptLastDownloadTime", Calendar.getInstance().getTimeInMillis());
        }
    }


}
