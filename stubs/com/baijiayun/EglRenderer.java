// Stand-in for the WebRTC engine class com.baijiayun.EglRenderer (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

import org.json.JSONException;
import org.json.JSONObject;

public class EglRenderer {
    /** What a renderer reports about itself. */
    public static class EglRenderState {
        public int frameWidth;
        public int frameHeight;
        private String[] resourceNames = new String[0];
        public void setResourceNames(String[] names) { resourceNames = names; }
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("width", frameWidth);
                object.put("height", frameHeight);
                object.put("names", String.join("|", resourceNames));
            } catch (JSONException e) {
                // keys are fixed strings
            }
            return object;
        }
    }
}
