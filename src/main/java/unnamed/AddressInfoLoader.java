/*
 * Loads an address asset holding JSON once into a string and answers province lists and
 * ID-prefix-filtered city and district lists from it. getInstance keeps one process-wide instance,
 * built with the first Context passed. The constructor reads the whole asset. Each getter parses
 * the stored text again and builds RegionInfo entries tagged with their level. A parse or lookup
 * error is logged, and the getter returns whatever entries it had collected before the error.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AddressInfoLoader {
    /**
     * Whole asset text decoded as UTF-8; stays null if the asset could not be opened or read.
     */
    private String addressJson;
    private Context context;
    private static AddressInfoLoader instance;

    /**
     * Synchronized so concurrent first calls build only one instance; the context argument of
     * later calls is ignored.
     */
    public synchronized static AddressInfoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AddressInfoLoader(context);
        }
        return instance;
    }

    private AddressInfoLoader(Context context) {
        this.context = context;
        try {
            // The asset is opened through the Context held by the instance, so the first caller's
            // Context stays referenced for the life of the process.
            InputStream is = this.context.getAssets().open("addressInfoList.txt");
            // The buffer is sized from available(), and the loop keeps reading until it is full or
            // the stream ends, because one read may return fewer bytes.
            byte[] data = new byte[is.available()];
            int off = 0;
            int n;
            while (off < data.length && (n = is.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            // Only the off bytes actually read are decoded, so a stream that ends early yields
            // shorter text rather than trailing zero bytes.
            this.addressJson = new String(data, 0, off, Charset.forName("utf8"));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.gc();
    }

    public final ArrayList<RegionInfo> getProvinces() {
        ArrayList<RegionInfo> provinces = new ArrayList();

        try {
            // The JSON is parsed on every call; no parsed tree is kept between calls.
            JSONObject root = new JSONObject(this.addressJson);
            // A missing "province" array gives an empty list rather than an error.
            if (root.has("province")) {
                JSONArray provinceArray = root.getJSONArray("province");
                int count = provinceArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = provinceArray.getJSONObject(i);
                    String name = item.getString("NAME");
                    String id = item.getString("ID");
                    provinces.add(new RegionInfo(name, id, "province"));
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return provinces;
    }

    public final ArrayList<RegionInfo> getCities(String id) {
        ArrayList<RegionInfo> cities = new ArrayList();

        try {
            JSONObject root = new JSONObject(this.addressJson);
            if (root.has("city")) {
                JSONArray cityArray = root.getJSONArray("city");
                for (int i = 0; i < cityArray.length(); i++) {
                    JSONObject item = cityArray.getJSONObject(i);
                    // Prefix match on ID: with id "11", cities "1101" and "1102" match but "1201"
                    // does not. An empty id matches every city.
                    if (item.getString("ID").startsWith(id)) {
                        String name = item.getString("NAME");
                        String id_ = item.getString("ID");
                        cities.add(new RegionInfo(name, id_, "city"));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return cities;
    }

    public final ArrayList<RegionInfo> getDistricts(String id) {
        ArrayList<RegionInfo> districts = new ArrayList();

        try {
            JSONObject root = new JSONObject(this.addressJson);
            if (root.has("district")) {
                JSONArray districtArray = root.getJSONArray("district");
                for (int i = 0; i < districtArray.length(); i++) {
                    JSONObject item = districtArray.getJSONObject(i);
                    // Same prefix rule as getCities, so passing a province ID returns the
                    // districts of all its cities, not just those of one city.
                    if (item.getString("ID").startsWith(id)) {
                        String name = item.getString("NAME");
                        String id_ = item.getString("ID");
                        districts.add(new RegionInfo(name, id_, "district"));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return districts;
    }
}
