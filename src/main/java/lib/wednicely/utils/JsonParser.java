package lib.wednicely.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonParser {

    public static final JsonParser INSTANCE = new JsonParser();

    private JsonParser() {
    }

    // Returns the first element of the array under the first key, or else the value under the first key,
    // or else the input unchanged.
    public static String extractFirstValue(String value) {
        try {
            JSONObject arrObj = new JSONObject(value);
            // Only the first key is read; an empty object throws here, the fallback throws too,
            // and the input comes back unchanged.
            String arrName = arrObj.get(arrObj.keys().next().toString()).toString();

            // A value that is not an array, or an empty array, throws and drops to the plain-value
            // branch.
            JSONArray jsonArray = new JSONArray(arrName);
            return jsonArray.get(0).toString();
        } catch (Exception e) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                return jsonObject.get(jsonObject.keys().next().toString()).toString();
            } catch (Exception ignored) {
                // Nothing to do
            }
        }
        return value;
    }
}
