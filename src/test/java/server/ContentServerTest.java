package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.syneno.selfiecameraexpert.fotoblur.AppRun;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.StickerResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiClient;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiInterface;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sticker.util.AdCache;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The stand-in server answers the app's content requests over https, as the app sends them. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void stickerListLeavesOutTheIdsSent() throws Exception {
        String url = "https://content.example/api/public/" + RuntimeEnvironment.getApplication().getPackageName() + "/NormalSticker";
        String[] reply = new String[1];
        ApiClient.getClient().create(ApiInterface.class)
                .getUrlData(url, AdCache.buildRequest("NormalStickers", new ArrayList<>(Arrays.asList(1, 3))))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            reply[0] = response.body().string();
                        } catch (Exception e) {
                            reply[0] = e.toString();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        reply[0] = t.toString();
                    }
                });
        AppRun.until(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].startsWith("{"));
        StickerResponse stickers = new Gson().fromJson(reply[0], StickerResponse.class);
        List<Integer> ids = new ArrayList<>();
        for (StickerResponse.StickerCategory.StickerImage image : stickers.getStickers().get(0).getImages()) {
            ids.add(image.getId());
        }
        assertEquals(reply[0], Arrays.asList(2), ids);
    }
}
