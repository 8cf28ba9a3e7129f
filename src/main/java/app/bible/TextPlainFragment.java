/*
 * Shows an HTML document from the app's assets in a TextView. newInstance stores the folder and
 * file name as arguments, and onCreate reads them back. onCreateView then loads the file with
 * AssetTextLoader and renders it as HTML with clickable blue links at size 16. Images in the HTML
 * are resolved through the inner image getter.
 */
package app.bible;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import solvaza.idv.cys.R;

public class TextPlainFragment extends Fragment {

    public TextView textView;
    public Context context;
    public String folder;
    public String fileName;
    public AssetTextLoader loader;
    /**
     * The getter reads this fragment's context field, so it works only after onCreateView has set
     * that field.
     */
    public TextPlainFragment.DrawableImageGetter imageGetter = new TextPlainFragment.DrawableImageGetter();

    /**
     * The folder is always "myDoc"; only the file name varies. The keys must match the ones read
     * back in onCreate().
     */
    public static TextPlainFragment newInstance(String fileName) {
        Bundle args = new Bundle();
        args.putString("myFolder", "myDoc");
        args.putString("myFile", fileName);
        TextPlainFragment fragment = new TextPlainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, folder and fileName stay null.
        if (getArguments() != null) {
            folder = getArguments().getString("myFolder");
            fileName = getArguments().getString("myFile");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = this.getContext();
        View rootView = inflater.inflate(R.layout.fragment_textplain_layout, container, false);
        this.textView = rootView.findViewById(R.id.textViewAbout);
        String content = "";

        // Only an empty file name skips loading; content then stays empty and the view shows
        // nothing.
        if (!"".equals(fileName)) {
            loader = new AssetTextLoader(this.context, folder, fileName);
            // run is called directly, so loading happens on this thread and text is ready on the
            // next line; a failed load yields an empty string.
            loader.run();
            content = loader.text;
        }
        // Image tags go to imageGetter; no tag handler is given.
        textView.setText(Html.fromHtml(content, this.imageGetter, null));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinkTextColor(Color.BLUE);
        textView.setTextSize(16);
        return rootView;
    }

    // Resolves <img> sources in the HTML to drawable resources of the same name.
    class DrawableImageGetter implements Html.ImageGetter {

        @Override
        public final Drawable getDrawable(String source) {
            // An img source such as "logo" becomes "drawable/logo" and is looked up as a drawable
            // in this app's package.
            String resourceName = "drawable/" + source;

            LevelListDrawable levelListDrawable = new LevelListDrawable();
            int identifier = requireContext().getResources().getIdentifier(resourceName, "drawable", TextPlainFragment.this.context.getPackageName());
            Drawable drawable = ContextCompat.getDrawable(TextPlainFragment.this.context, identifier);
            levelListDrawable.addLevel(0, 0, drawable);
            // Bounds are set to the image's intrinsic width and height, so it is drawn at its
            // natural size within the text.
            levelListDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return levelListDrawable;
        }
    }
}
