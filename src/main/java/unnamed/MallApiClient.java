/*
 * Builds JSON requests for three mall endpoints, posts them under one base URL and turns the array
 * inside each parsed response into typed items. Each method takes the same path: build the request
 * with the version and a method name, add its arguments, post it, parse the reply, then replace
 * the JSONObject result with an ArrayList. The static goods and order URLs are built once, when
 * the class is initialised, from the mobile number UserSession holds at that moment, and they do
 * not change afterwards.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client for the mall catalogue endpoints. Each call returns an ApiResult whose result is a
 * list, or null when the list is empty or missing.
 */
public final class MallApiClient extends BaseApi {
    /**
     * Endpoint names are appended straight after this prefix, so it must end with a slash.
     */
    private static String baseUrl = "http://mall.example/cgi-bin/";
    public static String goodsCodeUrl = ("http://mall.example/goods/gcode?mobile=" + UserSession.getInstance().mobile + "&code=");
    /**
     * ProductTapListener and ProductTapAltListener append a product id, then "&app_id=" and the
     * app id, to this prefix.
     */
    public static String goodsIdUrl = ("http://mall.example/goods/gid?mobile=" + UserSession.getInstance().mobile + "&id=");
    public static String orderListUrl = ("http://mall.example/orderlist/my?mobile=" + UserSession.getInstance().mobile + "&app_id=");
    /**
     * Sent as the version in every request this client builds.
     */
    private String apiVersion = "1.0";

    public MallApiClient(Context context) {
        super(context);
    }

    /**
     * Posts app_id and pid to categorylist; on success the result becomes one CategoryItem per
     * array entry, in the server's order.
     */
    public final ApiResult fetchCategories(String appId, String parentId) {
        ApiResult apiResponse = new ApiResult();
        try {
            JSONObject request = buildRequestJson(this.apiVersion, "mall_categorylist");
            request.put("app_id", appId);
            request.put("pid", parentId);
            String body = request.toString();
            apiResponse = parseResponse(postJson(baseUrl + "categorylist", body));
            // A result that is not a JSONObject makes this cast throw, and the catch then leaves a
            // null result.
            JSONObject result = (JSONObject) apiResponse.getResult();
            // An empty array counts as no data: "categorylist": [] yields a null result, not an
            // empty list.
            if (result == null || !result.has("categorylist") || result.getJSONArray("categorylist").length() <= 0) {
                apiResponse.setResult(null);
            } else {
                ArrayList<CategoryItem> arrayList = new ArrayList<>();
                JSONArray jsonArray = result.getJSONArray("categorylist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    CategoryItem categoryItem = new CategoryItem();
                    // getString throws when id or name is missing, so one bad entry drops the
                    // whole list through the catch.
                    categoryItem.categoryId = jsonObject.getString("id");
                    categoryItem.categoryName = jsonObject.getString("name");
                    arrayList.add(categoryItem);
                }
                apiResponse.setResult(arrayList);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, and the caller gets the response with a null
            // result.
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            apiResponse.setResult(null);
        }
        return apiResponse;
    }

    /**
     * Pages through the goods of one category; the numbers are sent as strings, so startPage 2 and
     * count 20 send "start_page":"2" and "count":"20".
     */
    public final ApiResult fetchGoodsList(int startPage, int count, String categoryId, String appId) {
        ApiResult apiResponse = new ApiResult();
        try {
            JSONObject request = buildListRequestJson(this.apiVersion, "mall_goodslist_c");
            request.put("start_page", new StringBuilder(String.valueOf(startPage)).toString());
            request.put("count", new StringBuilder(String.valueOf(count)).toString());
            request.put("category_id", categoryId);
            request.put("app_id", appId);
            String body = request.toString();
            apiResponse = parseResponse(postJson(baseUrl + "goodslistc", body));
            JSONObject result = (JSONObject) apiResponse.getResult();
            if (result == null || !result.has("goodslist") || result.getJSONArray("goodslist").length() <= 0) {
                apiResponse.setResult(null);
            } else {
                ArrayList<ProductItem> arrayList = new ArrayList<>();
                JSONArray jsonArray = result.getJSONArray("goodslist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    ProductItem productItem = new ProductItem();
                    // Unlike searchGoods, missing fields become empty strings here, so an entry
                    // without image_url still yields an item.
                    productItem.productId = jsonObject.has("id") ? jsonObject.getString("id") : "";
                    productItem.productName = jsonObject.has("name") ? jsonObject.getString("name") : "";
                    productItem.price = jsonObject.has("price") ? jsonObject.getString("price") : "";
                    productItem.imageUrl = jsonObject.has("image_url") ? jsonObject.getString("image_url") : "";
                    arrayList.add(productItem);
                }
                apiResponse.setResult(arrayList);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return apiResponse;
    }

    /**
     * Searches goods by name using the same paging fields as fetchGoodsList, but posts to
     * goodslistgm under a different method name.
     */
    public final ApiResult searchGoods(int startPage, int count, String goodsName, String appId) {
        ApiResult apiResponse = new ApiResult();
        try {
            JSONObject request = buildListRequestJson(this.apiVersion, "mall_goodslist_gm");
            request.put("start_page", new StringBuilder(String.valueOf(startPage)).toString());
            request.put("count", new StringBuilder(String.valueOf(count)).toString());
            request.put("goods_name", goodsName);
            request.put("app_id", appId);
            String body = request.toString();
            apiResponse = parseResponse(postJson(baseUrl + "goodslistgm", body));
            JSONObject result = (JSONObject) apiResponse.getResult();
            if (result == null || !result.has("goodslist") || result.getJSONArray("goodslist").length() <= 0) {
                apiResponse.setResult(null);
            } else {
                ArrayList<ProductItem> arrayList = new ArrayList<>();
                JSONArray jsonArray = result.getJSONArray("goodslist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    ProductItem productItem = new ProductItem();
                    // Every field is required here: a missing id, name, price or image_url throws,
                    // and the catch returns a null result for the whole page.
                    productItem.productId = jsonObject.getString("id");
                    productItem.productName = jsonObject.getString("name");
                    productItem.price = jsonObject.getString("price");
                    productItem.imageUrl = jsonObject.getString("image_url");
                    arrayList.add(productItem);
                }
                apiResponse.setResult(arrayList);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            apiResponse.setResult(null);
        }
        return apiResponse;
    }
}
