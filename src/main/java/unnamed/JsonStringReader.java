/*
 * Reads string values by key from a JsonParser's result; getString casts the parsed root to
 * JSONObject, so an array root fails.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonStringReader {
   private JsonParser parser;

   public JsonStringReader(Object source) {
      this.parser = new JsonParser(source);
   }

   public final String getString(String key) throws JSONException {
      return ((JSONObject)this.parser.parsed).getString(key);
   }
}
