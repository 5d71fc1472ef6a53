/*
 * Holds one help question with its answer and display number, and fills lists of these from a JSON
 * array.
 */
package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 问题和回答
 */
public class HelpClassifyQuestionInfo {

	private String helpClassify;
	private int number;
	private String answer;
	
	public HelpClassifyQuestionInfo() {
		super();
	}
	
	public HelpClassifyQuestionInfo(String helpClassify, int number,
			String answer) {
		super();
		this.helpClassify = helpClassify;
		this.number = number;
		this.answer = answer;
	}

	public String getHelpClassify() {
		return helpClassify;
	}

	public void setHelpClassify(String helpClassify) {
		this.helpClassify = helpClassify;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * Appends to the given list, or to a new list when it is null, and returns that list. Numbers
	 * restart at 1 on every call, so two items appended to a list that already holds three are
	 * numbered 1 and 2, not 4 and 5.
	 */
	public static List<HelpClassifyQuestionInfo> parseHelpClassifyQuestionInfoList(JSONObject object,String key,List<HelpClassifyQuestionInfo> helpClassifyQuestionInfoList){
    	
    	if(helpClassifyQuestionInfoList==null){
    		helpClassifyQuestionInfoList = new ArrayList<HelpClassifyQuestionInfo>();
    	}
    	JSONArray list = CommonTool.getJsonArry(object, key);
    	try {
			// A missing or empty array leaves the list unchanged.
			if(list!=null&&list.length()>0){
				JSONObject goodObject=null;
				HelpClassifyQuestionInfo helpClassifyQuestionInfo;
				int j = 1;
				for(int i=0;i<list.length();i++){
					goodObject=list.getJSONObject(i);
					helpClassifyQuestionInfo=new HelpClassifyQuestionInfo();
					helpClassifyQuestionInfo.setAnswer(CommonTool.getJsonString(goodObject, "answerContent"));
					// helpClassify holds the question text read from "questionContent", and answer
					// holds the "answerContent" text.
					helpClassifyQuestionInfo.setHelpClassify(CommonTool.getJsonString(goodObject, "questionContent"));
					helpClassifyQuestionInfo.setNumber(j++);
					helpClassifyQuestionInfoList.add(helpClassifyQuestionInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return helpClassifyQuestionInfoList;
    }
}
