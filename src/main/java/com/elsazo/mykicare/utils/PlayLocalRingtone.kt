/*
 * Plays one asset sound at a time through a single MediaPlayer. Each playRingtone stops and
 * releases the previous player, then plays the named asset once without looping. Both methods
 * catch every exception and only print its stack trace.
 */
package com.elsazo.mykicare.utils

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer

class PlayLocalRingtone() {

	private var ctx: Context? = null
	private var mPlayer: MediaPlayer? = null

	constructor(ctx: Context) : this() { this.ctx = ctx }

	fun playRingtone(ringTone: String?) {
		try {
			mPlayer?.stop()
			mPlayer?.release()
			mPlayer = MediaPlayer()
			// A null ringTone or context throws here, and the catch below only logs it.
			val afd: AssetFileDescriptor = ctx!!.assets.openFd(ringTone!!)
			mPlayer?.setDataSource(
				afd.fileDescriptor,
				afd.startOffset,
				afd.length
			)
			afd.close()
			mPlayer?.prepare()
			mPlayer?.isLooping = false
			mPlayer?.start()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun stopRingtone() {
		try {
			// A player that has already finished playing is not released here.
			if (mPlayer?.isPlaying == true) {
				mPlayer?.stop()
				mPlayer?.release()
				// A released player is dropped, so the next playRingtone makes a new one.
				mPlayer = null
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
}
