/*
 * Loads an Android raw resource into one String, reading it line by line through a BufferedReader
 * over the resource stream. Each line is appended with a '\n', so CR-LF endings become '\n', and
 * the result ends with a newline unless the resource is empty. Lookup and read failures come back
 * as unchecked RuntimeExceptions carrying the resource id.
 */
package app.gl.shader;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {

    public static String readRawResource(final Context context, final int resourceId) {
        final StringBuilder body = new StringBuilder();

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = context.getResources().openRawResource(resourceId);
            // No charset is given, so bytes are decoded with the platform default.
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: " + resourceId, nfe);
        } finally {
            // Closing is best effort: a close failure is only printed, so a body already read is
            // still returned.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return body.toString();
    }
}
