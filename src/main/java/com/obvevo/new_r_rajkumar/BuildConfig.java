package com.obvevo.new_r_rajkumar;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
   public final static boolean DEBUG = true;
}
