/*
 * Shows a two-column grid of fonts for the text sticker and sets the tapped typeface on
 * TextStickerFragment.textInput. Grid names come from the bundled asset folder "typeface", with an
 * empty first entry that stands for the default typeface. Downloaded fonts sit in
 * StorageUtils.getFontDirectory and are described by a saved JSON font list, which is parsed into
 * AdCache.fontConfig. When the folder's entry count does not match that list, a no-data layout
 * appears and, on refreshes other than the first build, a download dialog is offered. The static
 * fields are set in onCreateView and shared by the static refresh path and FontLoadTask, so that
 * method must run before either.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiClient;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiInterface;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FontModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.adapters.FontAdapter;
import app.listeners.EffectCallbacks;
import app.sticker.network.NetworkUtils;
import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;
import app.utils.FontCopier;
import app.sticker.util.StorageUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Views, names and the activity are static so that static methods and FontLoadTask can reach them
 * without a fragment instance.
 */
@SuppressLint("StaticFieldLeak")
public class FontFragment extends Fragment {

    private static RecyclerView fontRecycler;
    private static RelativeLayout noDataLayout;
    private static ArrayList<String> fontNames;
    private static FontAdapter fontAdapter;
    private AssetManager assetManager;
    static Activity activity;


    /**
     * Rebuilds the font grid from fontNames, the bundled asset fonts with an empty entry first.
     * When suppressDialog is false and the downloaded fonts are missing or incomplete, the
     * download dialog is offered.
     */
    private static void updateFontList(boolean suppressDialog) {

        // Counts the entries in the font directory for comparison with the size of the cached font
        // list.
        int fontCount = StorageUtils.getFontDirectory(activity).list().length;
        // The saved list file is parsed only while no config is cached; later refreshes reuse
        // AdCache.fontConfig.
        if (AdCache.fontConfig == null) {
            loadFontCache();
        }

        // show the "NO DATA" layout unless the downloaded fonts match the cached font list
        if (AdCache.fontConfig == null || fontCount != AdCache.fontConfig.getFonts().size() || fontCount == 0) {
            noDataLayout.setVisibility(View.VISIBLE);

            if (!suppressDialog) {

                DialogUtils.showDownloadDialog(activity, "Fonts ", new FontDownloadCallback());
            }

            //else hide "NODATA" view
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

        //show font list
        fontAdapter = new FontAdapter(activity, fontNames);
        fontRecycler.setAdapter(fontAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_text_font, container, false);
        activity = this.getActivity();

        fontRecycler = view.findViewById(R.id.recyclerViewFont);
        noDataLayout = view.findViewById(R.id.layout_no_data);

        // hide progress bar
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // set text on button fetch from server
        Button buttonGetData = view.findViewById(R.id.buttonGetData);
        buttonGetData.setText(getResources().getString(R.string.text_fonts));

        // button click listener
        buttonGetData.setOnClickListener(v -> {
            // The fetch is attempted only when online; otherwise a toast is shown.
            if (NetworkUtils.isOnline()) {
                fetchFontList();
            } else {
                Toast.makeText(activity, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
            }
        });

        // set layout manager for the font grid
        GridLayoutManager manager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
        fontRecycler.setLayoutManager(manager);

        // get font list from assets
        assetManager = activity.getAssets();
        String[] files;
        try {
            files = assetManager.list("typeface");
            fontNames = new ArrayList<>();
            // Index 0 is the placeholder, so asset font i sits at grid position i+1.
            fontNames.add("");
            if (files != null && files.length != 0) {
                Collections.addAll(fontNames, files);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // show font list from assets
        updateFontList(true);

        // apply the selected typeface on item click
        fontRecycler.addOnItemTouchListener(new EffectCallbacks(activity, position -> {

            // Position 0 selects Typeface.DEFAULT, and positions inside fontNames load the asset
            // "typeface/<name>". Higher positions read a downloaded file named by fontConfig at
            // position - 4, so position 10 reads entry 6. Any failure there falls back to DEFAULT.
            fontAdapter.refresh();
            if (position != 0) {
                if (position < fontNames.size()) {
                    TextStickerFragment.textInput.setTypeface(Typeface.createFromAsset(assetManager, "typeface/" + fontNames.get(position)));
                } else {
                    try {
                        TextStickerFragment.textInput.setTypeface(Typeface.createFromFile(StorageUtils.getFontDirectory(activity) + "/" + AdCache.fontConfig.getFonts().get(position - 4)));
                    } catch (Exception e) {
                        TextStickerFragment.textInput.setTypeface(Typeface.DEFAULT);
                        e.printStackTrace();
                    }
                }
            } else {
                TextStickerFragment.textInput.setTypeface(Typeface.DEFAULT);
            }

        }));

        return view;
    }

    /**
     * Package-level entry into the static refresh; FontLoadTask calls it with false.
     */
    static void refreshFonts(boolean suppressDialog) {
        updateFontList(suppressDialog);
    }

    private void fetchFontList() {
        Gson gson = new Gson();
        // Posts an empty JSON body to a URL built from the package name. FontResponseCallback
        // receives this fragment and the Gson instance to handle the reply.
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        if (activity != null) {
            apiService.getUrlData("http://api.fonts.example/api/public/" + activity.getPackageName() + "/Font", new JsonObject())
                    .enqueue(new FontResponseCallback(this, gson));
        }
    }

    private static void loadFontCache() {
        // Reads the saved list file line by line into one string, then parses it with Gson into
        // AdCache.fontConfig. Any failure, including a missing file, is only printed and leaves
        // fontConfig as it was; the reader is closed in finally.
        BufferedReader bufferedReader = null;
        try {
            String response;
            bufferedReader = new BufferedReader(new FileReader(StorageUtils.getFontListFile(activity)));
            StringBuilder responseBuilder = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                responseBuilder.append(line);
                responseBuilder.append("\n");
                line = bufferedReader.readLine();
            }
            response = responseBuilder.toString();
            Gson gson = new Gson();
            AdCache.fontConfig = gson.fromJson(response, FontModel.class);
        } catch (FileNotFoundException fileNotFoundExc) {
            fileNotFoundExc.printStackTrace();
        } catch (IOException ioExc) {
            ioExc.printStackTrace();
        } catch (Exception excep) {
            excep.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * onPreExecute shows a non-cancelable dialog, and doInBackground runs FontCopier.copyFonts on
     * the font directory off the UI thread. onPostExecute refreshes with the dialog allowed, so a
     * directory that still does not match the list offers the download again.
     */
    static class FontLoadTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {

            FontCopier.copyFonts(StorageUtils.getFontDirectory(activity));
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Data");
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshFonts(false);
            activity.runOnUiThread(() -> progressDialog.dismiss());
        }
    }


}
