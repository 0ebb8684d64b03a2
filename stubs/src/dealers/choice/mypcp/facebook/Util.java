// Stand-in for the Facebook Android SDK's Util: parses a response and turns error replies
// into FacebookError.
package dealers.choice.mypcp.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    private Util() {
    }

    public static JSONObject parseJson(String response) throws JSONException, FacebookError {
        if ("false".equals(response)) {
            throw new FacebookError("request failed");
        }
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            JSONObject error = json.optJSONObject("error");
            if (error == null) {
                throw new FacebookError(json.optString("error"));
            }
            throw new FacebookError(error.optString("message"), error.optString("type"), 0);
        }
        return json;
    }
}
