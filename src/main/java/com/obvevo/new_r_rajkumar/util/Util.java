/*
 * Static helpers shared across screens. getUrl and getMusicUrl build request addresses by
 * appending device and line identity parameters to a path. Other helpers check the network, check
 * whether PlayerService is running, and derive sized image URLs. The parsers turn AQuery XmlDom
 * replies into RingtonesMusic, VideoInfo, Content and GalaryData objects. The list parsers return
 * an empty list when the expected elements are missing, while the single-item parsers expect every
 * tag they read to be present.
 */
package com.obvevo.new_r_rajkumar.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.XmlDom;
import com.obvevo.new_r_rajkumar.PlayerService;

import java.util.ArrayList;
import java.util.List;

public class Util implements Constants {
	
	/**
	 * Scans every running service, using Integer.MAX_VALUE as the limit, and matches on
	 * PlayerService's class name; the first match returns true.
	 */
	public static boolean isMyServiceRunning(Context mContext) {
	    ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (PlayerService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Always returns false.
	 */
	public static boolean isUnderDevelopMent()
	{
		return false;
	}
	
	/**
	 * True when either the Wi-Fi or the mobile network reports a connection.
	 */
	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connec
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connec
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi.isConnected() || (mobile != null && mobile.isConnected())) {
			return true;
		}
		return false;
	}

