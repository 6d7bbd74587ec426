/*
 * Holds one menu button and converts trees of buttons to and from JSON arrays. parseMenu reads
 * each object's fields and recurses into sub_button. toJson writes type and name, then key only
 * for click buttons or url only for view buttons, and recurses into sub-buttons. A
 * parse-then-serialise round trip therefore keeps only those fields.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MenuButton implements java.io.Serializable {
    public String name;
    public String type;
    public String key;
    public String url;
    public String transactKey;
    public ArrayList<MenuButton> subButtons = new ArrayList();

    public MenuButton() {
    }

    /**
     * Missing fields become empty strings rather than null. Malformed JSON is logged and cuts
     * parsing short: the list keeps the buttons built before the error. An error inside a nested
     * sub_button is caught by the recursive call, so the parent button is still added with
     * whatever children parsed.
     */
    public static ArrayList<MenuButton> parseMenu(String data) {
        ArrayList<MenuButton> destination = new ArrayList();

        try {
            JSONArray array = new JSONArray(data);
            if (array.length() > 0) {
                int i = 0;

                while(true) {
                    if (i >= array.length()) {
                        break;
                    }

                    JSONObject item = array.getJSONObject(i);
                    MenuButton button = new MenuButton();
                    button.name = item.has("name") ? item.getString("name") : "";
                    button.type = item.has("type") ? item.getString("type") : "";
                    button.key = item.has("key") ? item.getString("key") : "";
                    button.url = item.has("url") ? item.getString("url") : "";
                    button.transactKey = item.has("transact_key") ? item.getString("transact_key") : "";
                    if (item.has("app_id")) {
                        item.getString("app_id");
                    }

                    if (item.has("sub_button")) {
                        // getString hands the nested value over as JSON text, and the recursive
                        // call parses it again. This accepts sub_button both as an array and as
                        // the string form that toJson writes.
                        ArrayList<MenuButton> subButtons = parseMenu(item.getString("sub_button"));
                        button.subButtons.addAll(subButtons);
                    }

                    destination.add(button);
                    ++i;
                }
            }
        } catch (JSONException ex) {
            Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
        }

        return destination;
    }

    /**
     * A null or empty source gives "[]". Each item is added even if a put fails part way, so it
     * may be missing later fields.
     */
    public static String toJson(List<MenuButton> source) {
        JSONArray array = new JSONArray();
        if (source != null && source.size() > 0) {
            Iterator<MenuButton> iterator = source.iterator();

            while(iterator.hasNext()) {
                MenuButton button = iterator.next();
                JSONObject item = new JSONObject();

                try {
                    item.put("type", button.type);
                    item.put("name", button.name);
                    if ("click".equals(button.type)) {
                        item.put("key", button.key);
                    } else if ("view".equals(button.type)) {
                        item.put("url", button.url);
                    }

                    if (button.subButtons != null && button.subButtons.size() > 0) {
                        // The nested array is stored as a JSON string, not as an array; parseMenu
                        // reads either form.
                        item.put("sub_button", toJson(button.subButtons));
                    }
                } catch (JSONException ex) {
                }

                array.put(item);
            }
        }

        return array.toString();
    }
}
