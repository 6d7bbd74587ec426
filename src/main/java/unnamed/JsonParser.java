/*
 * Turns a String, InputStream or byte array into text and parses it in the constructor into a
 * JSONArray or JSONObject held in parsed. The constructor chooses the text source by runtime type,
 * reads streams through readStream, then calls parse. Malformed JSON is logged and leaves parsed
 * null.
 */
package unnamed;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
   /**
    * Set only by parse; it stays null when the text starts with neither '[' nor '{' or fails to
    * parse.
    */
   Object parsed;
   private String json;

   public JsonParser(Object source) {
      if(source instanceof String) {
         this.json = source.toString();
      } else if(source instanceof InputStream) {
         this.json = readStream((InputStream)source);
      } else {
         if(!(source instanceof byte[])) {
            // Any other type throws here, including a null source, since instanceof is false for
            // null.
            throw new IllegalArgumentException("UnKnow Type for Json");
         }

         byte[] bytes = (byte[])source;
         // Decoded with the platform default charset.
         this.json = new String(bytes);
      }

      this.parse();
   }

   /**
    * Reads one byte at a time into a 1048576-byte (1024 × 1024) buffer and decodes each full
    * buffer separately. A read error is logged and rethrown as IllegalStateException.
    */
   private static String readStream(InputStream stream) {
      byte[] chunk = new byte[1048576];
      StringBuffer buffer = new StringBuffer();

      try {
         int length = 0;
         while(true) {
            int read = stream.read();
            if(read == -1) {
               // At end of stream only the first length bytes are decoded, so a partial chunk adds
               // no leftover bytes.
               buffer.append(new String(chunk, 0, length));
               break;
            }

            // Example: a 1048577-byte stream fills the chunk, then the last byte triggers a flush
            // and becomes chunk[0] with length 1.
            if(length < 1048576) {
               chunk[length] = (byte)read;
               length++;
               continue;
            }

            // chunk is full: flush it and keep the byte just read
            buffer.append(new String(chunk));
            chunk[0] = (byte)read;
            length = 1;
         }
      } catch (Exception e) {
         Logger.error("com.ralreno.cqyd", e.getMessage(), e);
         throw new IllegalStateException("Failed to read Json stream", e);
      }

      return buffer.toString();
   }

   private Object parse() {
      try {
         // Empty text throws IllegalArgumentException, which the JSONException handler does not
         // catch, so it escapes the constructor.
         if(this.json.length() <= 0) {
            throw new IllegalArgumentException("Original Data is null");
         }

         Object result;
         // Only the first character decides, so text with leading whitespace matches neither
         // branch and null is returned.
         if(this.json.startsWith("[")) {
            result = new JSONArray(this.json);
            this.parsed = result;
            return result;
         }

         if(this.json.startsWith("{")) {
            result = new JSONObject(this.json);
            this.parsed = result;
            return result;
         }
      } catch (JSONException e) {
         Logger.error("com.ralreno.cqyd", e.getMessage(), e);
      }

      return null;
   }
}