	/**
	 * "Yes" ends the whole process through System.exit(0); "No" only closes the dialog.
	 */
	public static void showNetworkDialog(final Context context) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					System.exit(0);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String NoInternet = "No internet connectivity available. Please connect to a internet network and try again.\nDo you want to exit ?";
		builder.setMessage(NoInternet).setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}
	
	/**
	 * One RingtonesMusic per ContentData element, in document order; no elements gives an empty
	 * list.
	 */
	public static List<RingtonesMusic> getAllRingtonesList(XmlDom xml) {
		List<RingtonesMusic> result = new ArrayList<RingtonesMusic>();
		List<XmlDom> entries = xml.tags("ContentData");
		for (XmlDom entry : entries) {
			result.add(getRingtoneInfo(entry));
		}
		return result;
	}
	
	private static RingtonesMusic getRingtoneInfo(XmlDom xml) {
		RingtonesMusic music = new RingtonesMusic();
		// Each tags(...).get(0) reads the first matching descendant and throws
		// IndexOutOfBoundsException when that tag is absent.
		music.setAlbumName(xml.tags("AlbumName").get(0).text());
		music.setArtist(xml.tags("Artist").get(0).text());
		music.setCommentCount(xml.tags("CommentCount").get(0).text());
		music.setContentId(xml.tags("ContentId").get(0).text());
		music.setContentTitle(xml.tags("ContentTitle").get(0).text());
		music.setContentType(xml.tags("ContentType").get(0).text());
		music.setDownloadURL(xml.tags("DownloadURL").get(0).text());
		music.setDpId(xml.tags("DPID").get(0).text());
		music.setDpPrice(xml.tags("DPPrice").get(0).text());
		// Duration is filled from the Size element.
		music.setDuration(xml.tags("Size").get(0).text());
		music.setEmbedURL(xml.tags("EmbedURL").get(0).text());
		music.setGenre(xml.tags("Genre").get(0).text());
		music.setHttpUrl(xml.tags("HttpUrl").get(0).text());
		music.setMediaId(xml.tags("MediaId").get(0).text());
		music.setMusicCompany(xml.tags("MusicCompany").get(0).text());
		music.setRating(xml.tags("Rating").get(0).text());
		music.setReleaseDate(xml.tags("ReleaseDate").get(0).text());
		music.setRtspUrl(xml.tags("RtspUrl").get(0).text());
		music.setSpId(xml.tags("SPID").get(0).text());
		music.setSpName(xml.tags("SPName").get(0).text());
		music.setSpPrice(xml.tags("SPPrice").get(0).text());
		music.setThumbnailURL(xml.tags("ThumbnailURL").get(0).text());
		music.setViews(xml.tags("Views").get(0).text());
		return music;
	}

	/**
	 * Reads the first matching descendant for each field, so a missing tag throws; the web
	 * thumbnail comes from MobThumbNail.
	 */
	public static VideoInfo getVideoInfo(XmlDom xml) {
		VideoInfo info = new VideoInfo();
		info.setContentId(xml.tags("ContentId").get(0).text());
		info.setContentType(xml.tags("ContentType").get(0).text());
		info.setLangCode(xml.tags("LangCode").get(0).text());
		info.setContentTitle(xml.tags("ContentTitle").get(0).text());
		info.setContentShortDesc(xml.tags("ContentShortDesc").get(0).text());
		info.setContentLongDesc(xml.tags("ContentLongDesc").get(0).text());
		info.setWebThumbNailUrl(xml.tags("MobThumbNail").get(0).text());
		info.setCommentCount(xml.tags("CommentCount").get(0).text());
		info.setRate(xml.tags("Rating").get(0).text());
		info.setViews(xml.tags("Views").get(0).text());
		info.setUploadFile(xml.tags("UploadFile").get(0).text());
		return info;
	}

	public static String getMusicUrl(Context context,String url) {
		
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Uses the line number when the phone reports one and falls back to the subscriber id
		// otherwise.
		String msidn = (tm.getLine1Number() != null ? tm.getLine1Number() : tm
				.getSubscriberId());
		String deviceId = tm.getDeviceId();
		String make = Build.MANUFACTURER;
		String model = Build.MODEL;	
		// Unlike getUrl, the given url is used as is, with no BASE_URL in front.
		String finalUrl = url+"DeviceId="+deviceId+"&Msisdn="+msidn+"&Make=Android:"+make+"&Model="+model+"&apikey=YOUR_API_KEY";
		return finalUrl;
	}
	
	public static String getUrl(Context context,String url) {
		
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String msidn = (tm.getLine1Number() != null ? tm.getLine1Number() : tm
				.getSubscriberId());
		String deviceId = tm.getDeviceId();
		String make = Build.MANUFACTURER;
		String model = Build.MODEL;	
		// For VIDEO_URL this yields BASE_URL + "Content?PId=16&CId=477&CFlag=1830&" +
		// "DeviceId=<id>&Msisdn=<number>&Make=Android:<maker>&Model=<model>&apikey=...", with
		// values joined without encoding.
		String finalUrl = BASE_URL+url+"DeviceId="+deviceId+"&Msisdn="+msidn+"&Make=Android:"+make+"&Model="+model+"&apikey=YOUR_API_KEY";
		return finalUrl;
	}
	
	/**
	 * Follows CategoryData, then Category and SectionData, to the first Section whose SectionId
	 * attribute equals id, and converts its contentData/Content children. If no section matches,
	 * the result is an empty list and txtView keeps its text.
	 */
	public static List<Content> getVideoData(XmlDom xml,AQuery aq,String id,TextView txtView) {
		List<XmlDom> entries = null;
		List<Content> result = new ArrayList<Content>();
		List<XmlDom> es = xml.tags("CategoryData");
		if(es.size()>0) {
			// Only the first CategoryData element is searched; later ones are ignored.
			List<XmlDom> es1 =  es.get(0).child("Category").child("SectionData").tags("Section","SectionId",id);
			String attr = es1.size()>0 ? es1.get(0).attr("SectionName") : null;
			if(attr!=null && !attr.equals("")) {
				txtView.setText(attr);
			}
			if(es1.size()>0) {
				entries = es1.get(0).child("contentData").children("Content");
			}
		}
		if(entries!=null) {
			for (XmlDom entry : entries) {
				result.add(convertPhotoStory(entry));
			}
		}
		return result;
	}
	
	/**
	 * Same path as getVideoData, but it takes the first Section whatever its id and sets no title.
	 */
	public static List<Content> getPageData(XmlDom xml,AQuery aq) {
		List<XmlDom> entries = null;
		List<Content> result = new ArrayList<Content>();
		List<XmlDom> es = xml.tags("CategoryData");
		if(es.size()>0) {
			List<XmlDom> es1 =  es.get(0).child("Category").child("SectionData").tags("Section");
			if(es1.size()>0) {
				entries = es1.get(0).child("contentData").children("Content");
			}
		}
		if(entries!=null) {
			for (XmlDom entry : entries) {
				result.add(convertPhotoStory(entry));
			}
		}
		return result;
	}
	
	// Inserts the size suffix before the file extension of an image URL
	public static String imageUrl(String url) {
		// The URL must contain a dot, or lastIndexOf returns -1 and substring throws; "a/b.jpg"
		// gives "a/b_324X180.jpg", with the extension taken from the last dot-split piece.
		String imgNameOnlyStr = url.substring(0, url.lastIndexOf("."));
		String[] extn = url.split("\\.");
		return imgNameOnlyStr + "_"
				+ "324X180" + "." + extn[extn.length - 1];
	}
	/**
	 * Same scheme as imageUrl, with the "264X440" suffix.
	 */
	public static String getFilmImage(String url) {
		String imgNameOnlyStr = url.substring(0, url.lastIndexOf("."));
		String[] extn = url.split("\\.");
		return imgNameOnlyStr + "_"+"264X440" + "." + extn[extn.length - 1];
	}
	/**
	 * Same scheme, with the "320X400" suffix.
	 */
	public static String getSideImage(String url) {
		String imgNameOnlyStr = url.substring(0, url.lastIndexOf("."));
		String[] extn = url.split("\\.");
		return imgNameOnlyStr + "_"
				+ "320X400" + "." + extn[extn.length - 1];
	}
	
	/**
	 * Same scheme, with the "200X200" suffix.
	 */
	public static String getSmallImage(String url) {
		String imgNameOnlyStr = url.substring(0, url.lastIndexOf("."));
		String[] extn = url.split("\\.");
		return imgNameOnlyStr + "_"
				+ "200X200" + "." + extn[extn.length - 1];
	}
	
	/**
	 * Reads direct children of one Content element; MobileThumbnail becomes the mobile URL.
	 */
	private static Content convertPhotoStory(XmlDom xml) {
		Content content = new Content();
		content.setMobileUrl(xml.child("MobileThumbnail").text());
		content.setContentTitle(xml.child("ContentTitle").text());
		content.setShortdesc(xml.child("ContentShortDesc").text());
		try {
			// The long description is converted from HTML to plain text; if that throws, longdesc
			// stays unset and the other fields are still filled.
			content.setLongdesc(Html.fromHtml(xml.child("ContentLongDesc").text()).toString());
		} catch (Exception e) {
		}
		content.setContentType(xml.child("ContentType").text());
		content.setContentId(xml.child("ContentId").text());
		content.setViews(xml.child("Views").text());
		content.setRating(xml.child("Rating").text());
		return content;
	}

	/**
	 * One GalaryData per Gallery child of the first GalleryData element; without that element the
	 * list is empty.
	 */
	public static List<GalaryData> getGalaryData(XmlDom xml,AQuery aq) {
		List<XmlDom> entries = null;
		List<GalaryData> result = new ArrayList<GalaryData>();
		List<XmlDom> es = xml.tags("GalleryData");
		if(es.size()>0) {
			entries = es.get(0).children("Gallery");
		}
		if(entries!=null) {
			for (XmlDom entry : entries) {
				result.add(getGalaryObject(entry));
			}
		}
		return result;
	}
	/**
	 * Sets id, file name and title from direct children, leaving index at its default.
	 */
	private static GalaryData getGalaryObject(XmlDom entry) {
		GalaryData data = new GalaryData();
		data.setGalaryId(entry.child("GalleryId").text());
		data.setGalleryFileName(entry.child("GalleryFileName").text());
		data.setGalleryTitle(entry.child("GalleryTitle").text());
		return data;
	}
}
