/*
 * Converts a DPDrama to a flat fastjson string of ten fields and back, so a drama can cross the
 * React Native bridge as a string (the "drama" prop of DramaWidgetManager uses fromJson). Both
 * methods use the same ten key names, so those fields survive a round trip; any other DPDrama
 * field is not written and keeps its default after fromJson.
 */
package com.minevex.tudou.pangolin.drama;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.dp.DPDrama;

public class DramaJsonConverter {

    public static String toJson(DPDrama drama) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", drama.id);
        jsonObject.put("title", drama.title);
        jsonObject.put("coverImage", drama.coverImage);
        jsonObject.put("status", drama.status);
        jsonObject.put("total", drama.total);
        jsonObject.put("index", drama.index);
        jsonObject.put("type", drama.type);
        jsonObject.put("desc", drama.desc);
        jsonObject.put("scriptName", drama.scriptName);
        jsonObject.put("scriptAuthor", drama.scriptAuthor);

        return jsonObject.toJSONString();
    }

    public static DPDrama fromJson(String jsonString) {
        // parseObject turns the text into a map-like object; each field below is read by the same
        // key toJson wrote.
        JSONObject jsonObject = JSON.parseObject(jsonString);

        // A fresh DPDrama is filled field by field, so a key missing from the JSON gives that
        // field whatever fastjson's getter returns for an absent key.
        DPDrama drama = new DPDrama();
        drama.id = jsonObject.getLong("id");
        drama.title = jsonObject.getString("title");
        drama.coverImage = jsonObject.getString("coverImage");
        drama.status = jsonObject.getInteger("status");
        drama.total = jsonObject.getInteger("total");
        drama.index = jsonObject.getInteger("index");
        drama.type = jsonObject.getString("type");
        drama.desc = jsonObject.getString("desc");
        drama.scriptName = jsonObject.getString("scriptName");
        drama.scriptAuthor = jsonObject.getString("scriptAuthor");

        return drama;
    }

}
