package app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.util.AdCache;
import app.sticker.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The font grid of the text tool: each font's name written in that font. Rows are the given
 * names (an empty first name stands for the default font, the others are files under
 * assets/typeface) followed by the downloaded fonts, in the order of the server's font list.
 * Taps are handled by the fragment's item-touch listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private final Activity activity;
    private final ArrayList<String> fontNames;
    private final ArrayList<String> labels = new ArrayList<>();
    private final ArrayList<Typeface> typefaces = new ArrayList<>();

    /**
     * fontNames is kept by reference, so refresh re-reads whatever the list holds then.
     */
    public FontAdapter(Activity activity, ArrayList<String> fontNames) {
        this.activity = activity;
        this.fontNames = fontNames;
        load();
    }

    /**
     * Reads the fonts again, picking up a finished download, and redraws the grid.
     */
    public void refresh() {
        load();
        notifyDataSetChanged();
    }

    private void load() {
        labels.clear();
        typefaces.clear();
        for (String name : fontNames) {
            // Typeface.DEFAULT stays when the asset cannot be loaded, so the row still shows with
            // its label.
            Typeface typeface = Typeface.DEFAULT;
            if (!name.isEmpty()) {
                try {
                    typeface = Typeface.createFromAsset(activity.getAssets(), "typeface/" + name);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            add(name.isEmpty() ? "Default" : name, typeface);
        }
        // Downloaded fonts are listed only once all of them are in the font directory, the same
        // test the fragment uses for its "no data" view.
        File dir = StorageUtils.getFontDirectory(activity);
        // list() returns null when the directory does not exist or cannot be read. The count test
        // compares only how many files there are, not their names.
        String[] files = dir.list();
        if (AdCache.fontConfig != null && AdCache.fontConfig.getFonts() != null && files != null
                && files.length != 0 && files.length == AdCache.fontConfig.getFonts().size()) {
            for (String name : AdCache.fontConfig.getFonts()) {
                Typeface typeface = Typeface.DEFAULT;
                try {
                    // A downloaded file that cannot be read keeps the default typeface instead of
                    // dropping the row, so positions still match the server list.
                    typeface = Typeface.createFromFile(new File(dir, name));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                add(name, typeface);
            }
        }
    }

    private void add(String fileName, Typeface typeface) {
        // Only the last extension is removed, and only when the dot is not the first character:
        // "Roboto.ttf" becomes "Roboto", "a.b.ttf" becomes "a.b", and ".ttf" stays ".ttf".
        int dot = fileName.lastIndexOf('.');
        labels.add(dot > 0 ? fileName.substring(0, dot) : fileName);
        typefaces.add(typeface);
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(activity);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 12 dp in pixels; at density 2.0 this is 24 px on each side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setSingleLine(true);
        text.setTextColor(Color.WHITE);
        return new FontHolder(text);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        // labels and typefaces are filled together by add, so the same index always names the same
        // font.
        holder.text.setText(labels.get(position));
        holder.text.setTypeface(typefaces.get(position));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final TextView text;

        FontHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
