/*
 * Converts JSON text to beans, lists and maps with Gson, and two result shapes by hand with
 * org.json. Typed list readers pass an anonymous TypeToken so Gson knows the element class,
 * getObject takes a plain class, and getMap and getList use raw types. The readers build a new
 * Gson per call, while getJson serializes with the shared static one.
 */
package com.melladex.guotuanseller.util;

import com.melladex.guotuanseller.bean.BankBean;
import com.melladex.guotuanseller.bean.HomeRecommentBean;
import com.melladex.guotuanseller.bean.MoneyIncomeBean;
import com.melladex.guotuanseller.bean.ScrollAdBean;
import com.melladex.guotuanseller.bean.SmsBean;
import com.melladex.guotuanseller.bean.addr.RegionBean;
import com.melladex.guotuanseller.bean.community.CommunityBean;
import com.melladex.guotuanseller.map.baidu.ResultMapBean;
import com.melladex.guotuanseller.map.baidu.lbs.LBSMapDetailsBean;
import com.melladex.guotuanseller.map.baidu.lbs.ResultLBSMapBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
	 /**
	  * Used only by getJson; the readers declare local instances that shadow it.
	  */
	 private static Gson gson = new Gson();  

	 public static Gson getGson(){
		 return new Gson();
	 }

	 public static List getCommunityList(String json) {
		 Gson gson = new Gson();
		 // The TypeToken subclass keeps List<CommunityBean> past erasure, so elements come back as
		 // CommunityBean objects even though the return type is raw.
		 return gson.fromJson(json, new TypeToken<List<CommunityBean>>(){}.getType());
	 }

	 public static List<BankBean> getBankList(String json) {
		 Gson gson = new Gson();
		 return gson.fromJson(json, new TypeToken<List<BankBean>>(){}.getType());
	 }
	 /**
	  * The caller casts the result to the class it passed, as the bank card list screen does with
	  * its replies.
	  */
	 public static Object getObject(String json,Class c){
		 Gson gson = new Gson();
		 return  gson.fromJson(json, c);
	 }
	 
	 public static Map getMap(String json){
		 Gson gson = new Gson();
		 // With Map.class Gson picks its own value types: nested objects become maps and every
		 // number a Double, so an id of 5 reads back as 5.0.
		 return  gson.fromJson(json, Map.class);
	 }

	 public static  String getJson(Object src){  
		 return gson.toJson(src);  
	 }  

	 public static List getList(String json){
		 Gson gson = new Gson();
		 // Same untyped rule: elements come back as maps, strings, Doubles or booleans rather than
		 // beans.
		 return gson.fromJson(json, List.class);
	 }

	 public static ResultMapBean getMapString(String json){
		 JSONObject jsonObject = null;
		 ResultMapBean resultBean = null;

		 try {
			 jsonObject = new JSONObject(json);

			 resultBean = new ResultMapBean();
			 // Missing keys fall back to "" or 0 through has(); text that does not parse as a JSON
			 // object is caught and yields null.
			 resultBean.setResultcode(jsonObject.has("resultcode") ? jsonObject.getString("resultcode") : "");
			 resultBean.setReason(jsonObject.has("reason") ? jsonObject.getString("reason") : "");
			 resultBean.setResult(jsonObject.has("result") ? jsonObject.getString("result") : "");
			 // If error_code is present but not readable as an int, the exception is caught and
			 // the bean returns with its first three fields already set.
			 resultBean.setError_code(jsonObject.has("error_code") ? jsonObject.getInt("error_code") : 0);
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }


		 return resultBean;
	 }
	 
	 public static List getRegionList(String json) {
		 Gson gson = new Gson();
		 return gson.fromJson(json, new TypeToken<List<RegionBean>>(){}.getType());
	 }

	 public static List getSmsList(String json) {
		 Gson gson = new Gson();
		 return gson.fromJson(json, new TypeToken<List<SmsBean>>(){}.getType());
	 }

	 public static List getScrollAdBeanList(String json) {
		 Gson gson = new Gson();
		 return gson.fromJson(json, new TypeToken<List<ScrollAdBean>>(){}.getType());
	 }

	 public static List<HomeRecommentBean> getHomeRecomment(String json){
		 Gson gson = new Gson();
		 return gson.fromJson(json, new TypeToken<List<HomeRecommentBean>>(){}.getType());
	 }

	 public static List<MoneyIncomeBean> getMoneyList(String json) {
		 Gson gson = new Gson();
		 return gson.fromJson(json, new TypeToken<List<MoneyIncomeBean>>(){}.getType());
	 }

	 public static ResultLBSMapBean getLBSMapString(String json) {
		 JSONObject jsonObject = null;
		 ResultLBSMapBean resultBean = null;

		 try {
			 jsonObject = new JSONObject(json);

			 resultBean = new ResultLBSMapBean();
			 // Unlike getMapString these keys are required: a missing one throws, is caught, and
			 // the bean returns with only the fields before it set; null only when the text does
			 // not parse.
			 resultBean.setErrNum(jsonObject.getString("errNum"));
			 resultBean.setRetMsg(jsonObject.getString("retMsg"));
			 resultBean.setRetData(jsonObject.getString("retData"));
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }

		 return resultBean;
	 }

	 public static List getLBSMapDetailsList(String json) {
		 Gson gson = new Gson();
		 return gson.fromJson(json, new TypeToken<List<LBSMapDetailsBean>>(){}.getType());
	 }
}
