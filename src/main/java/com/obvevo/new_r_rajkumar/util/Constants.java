/*
 * Shared constants that classes pick up by implementing this interface, so they can use the names
 * unqualified. They cover the service base address, the relative query paths that Util.getUrl
 * appends to it, share link prefixes, keys and integer codes for intents and messages, and the raw
 * resource ids of the bundled ringtones. The relative paths end with "&" or "=" so that device
 * parameters or an id can be joined on directly.
 */
package com.obvevo.new_r_rajkumar.util;

import com.obvevo.new_r_rajkumar.R;

public interface Constants {
	/**
	 * Prefix that Util.getUrl puts before VIDEO_URL, FILM_URL, PHOTO_URL, VIDEO_CONTENT and
	 * GALARY_URL.
	 */
	public static final String BASE_URL = "http://app.service.example/mobsvc/MobSF.svc/xmlservice/";
	public static final String MUSIC_SHARE_URL = "http://music.service.example/#!/share/";
	/**
	 * Ends with "conID=", so the share methods add a content id straight after it.
	 */
	public static final String SHARE_URL = "http://m.service.example/detail/detaildesc?conID=";
	public static final String VIDEO_URL = "Content?PId=16&CId=477&CFlag=1830&";
	/**
	 * Already a full address, so it goes with Util.getMusicUrl, which does not prepend BASE_URL.
	 */
	public static final String MUSIC_URL = "http://app.service.example/mjmobsvc/myjamservice.svc/xmlservice/getContentDetails?PId=7&SId=1&CCode=IN&Lang=all&stext=r rajkumar&CFlag=0&Pageno=0&Records=0&signal=3&";
	public static final String FILM_URL = "Content?PId=16&CId=479&CFlag=0&";
	public static final String PHOTO_URL = "Content?Lang=EN&TLang=EN&PId=16&CId=478&CFlag=0&";
	public static final String CURR_INDEX = "Curr_Index";
	public static final String CONTENT_ID = "Content_id";
	public static final String DATA = "DATA";
	public static final String SHOW_PROGRESS = "ShowProgress";
	public static final String REPEATE = "REPEATE";
	public static final int SEEK = 10011;
	public static final int STOP_PLAYER = 345;
	public static final String PLAY_PAUSE = "RrajkumarPlay_pause";
	public static final String AARTI_SERVICE_NAME = "com.obvevo.Rrajkumar.Aartiservice_name2131230747";
	public static final String UPDATE_NOTIFICATION = "updateNotificationRrajkumar";
	public static final String POSITION = "position";
	public static final String ISPLAYING = "isplaying";
	public static final int UPDATE_PLAY_PAUSE_IMAGE = 200002;
	public static final int UPDATE_REPEAT_IMAGE = 300002;
	public static final int PLAY_PAUSE_RECIEVER = 35900;
	public static final int UPDATE_SONG_AFTERSEEK = 49400;
	
	public static final String NOTIFICATION_KEY = "ui_notification_Rrajkumar";
	public static final int CHANGE_UI = 345235;
	
	public static final String SERVICE_KEY = "com.obvevo.Rrajkumar.service_key";
	public static final String UI_KEY= "com.obvevo.Rrajkumar.notification";
	public static final String SERVICE_NOTIFICATION_KEY= "com.obvevo.Rrajkumar2131230747";
	public static final String UPDATE_SEEK = "com.obvevo.Rrajkumar.seek";
	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID"; 
	/**
	 * Ends with "CId=" so playNow can add the content id and then "&" before getUrl adds device
	 * parameters.
	 */
	public static final String VIDEO_CONTENT ="ContentDetails?PId=3&CFlag=0&CId=";
	/**
	 * Ends with "CID=" so an id can be joined on directly, the same way as VIDEO_CONTENT.
	 */
	public static final String GALARY_URL = "ContentDetails?CFlag=0&PId=16&CID=";
	/**
	 * Raw audio resource ids in a fixed order; any index into this array depends on that order.
	 */
	public static final int[] ringtones = new int[]{R.raw.ram_chahe_leela,R.raw.lahoo_munh,R.raw.ang_laga_de,R.raw.poore_chand,R.raw.nagada_sang_dhol,R.raw.laal_ishq,R.raw.ishqyaun_dhishkyaun,R.raw.mor_bani_thanghat_kare,R.raw.dhoop,R.raw.tattad_taddat};
}
