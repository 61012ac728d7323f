/*
 * Reads the recent-search history from the local RECENT_SEARCH table and sends search autocomplete
 * requests to the API. The static helpers open a cursor through a RecentSearch model, copy or test
 * its rows, and close it in a finally block. Both getDataOnSearch overloads URL-encode the query
 * into a request object. Each describes the call with either the legacy or the newer serializer
 * and parser pair, then hands the resulting ServiceBase to performApiCall with the caller's id and
 * handler.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.database.Cursor;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.SearchAutoCompleteOldRequestObject;
import com.belvovex.apimanager.request.SearchAutoCompleteRequestObject;
import com.belvovex.apimanager.response.SearchAutoCompleteLegacyResponseObject;
import com.belvovex.apimanager.response.SearchAutoCompleteResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.SearchAutoCompleteLegacyService;
import com.belvovex.apimanager.services.SearchAutoCompleteNewService;
import com.belvovex.dbmanager.model.BaseDBModal;
import com.belvovex.dbmanager.model.RecentSearch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

public class SearchModule extends BaseModule
{

	public SearchModule()
	{
		super();
	}

	/**
	 * Returns the RECENT_SEARCH_TEXT values. A null or empty cursor gives an empty list, and an
	 * exception mid-read keeps only the rows copied so far. The cursor is closed here, so callers
	 * must not reuse it.
	 */
	public static ArrayList<String> getRecentDataFromCursor(Cursor result)
	{
		ArrayList<String> retValue = new ArrayList<String>();
		try
		{
			if (result != null && result.getCount() > 0)
			{
				int index = result.getColumnIndex("RECENT_SEARCH_TEXT");
				while (result.moveToNext())
					retValue.add(result.getString(index));
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			closeCursor(result);
		}
		// Reversal puts the last row read first: rows A, B, C come back as C, B, A.
		Collections.reverse(retValue);
		return retValue;

	}
	
	public static ArrayList<String> getRecentSearches()
	{
		// Every row is read, and the order callers see comes from the reversal in
		// getRecentDataFromCursor, not from this query.
		String sql = "SELECT * FROM RECENT_SEARCH";
		BaseDBModal recentSearchModal = new RecentSearch();
		Cursor result = recentSearchModal.executeQuery(sql);
		return getRecentDataFromCursor(result);
	}

	/**
	 * True when at least one RECENT_SEARCH row has columnName equal to recentSearch. False when
	 * nothing matches or on any exception.
	 */
	public static boolean isDuplicateExists(final String recentSearch,final String columnName)
	{
		boolean retValue = false;
		BaseDBModal baseDBModal = new RecentSearch();
		Cursor result = null ;
		try {
			// The value is bound as a selection argument, but columnName is concatenated into the
			// clause and the projection, so it must be a real column name.
			result = baseDBModal.select(true, new String[]{ columnName }, columnName +"=?", new String[]{ recentSearch }, null, null,null,null);
			if (result != null && result.getCount() > 0)
			{
				retValue = result.moveToFirst();
			}
		} catch (Exception e){
			
		}finally {
			closeCursor(result);
		}
		return retValue;
	}
	
	/**
	 * Legacy autocomplete. The query is sent URL-encoded, so "red shoes" becomes "red+shoes"; if
	 * UTF-8 is reported unsupported, the raw query is used instead.
	 */
	public void getDataOnSearch(int requestId, String query, Context context,final OnBusinessResponseHandler onBusinessResponseHandler)
	{
		SearchAutoCompleteOldRequestObject searchRequestObject = new SearchAutoCompleteOldRequestObject();
		try
		{
			searchRequestObject.setQ(URLEncoder.encode(query, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			searchRequestObject.setQ(query);
		}
		SQServiceDescription searchServiceDescription = getServiceDescription(searchRequestObject, SearchAutoCompleteLegacyResponseObject.class,
				SearchAutoCompleteLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
		ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(searchServiceDescription);
		performApiCall(context, getIdentifier(requestId, searchServiceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
	}
	/**
	 * Newer autocomplete. It uses the same encoding and fallback as the legacy overload, but is
	 * built with the URL serializer, the JSON parser and the newer response type.
	 */
	public void getDataOnSearch(int requestId,String query,Context context,String country,final OnBusinessResponseHandler onBusinessResponseHandler) {
		SearchAutoCompleteRequestObject requestObject = new SearchAutoCompleteRequestObject();
		try
		{
			requestObject.setQ(URLEncoder.encode(query, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			requestObject.setQ(query);
		}
		
		SQServiceDescription searchServiceDescription = getServiceDescription(requestObject, SearchAutoCompleteResponseObject.class,
				SearchAutoCompleteNewService.class, URLSerializer.class, JsonParser.class);
		ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(searchServiceDescription);
		performApiCall(context, getIdentifier(requestId, searchServiceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
	}

}
