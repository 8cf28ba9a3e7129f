/*
 * Reads an asset file at folder/fileName into the text field and rejoins its lines with single
 * newlines. If opening or reading throws, the stack trace is printed and text stays empty. Callers
 * call run, then read text.
 */
package app.bible;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetTextLoader extends Thread {
    public final Context context;
    public final String folder;
    public final String fileName;
    public String text = "";

    public AssetTextLoader(Context context, String folder, String fileName) {
        this.context = context;
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        super.run();
        try {
            InputStream input = this.context.getAssets().open(this.folder + "/" + this.fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
            StringBuilder sb = new StringBuilder();
            // Counts lines so that a newline goes before every line except the first: lines "a"
            // and "b" give "a\nb", with no trailing newline.
            int lineCount = 0;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (lineCount++ > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            input.close();
            this.text = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
