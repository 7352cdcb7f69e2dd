/*
 * Fetches one XML reply listing video sections and splits it into three lists by section id. Each
 * list fills its own gallery, with a row of bullet images that marks the selected item. Tapping an
 * item requests that item's details and opens its upload file URL with an ACTION_VIEW intent. The
 * share buttons send a share link for the selected item to the superclass's upload. Control passes
 * from onCreate to createListFromURL, then through AQuery's named callback to videoResponse and
 * setData, and a click goes through playNow to playVideoResonse.
 */
package com.obvevo.new_r_rajkumar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.obvevo.new_r_rajkumar.util.Constants;
import com.obvevo.new_r_rajkumar.util.Content;
import com.obvevo.new_r_rajkumar.util.Util;
import com.obvevo.new_r_rajkumar.util.VideoInfo;

import java.util.List;

public class VideoList extends AdActivity implements Constants{

	/**
	 * Items of section "640", shown in gallery1 and read by its bullet listener and share1; null
	 * until videoResponse runs.
	 */
	private List<Content> videoData;
	private List<Content> videoTrailer;
	private List<Content> videoInterviews;
	/**
	 * Created by each playNow call and dismissed by the next playVideoResonse, so a reply must
	 * follow every request that showed it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * One bullet container per gallery, emptied and rebuilt on every selection change.
	 */
	private LinearLayout bulletSeries1, bulletSeries2, bulletSeries3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list request only starts here; its reply arrives later through the videoResponse
		// callback.
		createListFromURL();
		bulletSeries1 = (LinearLayout) findViewById(R.id.bulletSeries1);
		bulletSeries2 = (LinearLayout) findViewById(R.id.bulletSeries2);
		bulletSeries3 = (LinearLayout) findViewById(R.id.bulletSeries3);
	}
	
	private void createListFromURL() {
		String url = Util.getUrl(getApplicationContext(), Constants.VIDEO_URL);
		// AQuery delivers the reply by calling the public method named "videoResponse" with
		// (String, XmlDom, AjaxStatus), so renaming it or changing its parameters stops delivery;
		// progressBar1 is shown while the request runs.
		aq.progress(R.id.progressBar1).ajax(url,XmlDom.class,this,"videoResponse");
	}
	public void videoResponse(String url, XmlDom xml, AjaxStatus ajax) {
		// Each call picks the Section whose SectionId matches the given id and writes that
		// section's name into the given TextView when the name is non-empty.
		videoData = Util.getVideoData(xml,aq,"640",(TextView)findViewById(R.id.text1));
		videoTrailer = Util.getVideoData(xml,aq,"641",(TextView)findViewById(R.id.text2));
		videoInterviews = Util.getVideoData(xml,aq,"642",(TextView)findViewById(R.id.text3));
		
		// Empty sections hide their share button here, and the visible() calls after each setData
		// show it again only for a non-empty list, so a button stays visible only when its gallery
		// has items.
		if(videoData.size()==0)
		{
			aq.id(R.id.btnShare1).invisible();
		}
		if(videoTrailer.size()==0)
		{
			aq.id(R.id.btnShare2).invisible();
		}
		
		if(videoInterviews.size()==0)
		{
			aq.id(R.id.btnShare3).invisible();
		}
		setData(R.id.gallery1,videoData);
		if(videoData!=null && videoData.size()>0) {
			aq.id(R.id.btnShare1).visible();
		}
		// Redraws gallery1's bullets: one ImageView per item, with the active drawable at the
		// selected position; for 4 items and position 2 the row is normal, normal, active, normal.
		aq.id(R.id.gallery1).getGallery().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing first keeps bullets from piling up across selections.
				bulletSeries1.removeAllViews();
				for (int i = 0; i < videoData.size(); i++) {
					ImageView imv = new ImageView(VideoList.this
							.getApplicationContext());
					if (i == position) {
						imv.setImageResource(R.drawable.pagination_active);
					} else {
						imv.setImageResource(R.drawable.pagination_normal);
					}
					bulletSeries1.addView(imv);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setData(R.id.gallery2,videoTrailer);
		if(videoTrailer!=null && videoTrailer.size()>0) {
			aq.id(R.id.btnShare2).visible();
		}
		// Same bullet scheme as gallery1, driven by the trailer list and bulletSeries2.
		aq.id(R.id.gallery2).getGallery().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					bulletSeries2.removeAllViews();
					for (int i = 0; i < videoTrailer.size(); i++) {
						ImageView imv = new ImageView(VideoList.this
								.getApplicationContext());
						if (i == position) {
							imv.setImageResource(R.drawable.pagination_active);
						} else {
							imv.setImageResource(R.drawable.pagination_normal);
						}
						bulletSeries2.addView(imv);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setData(R.id.gallery3,videoInterviews);
		if(videoInterviews!=null && videoInterviews.size()>0) {
			aq.id(R.id.btnShare3).visible();
		}
		// Same bullet scheme again, for the interview list and bulletSeries3.
		aq.id(R.id.gallery3).getGallery().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					bulletSeries3.removeAllViews();
					for (int i = 0; i < videoInterviews.size(); i++) {
						ImageView imv = new ImageView(VideoList.this
								.getApplicationContext());
						if (i == position) {
							imv.setImageResource(R.drawable.pagination_active);
						} else {
							imv.setImageResource(R.drawable.pagination_normal);
						}
						bulletSeries3.addView(imv);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Shares gallery1's selected item by appending its content id to SHARE_URL; the guard only
	 * checks that the list is non-empty, not the position.
	 */
	public void share1(View view) {
		int position = aq.id(R.id.gallery1).getSelectedItemPosition();
		if(videoData!=null && videoData.size()>0) {
			Content content = videoData.get(position);
			String contentId = content.getContentId();
			super.upload(Constants.SHARE_URL+contentId);
		}
	}
	/**
	 * Same as share1, for gallery2 and the trailer list.
	 */
	public void share2(View view) {
		int position = aq.id(R.id.gallery2).getSelectedItemPosition();
		if(videoTrailer!=null && videoTrailer.size()>0) {
			Content content = videoTrailer.get(position);
			String contentId = content.getContentId();
			super.upload(Constants.SHARE_URL+contentId);
		}
	}
	/**
	 * Same as share1, for gallery3 and the interview list.
	 */
	public void share3(View view) {
		int position = aq.id(R.id.gallery3).getSelectedItemPosition();
		if(videoInterviews!=null && videoInterviews.size()>0) {
			Content content = videoInterviews.get(position);
			String contentId = content.getContentId();
			super.upload(Constants.SHARE_URL+contentId);
		}
	}
	
	/**
	 * The videoData parameter shadows the field, so this method only uses the list passed in; each
	 * row shows one banner image, and a click on a row starts playback of that item.
	 */
	private void setData(int galaryId,List<Content> videoData) {
		final AQuery listAq = new AQuery(this);
		final ArrayAdapter<Content> adapter = new ArrayAdapter<Content>(getApplicationContext(), R.layout.videolist_item,
				videoData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as is; only a null convertView inflates a new
				// videolist_item.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.videolist_item, null);
				}
				// recycle rebinds the shared AQuery to this row, so the image load below targets
				// the view now being shown rather than an earlier one.
				AQuery aq = listAq.recycle(convertView);
				Content content = getItem(position);
				// imageUrl inserts the "_324X180" suffix before the extension of the item's URL.
				aq.id(R.id.banner).image(Util.imageUrl(content.getUrl()));
				return convertView;
			}
		};
		aq.id(galaryId).adapter(adapter).itemClicked(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Content content = adapter.getItem(pos);
				playNow(content);
			}
		});
	}
	
	/**
	 * The trailing "&" lets getUrl append its device parameters; for content id 123 the path
	 * becomes VIDEO_CONTENT + "123&DeviceId=...".
	 */
	private void playNow(Content content) {
		progressDialog = ProgressDialog.show(this, "",
				"Loading...");
		String url = Util.getUrl(getApplicationContext(), Constants.VIDEO_CONTENT+content.getContentId()+"&");
		// The callback name must match the method spelled "playVideoResonse" below.
		aq.progress(R.id.progressBar1).ajax(url,XmlDom.class,this,"playVideoResonse");
	}
	
	/**
	 * Dismisses the dialog from playNow before parsing, then opens UploadFile with any app that
	 * handles ACTION_VIEW for that URI; a null upload file opens nothing.
	 */
	public void playVideoResonse(String url, XmlDom xml, AjaxStatus status) {
		progressDialog.dismiss();
		VideoInfo videoInfo = Util.getVideoInfo(xml);
		if(videoInfo.getUploadFile()!=null) {
			Uri uri = Uri.parse(videoInfo.getUploadFile());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	}
	/**
	 * Supplies this screen's layout resource to the superclass.
	 */
	@Override
	public int getContainer() {
		return  R.layout.video_list;
	}
}
