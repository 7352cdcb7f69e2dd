/*
 * Home screen with four buttons, each of which opens a separate activity. If no network is found
 * it shows a dialog but still sets up the buttons. Clicks are bound through AQuery by method name,
 * so the four handlers must stay public and take a single View.
 */
package com.obvevo.new_r_rajkumar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.obvevo.new_r_rajkumar.util.Constants;
import com.obvevo.new_r_rajkumar.util.Util;

public class MainActivity extends Activity implements Constants {

	private AQuery aq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The dialog does not stop onCreate; the buttons below are wired either way.
		if (!Util.isInternetAvailable(this)) {
			Util.showNetworkDialog(this);
		}
		
		aq = new AQuery(this);
		aq.id( R.id.btnMusic).clicked( this,"musicClick");
		aq.id( R.id.btnImage).clicked( this,"photoClick");
		aq.id( R.id.btnVideo).clicked( this,"videoClick");
		aq.id( R.id.btnFilm1).clicked( this,"filmClick");
	}

	public void musicClick(View v){
		Intent in=new Intent(getApplicationContext(),Player.class);
		startActivity(in);
	}

	public void photoClick(View v){
		Intent in=new Intent(getApplicationContext(),PhotosGrid.class);
		startActivity(in);
	}
	
	public void videoClick(View v){
		Intent in=new Intent(getApplicationContext(),VideoList.class);
		startActivity(in);
		// Besides opening the video list, this stops PlayerService, presumably so music does not
		// keep playing over the videos.
		Intent service = new Intent(getApplicationContext(), PlayerService.class);
		stopService(service);
	}
	
	public void filmClick(View v){
		Intent in=new Intent(getApplicationContext(),Film.class);
		startActivity(in);
	}
	
}
