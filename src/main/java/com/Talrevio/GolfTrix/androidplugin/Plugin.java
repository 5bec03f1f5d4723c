/*
 * Static helpers that Unity calls through UnityPlayer.currentActivity to read and set the music
 * stream volume and to report the device language and network state. Values are returned by
 * sending a message to "AndroidManager" rather than by a return value.
 */
package com.Talrevio.GolfTrix.androidplugin;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

public class Plugin {

	/**
	 *	@brief 	음량을 가져온다.
	 */
	 public static void CallAndroid_GetCurrentMusicVolume()
	 {
		 android.media.AudioManager audioManager = (android.media.AudioManager)UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);		
		 // The volume is sent as a decimal string of the stream's index, from 0 up to
		 // getStreamMaxVolume.
		 UnityPlayer.UnitySendMessage("AndroidManager", "ReturnCallVolumeFunc", Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));		
	 }
	 public static void CallAndroid_SetMusicVolume(int volumeindex)
	 {
		 android.media.AudioManager audioManager = (android.media.AudioManager)UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
		 // Flags of 0 change the volume without showing any system UI or playing a sound.
		 audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, volumeindex, 0);
	 }

	 public static void CallAndroid_MusicVolume(int division)
	 {
		 android.media.AudioManager audioManager = (android.media.AudioManager)UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
		 int From = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
		 int divisionvolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
		 // Lowers the volume to a cap of the maximum divided by division, using integer division.
		 // For example, a maximum of 15 and a division of 2 give 7. A current volume of 10 drops
		 // to 7, while 5 stays at 5. A division of 0 throws ArithmeticException.
		 divisionvolume /= division;

		 if(From >= divisionvolume)
		 {
			 audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, divisionvolume, 0);        	        	
		 }
	 }
	 /**
	 * 기기의 언어 코드를 Unity에 보낸다.
	 */	 
	
	 public static void CallAndroid_GetLocalCountry()
	 {
	 	Configuration configuration = UnityPlayer.currentActivity.getResources().getConfiguration();
	 	// Sends only the language part of the locale, not the country, for example "ko".
	 	String locale = configuration.locale.getLanguage();         
	 	UnityPlayer.UnitySendMessage("AndroidManager", "ReturnCallCountryFunc", locale);
	 }

	/**
	 * 	@brief 	네트워크 연결 상태를 Unity에 알린다.
	 */	
	public static void CallAndroid_GetNetState()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo WIFI = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Stays empty when both NetworkInfo objects are null, so Unity then receives an empty
		// string. Otherwise it becomes "Connection" if either network is connected, else "null".
		String ConnectComment = "";

		if(WIFI !=null)
		{
			if(WIFI.isConnected())
				ConnectComment = "Connection";
			else
				ConnectComment = "null";
		}

		if(mobile!=null)
		{
			if(mobile.isConnected())
				ConnectComment = "Connection";   
			else if(WIFI == null || !WIFI.isConnected())
				ConnectComment = "null";
		}

        UnityPlayer.UnitySendMessage("AndroidManager", "ReturnCallNetWorkState", ConnectComment); 
	}
}
