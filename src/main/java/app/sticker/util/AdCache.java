package app.sticker.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AdsResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FontModel;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FrameResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.OverlayResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.PaintResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.StickerResponse;

import java.util.ArrayList;

/**
 * The parsed server replies, kept for the whole process.
 */
public class AdCache {
    /**
     * Each field stays null until something assigns it, and it is shared by every screen.
     */
    public static AdsResponse adsResponse;
    /**
     * The in-house full-screen ads (adsResponse's adsDetails); null while there are none.
     */
    public static ArrayList<AdsResponse.AdsDetail> fullScreenAd;
    public static StickerResponse stickers;
    public static FrameResponse frames;
    public static PaintResponse paints;
    public static OverlayResponse overlays;
    /**
     * Photo borders and background borders, whichever request answered last.
     */
    public static BorderModel borders;
    public static ShapeResponse shapeResponse;
    public static FontModel fontConfig;

    /**
     * The body of a content request: {key: [ids the device already stores]}.
     */
    public static JsonObject buildRequest(String key, ArrayList<Integer> ids) {
        JsonArray array = new JsonArray();
        for (Integer id : ids) {
            array.add(id);
        }
        JsonObject body = new JsonObject();
        body.add(key, array);
        return body;
    }

    /**
     * Builds the same body as buildRequest.
     */
    public static JsonObject buildIdsBody(String key, ArrayList<Integer> ids) {
        return buildRequest(key, ids);
    }
}
