/*
 * Holds app-wide string constants: the SharedPreferences file name and the keys stored under it,
 * two broadcast names, and the backend endpoints called for accounts, house lists and details,
 * help-center questions, viewing appointments and events. Every endpoint is written out in full
 * rather than built from IP or IMG, so moving to another host means editing each one.
 */
package com.nordalor.lmore.app;

public class Constant {
	/**
	 * App name, reused as FILE_NAME, so the private preferences file that MyApplication opens
	 * carries this same name.
	 */
	public static final String APP_LM = "Lmore";
	public static final String FILE_NAME = APP_LM;

	/**
	 * Names used to signal that a login or logout has finished; the sender and receiver only need
	 * to use the same strings.
	 */
	public static final String BROADCAST_LOGIN_RESULT = "loginResult";
	public static final String BROADCAST_LOGOUT_RESULT = "logoutResult";
	// member info

	public static final String LM_USERID = "member_id";

	/**
	 * These name keys sit beside LM_USERID and LM_HEADPIC in the FILE_NAME preferences;
	 * MyApplication reads the member id under LM_USERID and reads and writes the picture under
	 * LM_HEADPIC.
	 */
	public static final String LM_USERNAME = "userName";

	public static final String LM_USERPHONE = "userPhone";

	public static final String LM_NICKNAME = "nickName";

	public static final String LM_HEADPIC = "headPic";

	// regist
	public static final String REGIST = "https://app-backend.example/index.php/AppUser/Api/register";

	// get check code
	public static final String GET_CODE = "https://app-backend.example/index.php/AppUser/Api/sendMsg";

	// login
	public static final String LOGIN = "https://app-backend.example/index.php/AppUser/Api/login";

	// get check code forgitst psd
	public static final String FORGIST_PSD_GET_CODE = "https://app-backend.example/index.php/AppUser/Api/checkphone";

	// forgist psd
	public static final String FORGIST_PSD = "https://app-backend.example/index.php/AppUser/Api/findPass";

	// change psd
	public static final String CHANGE_PSD = "https://app-backend.example/index.php/AppUser/Api/updatePass";

	// change name headPic
	public static final String CHANGE_NAME_HEADPIC = "http://app-backend.example/index.php/AppUser/Api/updateInfo";

	// feed back
	public static final String FEEDBACK = "http://app-backend.example/index.php/AppUser/Api/feedback";

	// map search
	public static final String MAP_SEARCH = "http://app-backend.example/index.php/House/Api/mapQueryEstateByKeyword";

	// citylist
	public static final String CITYLIST = "http://app-backend.example/index.php/House/Api/areaListOfCity";

	// billboard house list
	public static final String MAJOR_HOUSE_LIST = "http://app-backend.example/index.php/House/Api/preferentialQuery";

	// list house list
	public static final String LIST_HOUSE_LIST = "http://app-backend.example/index.php/House/Api/ListQueryEstate";

	// map house list
	public static final String MAP_HOUSE_LIST = "http://app-backend.example/index.php/House/Api/mapQueryEstate";

	// help center
	public static final String HELP_CENTER = "http://app-backend.example/index.php/HelpCenter/Api/homePageData";

	// help classify
	public static final String HELP_CLASSIFY = "http://app-backend.example/index.php/HelpCenter/Api/categoryList";

	// help classify answer
	public static final String HELP_CLASSIFY_ANSWER = "http://app-backend.example/index.php/HelpCenter/Api/questionListByCategory";

	// hot question
	public static final String HOT_QUESTION = "http://app-backend.example/index.php/HelpCenter/Api/hotQuestionList";

	// big house detail
	public static final String BIG_DETAIL = "http://app-backend.example/index.php/House/Api/estateDetail";

	// subscribse
	public static final String SUBSCRIBE = "http://app-backend.example/index.php/House/LookCaseApi/addLookHouseByEstateId";

	// recommend client
	public static final String RECOMMEND_CLIENT = "http://app-backend.example/index.php/Recommend/Api/add";

	/**
	 * Base prefix of the API path; the endpoints around it repeat this prefix in full instead of
	 * appending to it.
	 */
	public static final String IP = "http://app-backend.example/index.php/";
	// house small house detail
	public static final String SMALL_DETAIL = "http://app-backend.example/index.php/House/Api/houseDetail";

	// imgip
	public static final String IMG = "http://app-backend.example/";

	// search

	public static final String SEARCH = "http://app-backend.example/index.php/HelpCenter/Api/queryQuestion";

	// quiz
	public static final String QUIZ = "http://app-backend.example/index.php/HelpCenter/Api/addQuestion";

	/**
	 * Endpoint listing the current user's own questions, next to QUIZ, which adds a question.
	 */
	public static final String MY_QUIZ = "http://app-backend.example/index.php/HelpCenter/Api/myQuestion";

	// question answer for item detail
	public static final String QUESTION_ANSWER = "http://app-backend.example/index.php/HelpCenter/Api/questionDetail";

	// dynamic
	public static final String DYNAMIC = "http://app-backend.example/index.php/House/LookCaseApi/getUserLookCase";

	// house style detail
	public static final String HOUSE_STYLE_DETAIL = "http://app-backend.example/index.php/House/Api/estateDetailFullHouses";

	/**
	 * Holds the same endpoint as CITYLIST under a second name.
	 */
	public static final String AREAR = "http://app-backend.example/index.php/House/Api/areaListOfCity";

	// 全部户型
	public static final String HOMES_ALL = "http://app-backend.example/index.php/House/Api/allHousesOfEstate";
	// 全部活动列表
	public static final String ACT_LIST = "http://app-backend.example/index.php/House/EventApi/eventList";
	// 活动点赞
	public static final String ACT_LIKE = "http://app-backend.example/index.php/House/EventApi/addLikeNum";
	// 活动详情
	public static final String ACT_DETAIL = "http://app-backend.example/index.php/House/EventApi/eventDetail";
	// 秘钥
	public static String KEY = "YOUR_SECRET_KEY";
}
