/*
 * Reads organization records and submits course consultations through the web service.
 * getBrandInfo, getOrgInfo and getShopInfo all call the same organization/get_organization
 * endpoint with an organization_id and differ only in the model they fill (SBrand, SOrg or SShop)
 * and the fields they copy. commitContactForCourse posts a name and mobile number for a course and
 * returns the service's parsed reply without mapping it. Every method checks connectivity first,
 * sends the static Customer.strAccessToken, and turns any exception into a failed MyResult with a
 * tag.
 */
package lib.dal.business.server;

import android.content.Context;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.UnknownHostException;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SOrg;
import lib.model.business.server.SShop;

import org.json.JSONObject;

public class SBrandDAL {

    /**
     * Maps id and name directly, image_url to logo, phone to contact, share_url to url and
     * description to introduce. A field that is absent or null leaves the SBrand default
     * untouched.
     */
    public static MyResult getBrandInfo(Context context, String strBrandID) {
        MyResult result;
        String strURL;
        JSONObject jsonoBrand;
        SBrand brand;

        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            strURL = WS.strWebServiceURL(context);
            strURL += "organization/get_organization";
            strURL += "?organization_id=" + strBrandID;
            strURL += "&token="+Customer.strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (result.State) {
                result = SResultDAL.getResult(context, strURL, result.Data.toString());
                // If the state is true but Data is not a JSONObject, the SResultDAL result is
                // returned without mapping.
                if ((result.State) && (result.Data instanceof JSONObject)) {
                    // The inner catch rethrows, so any JSON error reaches the outer catch and ends
                    // as a failed MyResult.
                    try {
                        jsonoBrand = (JSONObject) result.Data;
                        brand = new SBrand();
                        if (jsonoBrand.has("id") && !jsonoBrand.get("id").toString().equals("null")) {
                            brand.id = jsonoBrand.getString("id");
                        }
                        if (jsonoBrand.has("name") && !jsonoBrand.get("name").toString().equals("null")) {
                            brand.name = jsonoBrand.getString("name");
                        }
                        if (jsonoBrand.has("image_url") && !jsonoBrand.get("image_url").toString().equals("null")) {
                            brand.logo = jsonoBrand.getString("image_url");
                        }
                        if (jsonoBrand.has("phone") && !jsonoBrand.get("phone").toString().equals("null")) {
                            brand.contact = jsonoBrand.getString("phone");
                        }
                        if (jsonoBrand.has("share_url") && !jsonoBrand.get("share_url").toString().equals("null")) {
                            brand.url = jsonoBrand.getString("share_url");
                        }
                        if (jsonoBrand.has("description") && !jsonoBrand.get("description").toString().equals("null")) {
                            brand.introduce = jsonoBrand.getString("description");
                        }
                        // Code is always 1 on success; Data holds the filled SBrand.
                        result = MyResultDAL.success_5(
                                1,
                                "",
                                brand
                        );
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            result = new MyResult("SBrandDAL->getBrandInfo", e);
        }

        return result;
    }

    /**
     * Reads the same endpoint as getBrandInfo but fills an SOrg: organization_tid becomes brandid
     * and organization_top_name becomes brandname.
     */
    public static MyResult getOrgInfo(Context context, String strOrgID) {
        MyResult result;
        String strURL;
        JSONObject jsonoOrg;
        SOrg org;

        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            strURL = WS.strWebServiceURL(context);
            strURL += "organization/get_organization";
            strURL += "?organization_id=" + strOrgID;
            strURL += "&token="+Customer.strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (result.State) {
                result = SResultDAL.getResult(context, strURL, result.Data.toString());
                if ((result.State) && (result.Data instanceof JSONObject)) {
                    try {
                        jsonoOrg = (JSONObject) result.Data;
                        org = new SOrg();
                        if (jsonoOrg.has("id") && !jsonoOrg.get("id").toString().equals("null")) {
                            org.id = jsonoOrg.getString("id");
                        }
                        if (jsonoOrg.has("name") && !jsonoOrg.get("name").toString().equals("null")) {
                            org.name = jsonoOrg.getString("name");
                        }
                        if (jsonoOrg.has("organization_tid") && !jsonoOrg.get("organization_tid").toString().equals("null")) {
                            org.brandid = jsonoOrg.getString("organization_tid");
                        }
                        if (jsonoOrg.has("organization_top_name") && !jsonoOrg.get("organization_top_name").toString().equals("null")) {
                            org.brandname = jsonoOrg.getString("organization_top_name");
                        }
                        result = MyResultDAL.success_5(
                                1,
                                "",
                                org
                        );
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            result = new MyResult("SBrandDAL->getOrgInfo", e);
        }

        return result;
    }

    /**
     * Uses the same endpoint again and keeps only id, name and organization_address, the last
     * stored as the shop address.
     */
    public static MyResult getShopInfo(Context context, String strOrgID) {
        MyResult result;
        String strURL;
        JSONObject jsonoOrg;
        SShop shop;

        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            strURL = WS.strWebServiceURL(context);
            strURL += "organization/get_organization";
            strURL += "?organization_id=" + strOrgID;
            strURL += "&token="+Customer.strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (result.State) {
                result = SResultDAL.getResult(context, strURL, result.Data.toString());
                if ((result.State) && (result.Data instanceof JSONObject)) {
                    try {
                        jsonoOrg = (JSONObject) result.Data;
                        shop = new SShop();
                        if (jsonoOrg.has("id") && !jsonoOrg.get("id").toString().equals("null")) {
                            shop.id = jsonoOrg.getString("id");
                        }
                        if (jsonoOrg.has("name") && !jsonoOrg.get("name").toString().equals("null")) {
                            shop.name = jsonoOrg.getString("name");
                        }
                        if (jsonoOrg.has("organization_address") && !jsonoOrg.get("organization_address").toString().equals("null")) {
                            shop.address = jsonoOrg.getString("organization_address");
                        }
                        // As in the other readers, Code 1 marks a filled model; fields that are
                        // absent or null keep SShop's defaults.
                        result = MyResultDAL.success_5(
                                1,
                                "",
                                shop
                        );
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            result = new MyResult("SBrandDAL->getOrgInfo", e);
        }

        return result;
    }

    /**
     * The form body carries course_id, name, mobile and the token. Whatever SResultDAL.getResult
     * produces is returned as it is, with no check of Data.
     */
    public static MyResult commitContactForCourse(Context context, String strCourseID, String strContactName, String strContactPhone) {
        MyResult result;
        String strURL;

        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            strURL = WS.strWebServiceURL(context);
            strURL += "organization/add_consult";

            // The POST reply goes straight to SResultDAL.getResult without a separate HttpDAL
            // state check, unlike the GET readers above.
            result = SResultDAL.getResult(context, strURL, HttpDAL.post(strURL,
                    "course_id=" + strCourseID
                    + "&name=" + strContactName
                    + "&mobile=" + strContactPhone
                    + "&token=" + Customer.strAccessToken
            ));
        } catch (Exception e) {
            result = new MyResult("SBrandDAL->commitContactForCourse", e);
        }
        return result;
    }
}
