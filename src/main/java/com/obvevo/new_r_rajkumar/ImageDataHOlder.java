/*
 * Wraps a list of GalaryData in a Serializable object, so the whole list can be put into an Intent
 * extra and handed to the album screen.
 */
package com.obvevo.new_r_rajkumar;

import com.obvevo.new_r_rajkumar.util.GalaryData;

import java.io.Serializable;
import java.util.List;

public class ImageDataHOlder  implements Serializable{

	private List<GalaryData> galaryData;

	public void SetPhotoGrid(List<GalaryData> photoGrids) {
		this.galaryData = photoGrids;
	}

	public List<GalaryData> getGalaryData() {
		return galaryData;
	}

}
