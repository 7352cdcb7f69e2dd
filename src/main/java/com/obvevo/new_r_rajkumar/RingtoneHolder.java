/*
 * Carries one song list, set with setData and returned as is by getData; Java serialization of the
 * holder reaches the list and each RingtonesMusic in it, so both the list type and its elements
 * must be serializable.
 */
package com.obvevo.new_r_rajkumar;

import com.obvevo.new_r_rajkumar.util.RingtonesMusic;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the song list so an Intent can carry it to PlayerService as one Serializable extra.
 */
public class RingtoneHolder implements Serializable {

	private List<RingtonesMusic> data;

	public void setData(List<RingtonesMusic> data) {
		this.data = data;
	}

	public List<RingtonesMusic> getData() {
		return data;
	}

}
