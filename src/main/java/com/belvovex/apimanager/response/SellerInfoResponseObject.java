/*
 * Parses a seller-ratings reply, nested as @nodes and one-element arrays holding @value.
 * getResponseModel reads the raw text under "response" and checks the request's error count. It
 * then copies either the error type and details, or the result node's total row count, page count
 * and ratings list. The private getRatings turns each rating node into a Rating and keeps only
 * ratings with a comment. Results go onto a fresh instance, and any exception is printed and
 * rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.sellerinfo.Rating;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerInfoResponseObject extends BaseResponseObject
{
    public ArrayList<Rating> ratings;
    /**
     * row_all comes from the result's row_all node and sellerpage from its pages node.
     */
    public Integer row_all;
    public Integer sellerpage;

    public ArrayList<Rating> getRatings()
    {
        return ratings;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashmap, BaseResponseObject requestBaseModel) throws SQException
    {
        SellerInfoResponseObject responseModel = new SellerInfoResponseObject();
        try
        {
            String response = (String) responseHashmap.get("response");

            JSONObject jsonObject = new JSONObject(response);
            
            JSONObject errors = jsonObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            responseModel.setError(errors.optJSONObject("@attributes").optInt("count"));
            // Only an error count of 1 or more fills the error fields. Otherwise the result node
            // is read.
            if (responseModel.getError() >= 1)
            {
                responseModel.setErrorType((String) errors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                responseModel.setErrorDetails((String) errors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            }
            else
            {
                JSONObject resultObject = jsonObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
                // Both counts use optInt, so a non-numeric @value becomes 0, while a missing
                // row_all or pages node throws and ends in the catch.
                responseModel.setRow_all(resultObject.optJSONArray("row_all").optJSONObject(0).optInt("@value"));
                responseModel.setSellerpage(resultObject.optJSONArray("pages").optJSONObject(0).optInt("@value"));

                // Ratings sit at ratings[0] > @nodes > rating, one array element per rating.
                JSONArray ratingArray = resultObject.optJSONArray("ratings").optJSONObject(0).optJSONObject("@nodes").optJSONArray("rating");
                responseModel.setRatings(getRatings(ratingArray));
            }
            responseModel.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + SellerInfoResponseObject.class.getCanonicalName());
        }
        return responseModel;
    }

    public Integer getRow_all()
    {
        return row_all;
    }

    public Integer getSellerpage()
    {
        return sellerpage;
    }

    public void setRatings(ArrayList<Rating> ratings)
    {
        this.ratings = ratings;
    }

    public void setRow_all(Integer row_all)
    {
        this.row_all = row_all;
    }

    public void setSellerpage(Integer sellerpage)
    {
        this.sellerpage = sellerpage;
    }

    private ArrayList<Rating> getRatings(JSONArray jsonArray) throws Exception
    {
        ArrayList<Rating> ratings = new ArrayList<Rating>();
        for (int i = 0; i < jsonArray.length(); i++)
        {
            String commentText = jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("comment").optJSONObject(0).optString("@value");
            // optString returns an empty string rather than null when @value is missing, so a
            // rating without comment text is skipped; five rating nodes with two empty comments
            // give a list of three.
            if(null!=commentText && !TextUtils.isEmpty(commentText)) {
                Rating rating = new Rating();
                // These five fields are read without a has check, so each kept rating must carry
                // them or the whole parse fails in the catch above. stars_communication is kept as
                // a string, while the other two star values are ints.
                rating.setSimple_rating(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("simple_rating").optJSONObject(0).optString("@value"));
                rating.setComment(commentText);
                rating.setComment_answer(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("comment_answer").optJSONObject(0).optString("@value"));
                rating.setStars_quality(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("stars_quality").optJSONObject(0).optInt("@value"));
                rating.setStars_delivery_time(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("stars_delivery_time").optJSONObject(0).optInt("@value"));
                rating.setStars_communication(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("stars_communication").optJSONObject(0).optString("@value"));

                // id_seller and date_inserted are optional, and a rating without them keeps the
                // Rating defaults for those fields.
                if (jsonArray.optJSONObject(i).optJSONObject("@nodes").has("id_seller"))
                    rating.setId_seller(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("id_seller").optJSONObject(0).optInt("@value"));

                if (jsonArray.optJSONObject(i).optJSONObject("@nodes").has("date_inserted"))
                    rating.setDate_inserted(jsonArray.optJSONObject(i).optJSONObject("@nodes").optJSONArray("date_inserted").optJSONObject(0).optString("@value"));
                ratings.add(rating);
            }
        }
        return ratings;
    }
}
